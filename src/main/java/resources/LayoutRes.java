/*
 * Gives the code thirteen layout ids as public static, non-final ints copied from the generated R
 * when the class loads. Most fields share their layout's name, but a few camel-case fields map to
 * snake-case layouts.
 */
package resources;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class LayoutRes {
    public static int activity_fck_straight = R.layout.activity_fck_straight;
    public static int fck_straight_bottom = R.layout.fck_straight_bottom;
    public static int item_fck_straight = R.layout.item_fck_straight;
    public static int item_system_app = R.layout.item_system_app;
    public static int item_system_app_lite = R.layout.item_system_app_lite;
    public static int makerBannerItem = R.layout.maker_banner_item;
    public static int helpListPageActivity = R.layout.help_list_page_activity;
    public static int subscribeChannelContent = R.layout.subscribe_channel_content;
    /**
     * This name differs most from its layout: it holds activity_feedback_search.
     */
    public static int helpSearchActivity = R.layout.activity_feedback_search;
    public static int user_medal_recycler_item_1 = R.layout.user_medal_recycler_item_1;
    public static int user_medal_header_layout = R.layout.user_medal_header_layout;
    public static int activity_ai_report = R.layout.activity_ai_report;
    public static int fck_straight_header = R.layout.fck_straight_header;
}
