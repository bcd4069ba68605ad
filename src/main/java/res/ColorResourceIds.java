package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (drawables) read by the code; the values come from the
 * generated R.
 */
public abstract class ColorResourceIds {
    public static int listSelector = R.drawable.list_selector;
}
