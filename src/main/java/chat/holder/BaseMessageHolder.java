/*
 * Base view holder for chat message rows. The constructor stores the fragment, adapter and row
 * view, paints the row background and finds the time label. bind records the message and its
 * position, then decides whether the time label shows. Subclasses call super.bind first and then
 * fill their own views, relying on the message and position fields set here.
 */
package chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import app.file.TimeFormatUtils;

import chat.ColorRes;
import chat.IdRes;

import chat.conversation.ConversationFragment;

public abstract class BaseMessageHolder extends RecyclerView.ViewHolder {

    protected ConversationFragment callback;
    protected RecyclerView.Adapter adapter;
    /**
     * Set by bind on each rebind; click handlers in subclasses read this field, so they act on
     * whichever message the holder last showed.
     */
    protected ChatMessage  message;
    protected int          position;
    protected View         rootView;
    private   TextView     timeView;

    public BaseMessageHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.callback = callback;
        this.rootView = itemView;
        this.adapter = adapter;
        setupViews(rootView);
    }

    private void setupViews(View itemView) {
        // callback must already be assigned when setupViews runs, because the color lookup uses
        // its app context; that is why the constructor sets the fields before calling it.
        itemView.setBackgroundColor(ContextCompat.getColor(callback.getAppContext(), ColorRes.itemBackground));
        timeView = (TextView) itemView.findViewById(IdRes.messageTime);
    }

    public void bind(ChatMessage message, int pos) {
        this.message = message;
        this.position = pos;
        bindTime(message, pos);
    }

    /**
     * The time label shows on the first row, and on any later row whose timestamp is more than
     * five minutes after the previous item's. Example: previous at 10:00:00 and this at 10:05:00
     * is a gap of 300000 ms, which is not above the limit, so the label is hidden; at 10:05:01 it
     * shows.
     */
    protected void bindTime(ChatMessage message, int pos) {
        long messageTime = message.getTimestamp();
        if (pos > 0) {
            // The adapter must be a ChatAdapter here, or this cast throws.
            ChatMessage prevMessage = ((ChatAdapter) adapter).getItem(pos - 1);
            if (messageTime - prevMessage.getTimestamp() > 5 * 60 * 1000L) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeFormatUtils.formatRelativeTime(messageTime));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatUtils.formatRelativeTime(messageTime));
        }
    }
}
