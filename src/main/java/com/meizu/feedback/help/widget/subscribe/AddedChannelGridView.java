/*
 * Adds nothing to ChannelDragGridView but its two constructors, giving the added-channel grid its
 * own type, which AllSubscriptionChannelView casts to when binding.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 已添加频道的 GridView
 */
public class AddedChannelGridView extends ChannelDragGridView {

    public AddedChannelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddedChannelGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
