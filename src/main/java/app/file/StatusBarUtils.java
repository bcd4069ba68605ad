package app.file;

import android.view.View;

public abstract class StatusBarUtils {

    /**
     * Returns 0 when the platform has no such dimen.
     */
    public static int getStatusBarHeight(View view) {
        int height = 0;
        int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = view.getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

}
