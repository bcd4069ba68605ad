package com.meizu.feedback.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.meizu.feedback.R;

/**
 * Tells the user that a request failed: a short notice for a missing network, a dialog for an
 * error that the server answered.
 */
public abstract class NetworkErrors {

    public static void showNetworkError(Context context) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Toast.makeText(context, R.string.utils_network_error, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context) {
        showNetworkError(context);
    }

    /**
     * A dialog naming the error code; the listener (may be null) hears its button.
     */
    public static void showErrorDialog(Activity activity, String errCode, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(errCode)
                ? activity.getString(R.string.utils_request_error_unknown)
                : activity.getString(R.string.utils_request_error, errCode);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.utils_ok, listener)
                .show();
    }
}
