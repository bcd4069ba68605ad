package dialogres;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (strings) read by the code; the values come from the
 * generated R.
 */
public abstract class StringRes {
    public static int inputDialogCancel = R.string.inputDialogCancel;
    public static int inputDialogConfirm = R.string.inputDialogConfirm;
    public static int inputDialogTitle = R.string.inputDialogTitle;
    public static int messageDialogConfirm = R.string.messageDialogConfirm;
}
