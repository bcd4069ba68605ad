package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (view ids) read by the code; the values come from the
 * generated R.
 */
public abstract class IdRes {
    public static int viewPager = R.id.viewPager;
}
