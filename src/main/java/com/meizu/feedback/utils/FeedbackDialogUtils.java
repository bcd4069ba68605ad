/*
 * Builds and shows dialogs for one Context. A countdown loading dialog is kept in loadingDialog,
 * and each alert method builds a new alert dialog through the support builder chain. The alert
 * methods use the positiveListener and negativeListener fields, so the setters must be called
 * before a show method for that dialog to get them. The loading dialog is created at most once
 * until dismissLoadingDialog clears it.
 */
package com.meizu.feedback.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;

import com.meizu.feedback.framework.widget.CountdownDialog;
import app.resources2.ColorRes;
import app.resources2.StringRes;
import compat.DrawableUtils;

public class FeedbackDialogUtils {

    private Context context;
    /**
     * Null until showLoadingDialog or showTimeoutDialog creates it, and null again after
     * dismissLoadingDialog.
     */
    private CountdownDialog loadingDialog;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public FeedbackDialogUtils(Context context) {
        this.context = context;
    }


    public void hideDeletingDialog() {
        FeedbackCommonUtils.logInfo("FeedbackDialogUtils", "hideDeletingDialog");
        dismissLoadingDialog();
    }

    /**
     * Clearing the field after the dismiss lets the next show call build a fresh dialog. Calling
     * this when no dialog exists does nothing.
     */
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * Gives every item the normal list text color. An empty array yields an empty color array.
     */
    public flyme.support.v7.app.j_2 createListDialog(String[] listItems, DialogInterface.OnClickListener listener) {
        int numOfItems = listItems.length;
        ColorStateList[] colors = new ColorStateList[numOfItems];
        for (int i = 0; i < numOfItems; i++) {
            colors[i] = DrawableUtils.getColorStateList(context, ColorRes.listItemTextColor);
        }

        // With two or more items, the last one gets its own color; a single item keeps the normal
        // color.
        if (numOfItems > 1) {
            colors[numOfItems - 1] = DrawableUtils.getColorStateList(context, ColorRes.lastListItemTextColor);
        }

        return new flyme.support.v7.app.p_2.b_2(context)
                .k(android.R.attr.alertDialogIcon)
                .l(listItems, listener, true, colors)
                .y();
    }

    public void showSimpleAlert() {
        showSimpleDialog(context.getString(StringRes.deleteTimeoutMessage), context.getString(StringRes.confirmText));
    }

    /**
     * Shows the deleting message with the fixed 7000 ms countdown from showTimeoutDialog. When
     * onFinish is called, it shows the timeout alert, which uses whatever positiveListener holds
     * at that moment.
     */
    public void showDeletingDialog() {
        FeedbackCommonUtils.logInfo("FeedbackDialogUtils", "showDeletingDialog");
        showTimeoutDialog(StringRes.deletingMessage, new CountdownDialog.OnCountdownFinishListener() {
            @Override
            public void onFinish(CountdownDialog dialog, int reason) {
                FeedbackCommonUtils.logInfo("FeedbackDialogUtils", "time out");
                showSimpleAlert();
            }
        });
    }

    /**
     * All three resource ids are resolved before the dialog is built, so an unknown id throws
     * Resources.NotFoundException and nothing is shown.
     */
    public void showConfirmDialog(int msgId, int positiveId, int negativeId) {
        String msg = context.getResources().getString(msgId);
        String positive = context.getResources().getString(positiveId);
        String negative = context.getResources().getString(negativeId);

        flyme.support.v7.app.a_2.a_3 builder = new flyme.support.v7.app.a_2.a_3(context);
        builder.w(msg)
                .u(positive, positiveListener)
                .p(negative, negativeListener);
        builder.c().show();
    }

    public void showSimpleDialog(String msg, String positive) {
        flyme.support.v7.app.a_2.a_3 builder = new flyme.support.v7.app.a_2.a_3(context);
        builder.w(msg)
                .u(positive, positiveListener);

        builder.c().show();
    }


    public void showDialogWithButtons(String msg, String positive, String negative) {
        flyme.support.v7.app.a_2.a_3 builder = new flyme.support.v7.app.a_2.a_3(context);
        builder.w(msg)
                .u(positive, positiveListener)
                .p(negative, negativeListener);
        builder.c().show();
    }


    public void showDialogWithMessage(String title, String msg, String positive, String negative) {
        flyme.support.v7.app.a_2.a_3 builder = new flyme.support.v7.app.a_2.a_3(context);
        builder.w(title)
                .n(msg)
                .u(positive, positiveListener)
                .p(negative, negativeListener);
        builder.c().show();
    }

    public void showCheckableDialog(String msg, String positive, boolean isCheck) {
        flyme.support.v7.app.a_2.a_3 builder = new flyme.support.v7.app.a_2.a_3(context);
        builder.w(msg)
                .u(positive, positiveListener)
                .g(isCheck);
        builder.c().show();
    }


    /**
     * Reuses any existing loading dialog, so repeated calls update its message and countdown
     * rather than stacking dialogs. No finish listener is passed.
     */
    public void showLoadingDialog(int message, long timeout) {
        if (loadingDialog == null) {
            loadingDialog = new CountdownDialog(context, 0);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCountdown(timeout, null);
        loadingDialog.show();
    }

    /**
     * Does nothing while a loading dialog already exists, so an earlier dialog keeps its own
     * timeout listener. The countdown is fixed at 7000 ms.
     */
    public void showTimeoutDialog(int message, CountdownDialog.OnCountdownFinishListener onTimeoutListener) {
        if (loadingDialog == null) {
            loadingDialog = new CountdownDialog(context, 0);
            loadingDialog.setMessage(message);
            loadingDialog.setCountdown(7000L, onTimeoutListener);
            loadingDialog.show();
        }
    }

    /**
     * A titled message with one confirming button, which runs the positive listener.
     */
    public void showConfirmDialog(String title, String msg, String positive) {
        flyme.support.v7.app.a_2.a_3 builder = new flyme.support.v7.app.a_2.a_3(context);
        builder.w(title)
                .n(msg)
                .u(positive, positiveListener);
        builder.c().show();
    }
}
