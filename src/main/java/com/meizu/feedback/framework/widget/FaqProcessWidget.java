package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Shows how far an FAQ's issue has got, as a bar filled up to its status; hidden for FAQs that
 * are not tracked.
 */
public class FaqProcessWidget extends ProgressBar {

    public FaqProcessWidget(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(3);
    }

    public void updateStatus(int status, boolean tracked) {
        setVisibility(tracked ? VISIBLE : GONE);
        setProgress(status);
    }
}
