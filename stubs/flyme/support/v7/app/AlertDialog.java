// Stand-in for the maker's UI library AlertDialog: the platform alert dialog, with a builder
// under both its plain and its short method names.
package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Colours the text of a button that the dialog shows. */
    public void setButtonTextColor(int whichButton, int colorResId) {
        Button button = getButton(whichButton);
        if (button != null) {
            // getButton gives null until the dialog is shown, so calling this before show() leaves
            // the button's colour unchanged.
            button.setTextColor(getContext().getColorStateList(colorResId));
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /** The listener told when the dialog closes, whichever way. */
        public Builder r(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder w(CharSequence title) {
            return setTitle(title);
        }

        public Builder v(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder n(CharSequence message) {
            return setMessage(message);
        }

        public Builder m(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder u(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder t(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder p(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder o(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder g(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            // The cancel and dismiss listeners are always set, even when they are null, so the
            // builder's values replace any listener the dialog already had.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        public AlertDialog c() {
            return create();
        }

        public AlertDialog y() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
