// Stand-in for the maker's UI library LoadingView: the platform's spinning progress bar.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingView extends android.widget.ProgressBar {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
