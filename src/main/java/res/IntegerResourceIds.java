package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (integers) read by the code; the values come from the
 * generated R.
 */
public abstract class IntegerResourceIds {
    public static int headerSpacing = R.integer.headerSpacing;
    public static int item_spacing = R.integer.item_spacing;
    public static int limitChangeDistance = R.integer.limitChangeDistance;
}
