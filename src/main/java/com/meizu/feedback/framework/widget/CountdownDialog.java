/*
 * Shows a dialog that can dismiss itself after a set delay and then tell a listener. setCountdown
 * stores the delay; onStart schedules a task on a one-thread executor, which posts a message to
 * the dialog's handler; the handler dismisses the dialog and calls the listener with the dialog's
 * mode. onStop cancels the pending task, and detaching from the window shuts the executor down.
 * The mode also chooses how the dialog can be cancelled.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.resources2.ColorRes;

import dialogs.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CountdownDialog extends BaseDialog {
    /**
     * Each dialog's own handler, so a pending countdown dismisses the dialog that scheduled it.
     */
    private final DismissHandler handler;
    /**
     * Zero means no countdown is scheduled.
     */
    private long delayMills = 0;
    private OnCountdownFinishListener finishListener = null;
    private ScheduledExecutorService executor = null;
    private ScheduledFuture pendingTask = null;
    public interface OnCountdownFinishListener {
        void onFinish(CountdownDialog dialog, int mode);
    }
    private int mode;

    public CountdownDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        handler = new DismissHandler(this);
        init(context);
    }

    private void init(Context context) {
        setupDialog();
    }

    private void setupDialog() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
        // Mode 0 cannot be cancelled at all; mode 1 can be cancelled but not by touching outside,
        // and gets its own colours. Any other mode keeps the base dialog's defaults.
        switch (mode) {
            case 0:
                setCanceledOnTouchOutside(false);
                setCancelable(false);
                break;
            case 1:
                setCanceledOnTouchOutside(false);
                setMessageColorRes(ColorRes.countdown_primary);
                setBackgroundColorRes(ColorRes.countdown_secondary);
                setCancelable(true);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The delay is read here, so setCountdown must be called before the dialog is shown to
        // take effect on that showing.
        if (delayMills != 0) {
            if (executor == null) {
                executor = new ScheduledThreadPoolExecutor(1);
            }
            pendingTask = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // The executor thread only posts a message; the dismiss itself runs on the
                    // handler's thread.
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }, delayMills, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops a countdown from dismissing a dialog that is no longer showing.
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
    }

    public void setCountdown(long millis, OnCountdownFinishListener listener) {
        delayMills = millis;
        // A null listener keeps whichever listener was set before.
        if (listener != null) {
            finishListener = listener;
        }

    }

    /**
     * Holds the dialog weakly so a pending message does not keep it alive.
     */
    static class DismissHandler extends Handler {
        WeakReference dialogRef;

        DismissHandler(CountdownDialog dialog){
            this.dialogRef = new WeakReference<>(dialog);
        }

        public void handleMessage(Message msg) {
            CountdownDialog dialog = (CountdownDialog)dialogRef.get();
            dialog.dismiss();

            if (dialog.finishListener != null) {
                // The listener runs after dismiss and receives the mode the dialog was built with.
                dialog.finishListener.onFinish(dialog, dialog.mode);
            }

        }
    }
}
