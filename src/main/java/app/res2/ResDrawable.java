package app.res2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (drawables) read by the code; the values come from the
 * generated R.
 */
public abstract class ResDrawable {
    public static int listItemBackground = R.drawable.list_item_background;
}
