package com.meizu.feedback.framework.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.meizu.feedback.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared dialogs and toasts. Shown dialogs are kept until dismissAll closes them, as the
 * screens do when they end or the network comes back.
 */
public class DialogHelper {
    private static final List dialogs = new ArrayList();

    private DialogHelper() {
    }

    public static void showNoNetworkDialog(Context context) {
        if (context == null) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_no_network)
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
        dialog.setOnDismissListener(d -> dialogs.remove(d));
        dialogs.add(dialog);
        dialog.show();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void dismissAll() {
        for (Object dialog : new ArrayList(dialogs)) {
            if (((Dialog) dialog).isShowing()) {
                ((Dialog) dialog).dismiss();
            }
        }
        dialogs.clear();
    }
}
