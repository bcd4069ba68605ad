/*
 * Exposes colour resource ids as public static fields on an abstract class, so callers read them
 * as ColorRes.name and never create an instance. The fields are not final, so any code may
 * reassign one and every later reader sees the new id.
 */
package chat;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (colours) read by the code; the values come from the
 * generated R.
 */
public abstract class ColorRes {
    public static int ACTION = R.color.ACTION;
    public static int actionBarBackground = R.color.actionBarBackground;
    public static int action_bar_color = R.color.action_bar_color;
    public static int buttonDisabledColor = R.color.buttonDisabledColor;
    public static int buttonEnabledColor = R.color.buttonEnabledColor;
    public static int button_text_disabled = R.color.button_text_disabled;
    public static int button_text_enabled = R.color.button_text_enabled;
    public static int cardBackgroundDark = R.color.cardBackgroundDark;
    public static int cardBackgroundLight = R.color.cardBackgroundLight;
    /**
     * The field name f does not match its resource here: f holds the id of co_create_toolbar, so
     * lookups by resource name will not find it under f.
     */
    public static int f = R.color.co_create_toolbar;
    public static int highlightColor = R.color.highlightColor;
    public static int itemBackground = R.color.itemBackground;
    public static int linkColor = R.color.linkColor;
    public static int themeColor = R.color.themeColor;
}
