package navigation;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Window;

/**
 * Opens the search screens with a scene transition: the opening screen navigates, the opened one
 * registers its fading enter and return transitions, and drops the return one when it leaves by
 * its own back button.
 */
public abstract class ActivityNavigator {

    public static void navigate(Activity from, Intent intent) {
        from.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(from).toBundle());
    }

    public static void register(Activity activity) {
        Window window = activity.getWindow();
        window.setEnterTransition(new Fade());
        window.setReturnTransition(new Fade());
    }

    public static void unregister(Activity activity) {
        activity.getWindow().setReturnTransition(null);
    }

    /**
     * Registers the screen and hands the listener its enter transition, which it returns.
     */
    public static Transition setupEnterTransition(Activity activity, Transition.TransitionListener listener) {
        register(activity);
        Transition transition = activity.getWindow().getEnterTransition();
        transition.addListener(listener);
        return transition;
    }
}
