package startup;

import android.app.Activity;

import com.meizu.feedback.framework.base.activity.BaseActivity;

/**
 * The last step of a screen's start-up once the user allows network use: a screen that could not
 * load before (its loading status shows no network or an error) loads now.
 */
public abstract class ActivityInitializer {
    public static void init(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).refreshAfterNetWorkAvailable();
        }
    }
}
