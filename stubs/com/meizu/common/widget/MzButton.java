// Stand-in for the maker's UI library MzButton: the platform button.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MzButton extends Button {
    public MzButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
