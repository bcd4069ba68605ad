// Stand-in for the maker's UI library MzScrollView: the platform ScrollView.
package com.meizu.common.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MzScrollView extends ScrollView {
    public MzScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
