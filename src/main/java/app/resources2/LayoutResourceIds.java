/*
 * Gathers resource ids as public static int fields: six hard-coded literals, five integer resource
 * ids and twenty-six layout ids, the last two groups read from R. Because none of the fields is
 * final, any code can reassign them, and later reads see the last value stored rather than the R
 * constant.
 */
package app.resources2;

import com.meizu.feedback.R;

public abstract class LayoutResourceIds {
    /**
     * The six literals below are plain numbers, not lookups in R, so they keep these values
     * whatever R defines.
     */
    public static int layoutLowerA = 2131427332;
    public static int layoutLowerB = 2131427361;
    public static int c = 2131427362;
    public static int d = 2131427363;
    public static int layoutLowerE = 2131427364;
    public static int layoutLowerF = 2131427441;
    /**
     * These five come from R.integer rather than R.layout, despite the class name; each int is
     * copied into its field when the class is initialised.
     */
    public static int list_item_padding = R.integer.list_item_padding;
    public static int list_padding_end = R.integer.list_padding_end;
    public static int list_padding_start = R.integer.list_padding_start;
    public static int search_list_padding_bottom = R.integer.search_list_padding_bottom;
    public static int search_list_padding_top = R.integer.search_list_padding_top;
    /**
     * Every field from here to the end of the class copies an R.layout id.
     */
    public static int activity_search = R.layout.activity_search;
    public static int activity_draft_box = R.layout.activity_draft_box;
    public static int item_draft = R.layout.item_draft;
    public static int activity_fck_category = R.layout.activity_fck_category;
    public static int item_fck_category = R.layout.item_fck_category;
    public static int item_fck_category_large = R.layout.item_fck_category_large;
    /**
     * v, U1, m0 and v1 hold layout ids just like their neighbours.
     */
    public static int v = R.layout.third_app_list_lite_popup;
    public static int U1 = R.layout.third_app_list_lite_item;
    public static int m0 = R.layout.activity_fck_transfer;
    public static int v1 = R.layout.activity_my_feedback;
    public static int choiceListItem = R.layout.choice_list_item;
    public static int topicListItem = R.layout.topic_list_item;
    public static int topicPage = R.layout.topic_page;
    public static int topicPageHeader = R.layout.topic_page_header;
    public static int topicViewPager = R.layout.topic_view_pager;
    public static int topicViewPagerItem = R.layout.topic_view_pager_item;
    public static int activity_bottom_list = R.layout.activity_bottom_list;
    public static int activity_bottom_load_list = R.layout.activity_bottom_load_list;
    public static int activity_bottom_load_recycler = R.layout.activity_bottom_load_recycler;
    public static int activity_bottom_recycler = R.layout.activity_bottom_recycler;
    public static int activity_lite_popup_recycler = R.layout.activity_lite_popup_recycler;
    public static int activity_load_more_list = R.layout.activity_load_more_list;
    public static int activity_load_more_recycler = R.layout.activity_load_more_recycler;
    public static int activity_pull_list = R.layout.activity_pull_list;
    public static int activity_pull_load_list = R.layout.activity_pull_load_list;
    public static int fragment_base_recycler = R.layout.fragment_base_recycler;
}
