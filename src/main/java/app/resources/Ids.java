package app.resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (view ids) read by the code; the values come from the
 * generated R.
 */
public abstract class Ids {
    public static int colorPicker = R.id.colorPicker;
    public static int screenPickAction = R.id.screenPickAction;
}
