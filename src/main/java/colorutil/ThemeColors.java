package colorutil;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

/**
 * Colours read from the theme and mixed together.
 */
public abstract class ThemeColors {

    /**
     * The colour that the theme gives the attribute, or the fallback when it gives none.
     */
    public static int getColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : fallback;
    }

    /**
     * The two colours mixed, fraction 0 giving the first and 1 the second.
     */
    public static int blend(int color1, int color2, float fraction) {
        return ColorUtils.blendARGB(color1, color2, fraction);
    }

    /**
     * The second colour laid over the first by its alpha.
     */
    public static int overlay(int background, int foreground) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
