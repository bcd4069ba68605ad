package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (integers) read by the code; the values come from the
 * generated R.
 */
public abstract class IntegerResourceIds {
    public static int c = R.integer.list_padding_left;
    public static int d = R.integer.list_padding_right;
    public static int divider_padding = R.integer.divider_padding;
    public static int list_padding = R.integer.list_padding;
}
