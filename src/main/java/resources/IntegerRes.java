package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (integers) read by the code; the values come from the
 * generated R.
 */
public abstract class IntegerRes {
    public static int list_padding_end = R.integer.list_padding_end;
    public static int list_padding_start = R.integer.list_padding_start;
}
