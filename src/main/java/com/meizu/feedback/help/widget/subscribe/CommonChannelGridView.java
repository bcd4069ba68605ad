/*
 * A GridView measured with an AT_MOST height far larger than any screen, so it lays out all its
 * rows at full height instead of scrolling.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommonChannelGridView extends GridView {
    protected boolean interceptEnabled = false;

    public CommonChannelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonChannelGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec; larger values would spill into
        // the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
