package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (strings) read by the code; the values come from the
 * generated R.
 */
public abstract class StringRes {
    public static int tagCountSuffix = R.string.tagCountSuffix;
}
