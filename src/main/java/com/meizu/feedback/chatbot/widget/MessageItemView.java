package com.meizu.feedback.chatbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of a message row shown outside the conversation, where tapping a preview inside it
 * opens no file.
 */
public class MessageItemView extends FrameLayout {

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
