// Stand-in for the maker's UI library ProgressBar: the platform's spinning progress bar.
package com.meizu.common.widget;

import android.content.Context;

public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
