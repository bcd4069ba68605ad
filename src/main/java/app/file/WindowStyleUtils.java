/*
 * Sets system bar icon appearance through the AndroidX insets controller and reads the navigation
 * bar height. applyStatusBarStyle checks the activity, then passes its window and resources to
 * updateBarStyle, which picks the appearance from the current night mode; applyWindowStyle sets
 * only the navigation bar from a flag.
 */
package app.file;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class WindowStyleUtils {

    public static void applyStatusBarStyle(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getResources() == null) {
            return;
        }

        updateBarStyle(activity.getWindow(), activity.getResources());
    }

    public static void updateBarStyle(Window window, Resources resources) {
        // window must be non-null here, since only applyStatusBarStyle checks it before calling.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());

        if (controller != null) {
            // 非夜间模式时使用浅色外观的系统栏
            boolean darkBar = (resources.getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
            controller.setAppearanceLightStatusBars(darkBar);
            controller.setAppearanceLightNavigationBars(darkBar);
        }
    }

    /**
     * With a bottom bar in place the navigation bar takes light appearance (dark icons) to match
     * it; without one it goes back to the default.
     */
    public static void applyWindowStyle(Window window, boolean hasBottomBar) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightNavigationBars(hasBottomBar);
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        int height = 0;
        Resources resources = activity.getResources();
        // Returns the platform dimension value, or 0 when it is not defined; it does not check
        // whether a navigation bar is shown.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
