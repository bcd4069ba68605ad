package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (theme attributes) read by the code; the values come from the
 * generated R.
 */
public abstract class ResourceAttrs {
    public static int dynamicTextStyle = R.attr.dynamicTextStyle;
}
