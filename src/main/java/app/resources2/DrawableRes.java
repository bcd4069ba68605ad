/*
 * Copies drawable resource ids from the generated R into static fields that the code reads.
 * Several resources appear under two field names, one camel-case and one with the resource's own
 * name, and a few short names point to other resources. The fields are not final, so each field is
 * its own copy and reassigning one doesn't change its twin.
 */
package app.resources2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (drawables) read by the code; the values come from the
 * generated R.
 */
public abstract class DrawableRes {
    /**
     * B0 through E0 hold the bubble drawables: B0 is bubble_right, C0 bubble_left, D0
     * bubble_right_alt and E0 bubble_left_alt.
     */
    public static int B0 = R.drawable.bubble_right;
    public static int C0 = R.drawable.bubble_left;
    public static int D0 = R.drawable.bubble_right_alt;
    public static int E0 = R.drawable.bubble_left_alt;
    /**
     * L holds praise_bg_normal, and M holds praise_bg_checked.
     */
    public static int L = R.drawable.praise_bg_normal;
    public static int M = R.drawable.praise_bg_checked;
    /**
     * actionBarBackground and action_bar_background below both hold
     * R.drawable.action_bar_background.
     */
    public static int actionBarBackground = R.drawable.action_bar_background;
    public static int actionBarEditBackground = R.drawable.action_bar_edit_background;
    public static int action_bar_background = R.drawable.action_bar_background;
    public static int add_image_placeholder = R.drawable.add_image_placeholder;
    public static int askIcon = R.drawable.ask_icon;
    public static int backIconOnHeader = R.drawable.back_icon_on_header;
    public static int backIconOverBanner = R.drawable.back_icon_over_banner;
    public static int bg_footer_bottom = R.drawable.bg_footer_bottom;
    public static int bg_footer_single = R.drawable.bg_footer_single;
    public static int default_avatar = R.drawable.default_avatar;
    public static int default_user_head = R.drawable.default_user_head;
    public static int favorite_checked = R.drawable.favorite_checked;
    public static int favorite_unchecked = R.drawable.favorite_unchecked;
    public static int favoritesIcon = R.drawable.favorites_icon;
    public static int ic_ask_answer = R.drawable.ic_ask_answer;
    public static int ic_back = R.drawable.ic_back;
    public static int ic_feedback = R.drawable.ic_feedback;
    public static int ic_home_indicator = R.drawable.ic_home_indicator;
    public static int ic_inner_user = R.drawable.ic_inner_user;
    public static int ic_medal = R.drawable.ic_medal;
    public static int ic_my_feedback = R.drawable.ic_my_feedback;
    public static int ic_search = R.drawable.ic_search;
    public static int ic_settings = R.drawable.ic_settings;
    public static int ic_video_play = R.drawable.ic_video_play;
    public static int image_dialog_bg = R.drawable.image_dialog_bg;
    public static int label_approved = R.drawable.label_approved;
    public static int label_bg_default = R.drawable.label_bg_default;
    public static int label_bg_status1 = R.drawable.label_bg_status1;
    public static int label_bg_status2 = R.drawable.label_bg_status2;
    public static int label_bg_status3 = R.drawable.label_bg_status3;
    public static int label_replied = R.drawable.label_replied;
    public static int label_waiting = R.drawable.label_waiting;
    public static int list_selector = R.drawable.list_selector;
    /**
     * m0 holds the same id as searchIcon further down.
     */
    public static int m0 = R.drawable.search_icon;
    /**
     * notificationIcon and notification_icon both hold R.drawable.notification_icon.
     */
    public static int notificationIcon = R.drawable.notification_icon;
    public static int notification_icon = R.drawable.notification_icon;
    public static int rankFirstIcon = R.drawable.rank_first_icon;
    public static int rankSecondIcon = R.drawable.rank_second_icon;
    public static int rankThirdIcon = R.drawable.rank_third_icon;
    public static int searchIcon = R.drawable.search_icon;
    public static int search_edit_bg = R.drawable.search_edit_bg;
    public static int shareIcon = R.drawable.share_icon;
    public static int tabCollapseIcon = R.drawable.tab_collapse_icon;
    /**
     * The field name differs from its resource: textBackground holds
     * R.drawable.integral_text_background.
     */
    public static int textBackground = R.drawable.integral_text_background;
}
