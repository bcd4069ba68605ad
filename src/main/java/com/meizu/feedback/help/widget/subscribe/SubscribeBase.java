/*
 * Abstract adapter base over ChatAdapter, whose listener type adds nothing to ChatListener.
 */
package com.meizu.feedback.help.widget.subscribe;

import chat.ChatAdapter;

public abstract class SubscribeBase extends ChatAdapter {

    public interface SubscribeListener extends ChatListener {

    }
}
