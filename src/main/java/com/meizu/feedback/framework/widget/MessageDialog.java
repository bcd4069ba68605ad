package com.meizu.feedback.framework.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.meizu.feedback.R;

/**
 * A dialog with a title, a message and a button that only closes it.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String title, String message, boolean cancelable) {
        super(context);
        setTitle(title);
        setMessage(message);
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), (dialog, which) -> dismiss());
    }
}
