/*
 * Reads a boolean theme attribute, following references, and returns the fallback when the
 * attribute is unset or resolves to some other type.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Values that the current theme gives its attributes.
 */
public abstract class ThemeResolver {

    public static boolean resolveBoolean(Context context, int attr, boolean fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return fallback;
    }
}
