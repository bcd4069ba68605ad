package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (styles) read by the code; the values come from the
 * generated R.
 */
public abstract class DialogResourceIds {
    public static int medal_dialog_style = R.style.MedalDialogStyle;
}
