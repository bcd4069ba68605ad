/*
 * Copies dimension resource ids from the generated R into static fields, one per dimension that
 * the code reads. The values are resource ids, not pixel sizes: a caller still has to resolve them
 * through Resources.
 */
package app.resources2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (dimensions) read by the code; the values come from the
 * generated R.
 */
public abstract class DimenRes {
    public static int acImageCornerRadius = R.dimen.acImageCornerRadius;
    public static int bannerCornerRadius = R.dimen.bannerCornerRadius;
    public static int banner_height_extra = R.dimen.banner_height_extra;
    public static int banner_height_offset = R.dimen.banner_height_offset;
    public static int banner_width = R.dimen.banner_width;
    public static int draftItemSpacing = R.dimen.draftItemSpacing;
    public static int headerCollapseOffset = R.dimen.headerCollapseOffset;
    public static int headerFadeOffset = R.dimen.headerFadeOffset;
    public static int helpless_dialog_width = R.dimen.helpless_dialog_width;
    public static int itemEdgePadding = R.dimen.itemEdgePadding;
    /**
     * The label_ fields hold the dimensions of the label chips, and each maps to the resource of
     * the same name.
     */
    public static int label_height = R.dimen.label_height;
    public static int label_line_padding_left = R.dimen.label_line_padding_left;
    public static int label_line_padding_right = R.dimen.label_line_padding_right;
    public static int label_margin_bottom = R.dimen.label_margin_bottom;
    public static int label_margin_right = R.dimen.label_margin_right;
    public static int label_padding_horizontal = R.dimen.label_padding_horizontal;
    public static int label_text_size = R.dimen.label_text_size;
    public static int record_item_padding = R.dimen.record_item_padding;
    /**
     * u holds R.dimen.banner_item_margin.
     */
    public static int u = R.dimen.banner_item_margin;
}
