package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flyme.support.v4.view.ViewPager;

/**
 * A pager whose pages may zoom and pan: a touch the pager can no longer follow (a pointer that
 * left while a page handled it) is let go instead of ending the screen.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
