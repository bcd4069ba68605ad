package app.resources2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (animations) read by the code; the values come from the
 * generated R.
 */
public abstract class AnimRes {
    public static int f = R.anim.search_enter;
    public static int g = R.anim.search_exit;
    public static int search_enter = R.anim.search_enter;
    public static int search_exit = R.anim.search_exit;
}
