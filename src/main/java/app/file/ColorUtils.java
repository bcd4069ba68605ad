/*
 * Gives the theme color from resources, or with no context a fixed #AARRGGBB color that shares its
 * RGB digits with getDefaultColor and differs in alpha.
 */
package app.file;

import android.content.Context;
import android.graphics.Color;

import chat.ColorRes;

public abstract class ColorUtils {

    public static int getThemeColor(Context context) {
        if (context == null) {
            return Color.parseColor("#401368FB");
        } else {
            return context.getColor(ColorRes.themeColor);
        }
    }

    public static int getDefaultColor() {
        return Color.parseColor("#FF1368FB");
    }

}
