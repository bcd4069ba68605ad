/*
 * Switches one overlay among states. setStatus stores the code and shows the matching spinner,
 * message and reload button, or hides the whole view for 0. The reload button and refresh both
 * call the OnReloadListener; refresh does so only when the status is no network or error. hide
 * makes the view gone without changing the stored status, so getStatus and refresh still see the
 * last one. release drops the listener.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.feedback.R;

/**
 * Covers a screen's content while it loads. Status 0 hides it; 1 shows no network and 4 a failed
 * load, both with a reload button; 2 shows loading; 3 shows that there is nothing to list.
 */
public class LoadingStatusView extends FrameLayout {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_NO_NETWORK = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_ERROR = 4;

    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button reloadButton;
    private OnReloadListener reloadListener;
    private int status = STATUS_NONE;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        reloadButton = new Button(context);
        reloadButton.setText(R.string.loading_status_reload);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        column.addView(progressBar);
        column.addView(messageView);
        column.addView(reloadButton);
        // The column is centred inside the frame, whatever size the frame's parent gives it.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Catches touches so the content below is not used while it is covered.
        setClickable(true);
        // The view starts gone until init or setStatus shows it.
        setStatus(STATUS_NONE);
    }

    /**
     * The first state of a screen: loading.
     */
    public void init() {
        setStatus(STATUS_LOADING);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any code other than 0 makes the view visible, and only 2 shows the spinner. Codes other than
     * 1, 3 and 4 show the loading text. Example: 7 shows the loading text with no spinner and no
     * button.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == STATUS_NONE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        reloadButton.setVisibility(status == STATUS_NO_NETWORK || status == STATUS_ERROR ? VISIBLE : GONE);
        int text;
        if (status == STATUS_NO_NETWORK) {
            text = R.string.loading_status_no_network;
        } else if (status == STATUS_EMPTY) {
            text = R.string.loading_status_empty;
        } else if (status == STATUS_ERROR) {
            text = R.string.loading_status_error;
        } else {
            text = R.string.loading_status_loading;
        }
        messageView.setText(text);
    }

    public void hide() {
        // status is kept, so getStatus still reports it and a later refresh still reloads after 1
        // or 4.
        setVisibility(GONE);
    }

    /**
     * The network is back: a screen that could not load tries again.
     */
    public void refresh() {
        if ((status == STATUS_NO_NETWORK || status == STATUS_ERROR) && reloadListener != null) {
            reloadListener.onReload();
        }
    }

    public void release() {
        // After this, the reload button and refresh call nothing until a listener is set again.
        reloadListener = null;
    }
}
