package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (dimensions) read by the code; the values come from the
 * generated R.
 */
public abstract class DimenResourceIds {
    public static int listPaddingTop = R.dimen.listPaddingTop;
}
