package app.resources2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (transitions) read by the code; the values come from the
 * generated R.
 */
public abstract class TransitionRes {
    public static int searchExit = R.transition.search_exit;
}
