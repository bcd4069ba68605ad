/*
 * Narrows the width spec before the FrameLayout measure runs, so its children are measured against
 * the cap instead of the parent's full width.
 */
package com.meizu.feedback.chatbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A message bubble's frame that grows with its content up to three quarters of the screen's width.
 */
public class LimitSizeLayout extends FrameLayout {

    public LimitSizeLayout(Context context) {
        super(context);
    }

    public LimitSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Multiplied before dividing so integer math keeps precision: 1080 pixels gives 810.
        int maxWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        // Only a larger size is replaced and the mode is kept: with an 810 cap, a spec of 1000
        // becomes 810, while 600 passes unchanged.
        if (View.MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
