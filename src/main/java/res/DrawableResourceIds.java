package res;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (drawables) read by the code; the values come from the
 * generated R.
 */
public abstract class DrawableResourceIds {
    public static int actionBarIcon = R.drawable.action_bar_icon;
    public static int shareIcon = R.drawable.share_icon;
}
