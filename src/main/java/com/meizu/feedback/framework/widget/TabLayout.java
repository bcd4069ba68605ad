/*
 * Stacks tabs in a linear layout and lets a TabScroller draw over them. The scroller is built with
 * this layout and is drawn after the children on every dispatchDraw.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import tab.TabScroller;

public class TabLayout extends LinearLayout {
    private TabScroller tabScroller;

    public TabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tabScroller = new TabScroller(context, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so whatever the scroller draws sits on top of the tabs.
        super.dispatchDraw(canvas);
        this.tabScroller.draw(canvas);
    }

    /**
     * Gives callers the one scroller this layout draws.
     */
    public TabScroller getTabScroller() {
        return this.tabScroller;
    }
}
