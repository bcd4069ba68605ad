/*
 * Copies colour resource ids from the generated R into static fields that the code reads. Most
 * fields bear their resource's own name, and a few single-letter fields point to other resources.
 * The fields are not final, so each one holds its own copy of the id.
 */
package app.resources2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (colours) read by the code; the values come from the
 * generated R.
 */
public abstract class ColorRes {
    public static int action_bar_icon = R.color.action_bar_icon;
    public static int countdown_primary = R.color.countdown_primary;
    public static int countdown_secondary = R.color.countdown_secondary;
    public static int counter_text_color = R.color.counter_text_color;
    public static int currentText = R.color.currentText;
    public static int defaultDayBackground = R.color.defaultDayBackground;
    public static int defaultNightBackground = R.color.defaultNightBackground;
    public static int dialog_item_text = R.color.dialog_item_text;
    public static int dialog_item_text_last = R.color.dialog_item_text_last;
    public static int fast_scroll_letter_selected = R.color.fast_scroll_letter_selected;
    /**
     * l holds R.color.bubble_text.
     */
    public static int l = R.color.bubble_text;
    public static int label_normal = R.color.label_normal;
    public static int label_selected = R.color.label_selected;
    public static int label_text_default = R.color.label_text_default;
    public static int label_text_highlight = R.color.label_text_highlight;
    public static int lastListItemTextColor = R.color.lastListItemTextColor;
    public static int listItemTextColor = R.color.listItemTextColor;
    public static int nightBackground = R.color.nightBackground;
    /**
     * p holds R.color.bubble_text_alt.
     */
    public static int p = R.color.bubble_text_alt;
    public static int pull_refresh_color = R.color.pull_refresh_color;
    public static int rankHighlightText = R.color.rankHighlightText;
    public static int rankNormalText = R.color.rankNormalText;
    public static int search_text_color = R.color.search_text_color;
    public static int selected_text = R.color.selected_text;
    public static int tabTextColor = R.color.tabTextColor;
    public static int text_checked = R.color.text_checked;
    public static int text_normal = R.color.text_normal;
    public static int titleOnHeader = R.color.titleOnHeader;
    public static int titleOverBanner = R.color.titleOverBanner;
    /**
     * x holds R.color.co_create_toolbar.
     */
    public static int x = R.color.co_create_toolbar;
    /**
     * y holds the same id as fast_scroll_letter_selected above. The two are separate fields, so
     * changing one leaves the other as it was.
     */
    public static int y = R.color.fast_scroll_letter_selected;
}
