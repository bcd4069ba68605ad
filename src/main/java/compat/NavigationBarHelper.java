package compat;

import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Colours the navigation bar's buttons: the system offers dark or light ones, so the nearer of the
 * two to the asked colour is taken.
 */
public abstract class NavigationBarHelper {

    public static void setIconColor(Window window, int color) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightNavigationBars(ColorUtils.calculateLuminance(color) < 0.5);
        }
    }
}
