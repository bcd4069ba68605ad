/*
 * Exposes drawable resource ids under camelCase names that differ from the resource names, for
 * example bubbleBackground for bubble_background. Callers read them as static fields of this
 * abstract class.
 */
package chat;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (drawables) read by the code; the values come from the
 * generated R.
 */
public abstract class DrawableRes {
    /**
     * The day, night and with-question bubble backgrounds are three separate ids, so each must
     * stay present in the drawable resources or this class stops compiling.
     */
    public static int bubbleBackground = R.drawable.bubble_background;
    public static int bubbleBackgroundNight = R.drawable.bubble_background_night;
    public static int bubbleBackgroundWithQuestion = R.drawable.bubble_background_with_question;
    public static int button_bg_disabled = R.drawable.button_bg_disabled;
    public static int button_bg_enabled = R.drawable.button_bg_enabled;
    public static int button_bg_plain = R.drawable.button_bg_plain;
    public static int extensionButtonActive = R.drawable.extension_button_active;
    public static int extensionButtonNormal = R.drawable.extension_button_normal;
    public static int file_icon = R.drawable.file_icon;
    /**
     * The four item_bg fields are distinct ids, one for each of the top, middle, bottom and single
     * drawables.
     */
    public static int item_bg_bottom = R.drawable.item_bg_bottom;
    public static int item_bg_middle = R.drawable.item_bg_middle;
    public static int item_bg_single = R.drawable.item_bg_single;
    public static int item_bg_top = R.drawable.item_bg_top;
    public static int notificationIcon = R.drawable.notification_icon;
    public static int questionFileBackground = R.drawable.question_file_background;
    public static int setting_item_background = R.drawable.setting_item_background;
}
