// Stand-in for the maker's UI library PraiseView: a like button showing one drawable when
// praised and another when not.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PraiseView extends ImageView {
    private c_2 state = c_2.CANCEL;
    private int praisedRes;
    private int cancelRes;

    public enum c_2 {
        CANCEL, PRAISED
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the drawables shown when praised and when not. */
    public void l(int praisedRes, int cancelRes) {
        this.praisedRes = praisedRes;
        this.cancelRes = cancelRes;
    }

    public c_2 getState() {
        return state;
    }

    public void setState(c_2 state) {
        this.state = state;
        int res = state == c_2.PRAISED ? praisedRes : cancelRes;
        if (res != 0) {
            setBackgroundResource(res);
        }
    }
}
