/*
 * Shows a text-input dialog and a plain message dialog. showInputDialog inflates the input layout
 * and builds the dialog with the caller's title and confirm text. After show() it installs its own
 * confirm handler, which checks the text before calling onConfirm and dismissing. A rejected input
 * disables the confirm button until the next edit, when the TextWatcher restores it. A static
 * timestamp shared by every call limits openings to one per second.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import chat.ColorRes;
import chat.IdRes;
import chat.LayoutIds;
import dialogres.StringRes;
import flyme.support.v7.app.AlertDialog;
import app.file.DraftStore;
import app.file.TextTypeChecker;

/**
 * @describe 输入框
 *
 */
public abstract class InputDialogHelper {
    /**
     * Milliseconds of the last accepted call; shared by all callers and not reset on dismiss.
     */
    private static long lastShowTime;

    private static void invokeCancel(InputDialogListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCancel(dialog, which);
        }
    }

    /**
     * Run on show: focuses the field and, when a non-empty draft is stored, fills it in and
     * selects it so typing replaces it.
     */
    private static void prefillText(EditText input, Context context, DialogInterface dialog) {
        input.requestFocus();
        String text = DraftStore.getDraft(context);
        if (!TextUtils.isEmpty(text)) {
            input.setText(text);
            input.selectAll();
        }
    }

    public static void showInputDialog(final Context context, final InputDialogListener listener) {
        showInputDialog(context, StringRes.inputDialogTitle, StringRes.inputDialogConfirm, listener);
    }

    /** The same dialog under its caller's own title and confirm button. */
    public static void showInputDialog(final Context context, int title, int confirm, final InputDialogListener listener) {
        long currentTime = System.currentTimeMillis();
        // ignore repeated calls within one second
        if (currentTime - lastShowTime < 1000) {
            // Dropped calls get no callback; after an opening at 5000 ms, a call at 5800 ms
            // returns here and one at 6000 ms proceeds.
            return;
        }
        lastShowTime = currentTime;
        final View inputView = LayoutInflater.from(context).inflate(LayoutIds.inputDialog, null);
        final EditText input = inputView.findViewById(IdRes.inputEdit);
        final TextView error = inputView.findViewById(IdRes.inputError);
        // The confirm handler passed to the builder is null; clicks are handled by the listener
        // set on the button after show(), which dismisses only on accepted input.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .v(title)
                .t(confirm, null)
                .o(StringRes.inputDialogCancel, (dialogInterface, which) -> invokeCancel(listener, dialogInterface, which))
                .c();

        dialog.setView(inputView);
        dialog.setOnShowListener(d -> prefillText(input, context, d));
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener a click does nothing and the dialog stays open.
                        if (listener == null || input.getText() == null) {
                            return;
                        }
                        String content = input.getText().toString();
                        // Non-empty input that passes neither check (special characters, web
                        // address) is rejected. The error is shown and the button is greyed out
                        // and made unclickable. Empty input is passed through to onConfirm.
                        if (!TextUtils.isEmpty(content)
                                && !TextTypeChecker.isSpecialChars(content)
                                && !TextTypeChecker.isUrlLike(content)) {
                            error.setVisibility(View.VISIBLE);
                            dialog.setButtonTextColor(DialogInterface.BUTTON_POSITIVE, ColorRes.buttonDisabledColor);
                            View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            if (button != null) {
                                button.setClickable(false);
                            }
                        } else {
                            // Empty text reaches onConfirm as an empty string; onConfirm runs
                            // before dismiss.
                            listener.onConfirm(dialog, DialogInterface.BUTTON_POSITIVE, content);
                            dialog.dismiss();
                        }
                    }
                });

        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even one that keeps the text invalid, re-enables the button and hides
                // the error; the check runs again only on the next click.
                if (dialog != null && button != null && !button.isClickable()) {
                    dialog.setButtonTextColor(DialogInterface.BUTTON_POSITIVE, ColorRes.buttonEnabledColor);
                    button.setClickable(true);
                    error.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One confirm button with no click handler of its own; the one-second limit does not apply
     * here.
     */
    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .w(message)
                .t(StringRes.messageDialogConfirm, null)
                .y();
    }
}
