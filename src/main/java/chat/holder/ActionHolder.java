/*
 * Holds an action message row in the conversation list; its bind adds nothing and defers entirely
 * to the inherited text-message binding, so all display comes from there.
 */
package chat.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import chat.conversation.ConversationFragment;

public class ActionHolder extends TextMessageHolder {

    public ActionHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position) {
        super.bind(chatMessage, position);
    }
}
