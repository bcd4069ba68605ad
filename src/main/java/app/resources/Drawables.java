package app.resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (drawables) read by the code; the values come from the
 * generated R.
 */
public abstract class Drawables {
    public static int sliderEndCap = R.drawable.slider_end_cap;
    public static int sliderStartCap = R.drawable.slider_start_cap;
}
