package dpi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Gives a context whose display density, and optionally font scale, ignore the user's display
 * and font size settings.
 */
public abstract class FontDpiHelper {

    public static Context wrap(Activity activity, boolean keepDpi, boolean keepFont) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        if (keepDpi) {
            config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        }
        if (keepFont) {
            config.fontScale = 1.0f;
        }
        return activity.createConfigurationContext(config);
    }
}
