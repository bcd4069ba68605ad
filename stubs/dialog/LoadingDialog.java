package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the UI library's loading dialog: a spinning progress dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** Shows an indeterminate loading dialog; cancelable lets back dismiss it. */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
