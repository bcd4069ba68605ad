package app.resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (colours) read by the code; the values come from the
 * generated R.
 */
public abstract class Colors {
    public static int outline = R.color.outline;
}
