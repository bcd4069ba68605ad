/*
 * A FrameLayout whose only addition is a showing check; InputAwareLayout sets it VISIBLE when it
 * stands in for the keyboard and GONE when it goes away.
 */
package com.meizu.feedback.chatbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The input panel that InputAwareLayout shows in the keyboard's place.
 */
public class KeyboardHeightFrameLayout extends FrameLayout {

    public KeyboardHeightFrameLayout(Context context) {
        super(context);
    }

    public KeyboardHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
