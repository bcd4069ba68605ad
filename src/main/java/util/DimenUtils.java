package util;

import android.content.Context;

/**
 * Converts dimensions for the views that size themselves in code.
 */
public abstract class DimenUtils {

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
