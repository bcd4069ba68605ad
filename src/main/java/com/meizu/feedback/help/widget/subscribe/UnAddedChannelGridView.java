/*
 * Subclass of CommonChannelGridView that adds no behaviour of its own; both constructors pass the
 * context, attributes and style straight to the parent.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 未添加频道的GridView
 */
public class UnAddedChannelGridView extends CommonChannelGridView {

    public UnAddedChannelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnAddedChannelGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
