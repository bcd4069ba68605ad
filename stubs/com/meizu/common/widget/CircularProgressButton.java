// Stand-in for the maker's UI library CircularProgressButton: a button with idle, progress,
// complete and error states; in progress it shows its percentage, or "…" when indeterminate.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {
    private l_2 state = l_2.IDLE;
    private CharSequence idleText;
    private boolean indeterminate;
    private int progress;

    public enum l_2 {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
    }

    public l_2 getState() {
        return state;
    }

    /** Moves to a state; the plain button changes at once, with or without animation. */
    public void d0(l_2 state, boolean animate, boolean resetProgress) {
        this.state = state;
        if (resetProgress) {
            progress = 0;
        }
        show();
    }

    public void setIndeterminateProgressMode(boolean indeterminate) {
        this.indeterminate = indeterminate;
        show();
    }

    public void setProgressForState(Integer progress) {
        this.progress = Math.min(100, progress);
        show();
    }

    public void setShowCenterIcon(boolean show) {
    }

    private void show() {
        if (state == l_2.PROGRESS) {
            setText(indeterminate ? "\u2026" : progress + "%");
        } else if (state == l_2.COMPLETE) {
            setText("100%");
        } else {
            setText(idleText);
        }
        setEnabled(state != l_2.ERROR);
    }
}
