/*
 * An EditText that adds nothing of its own: both constructors only pass their arguments to
 * EditText's matching ones.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box of the feedback submit screen.
 */
public class ListenerKeyBackEditText extends EditText {

    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
