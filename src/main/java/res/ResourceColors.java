package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (colours) read by the code; the values come from the
 * generated R.
 */
public abstract class ResourceColors {
    public static int dynamicTextColor = R.color.dynamicTextColor;
}
