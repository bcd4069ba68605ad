/*
 * Reads the platform status bar height and switches the status bar between light and dark icon
 * appearance through the AndroidX insets controller.
 */
package app.file;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class StatusBarUtils {

    public static int getStatusBarHeight(View view) {
        int height = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
        // the height stays 0.
        int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = view.getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    /**
     * light: a light status bar with dark icons.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(light);
        }
    }
}
