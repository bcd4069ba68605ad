/*
 * Abstract base for text bubble rows. After the base bind it picks the day or night bubble
 * background and shows the message's content, so any message bound here must be a
 * TextContentMessage.
 */
package chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import model.TextContentMessage;
import app.file.ChatPrefs;

import chat.DrawableRes;
import chat.IdRes;

import chat.conversation.ConversationFragment;

public abstract class TextMessageHolder extends BaseMessageHolder {
    public  TextView textView;
    public  View backgroundView;

    public TextMessageHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        textView = (TextView) itemView.findViewById(IdRes.messageText);
        backgroundView = itemView.findViewById(IdRes.contentLayout);

    }

    @Override
    public void bind(ChatMessage message, int position) {
        super.bind(message, position);
        if (!ChatPrefs.isNightMode()){
            backgroundView.setBackgroundResource(DrawableRes.bubbleBackground);
        } else {
            backgroundView.setBackgroundResource(DrawableRes.bubbleBackgroundNight);
        }
        // This is an unchecked cast: a message of any other type throws ClassCastException here.
        TextContentMessage dataBean = (TextContentMessage)message;
        textView.setText(dataBean.getContent());
    }

}
