// Stand-in for the maker's UI library NewMessageView: a badge showing a count of new messages
// (a plain dot with none), which can be hidden.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NewMessageView extends TextView {
    private int count;
    private boolean hidden;

    public NewMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewMessageNum(int count) {
        this.count = count;
        setText(count > 0 ? String.valueOf(count) : "\u2022");
    }

    public int getNewMessageNum() {
        return count;
    }

    public void setHide(boolean hide) {
        hidden = hide;
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    /** Whether the badge is hidden. */
    public boolean c() {
        return hidden;
    }
}
