package chat;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (dimensions) read by the code; the values come from the
 * generated R.
 */
public abstract class DimenRes {
    public static int LIST_BOTTOM = R.dimen.LIST_BOTTOM;
    public static int contentPaddingEnd = R.dimen.contentPaddingEnd;
    public static int previewRadius = R.dimen.previewRadius;
    public static int previewSpacing = R.dimen.previewSpacing;
    public static int preview_corner_radius = R.dimen.preview_corner_radius;
    public static int questionPaddingEnd = R.dimen.questionPaddingEnd;
    public static int setting_item_extra_padding = R.dimen.setting_item_extra_padding;
    public static int setting_item_padding_double = R.dimen.setting_item_padding_double;
    public static int setting_item_padding_single = R.dimen.setting_item_padding_single;
}
