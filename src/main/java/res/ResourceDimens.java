package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (dimensions) read by the code; the values come from the
 * generated R.
 */
public abstract class ResourceDimens {
    public static int dynamicTextSize = R.dimen.dynamicTextSize;
}
