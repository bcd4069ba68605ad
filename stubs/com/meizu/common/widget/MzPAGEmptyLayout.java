// Stand-in for the maker's UI library empty-state layout: a frame holding the empty page's
// views; m() shows it.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MzPAGEmptyLayout extends FrameLayout {
    public MzPAGEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void m() {
        setVisibility(VISIBLE);
    }
}
