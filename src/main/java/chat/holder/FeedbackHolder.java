/*
 * Shows a text message with helpful and unhelpful buttons. A tap locks both buttons and stores and
 * persists the choice (1 helpful, 2 unhelpful). It also tells the optional listener with a
 * localized label and sends the rating through ChatManager, adding a tip text for unhelpful. On
 * bind, the buttons stay locked once a choice exists or the message has expired.
 */
package chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import app.file.ColorUtils;
import chat.ChatManager;
import chat.StringRes;
import chat.IdRes;
import chat.conversation.ConversationFragment;

public class FeedbackHolder extends TextMessageHolder {

    TextView helpfulView;
    TextView unhelpfulView;

    private ChatActions.Listener listener;

    public FeedbackHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);

        helpfulView = (TextView) itemView.findViewById(IdRes.helpfulButton);
        unhelpfulView = (TextView) itemView.findViewById(IdRes.unhelpfulButton);

        helpfulView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the choice and locks both buttons before anyone is notified, so a second
                // tap cannot register.
                applyFeedback(1);
                if (listener != null) {
                    listener.onFeedback(message, helpfulView.getContext().getString(StringRes.feedbackHelpful));
                }

                ChatManager.getInstance().sendAppRaise(message, "1", "");
            }
        });
        unhelpfulView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFeedback(2);
                if (listener != null) {
                    listener.onFeedback(message, unhelpfulView.getContext().getString(StringRes.feedbackUnhelpful));
                }

                String tip = unhelpfulView.getContext().getString(StringRes.unhelpfulTip);
                ChatManager.getInstance().sendAppRaise(message, "2", tip);
            }
        });
    }

    /**
     * A positive method is written to the message and saved; bind passes -1 to lock the buttons
     * without rewriting the stored choice.
     */
    private void applyFeedback(int method) {
        helpfulView.setTextColor(ColorUtils.getThemeColor(helpfulView.getContext()));
        unhelpfulView.setTextColor(ColorUtils.getThemeColor(unhelpfulView.getContext()));

        helpfulView.setClickable(false);
        unhelpfulView.setClickable(false);

        if (message != null && method > 0) {
            message.setSelectedOption(method);
            ChatManager.getInstance().updateMessageAsync(message);
        }
    }

    /**
     * Restores default colors and clicks for a recycled row that still shows an earlier choice.
     */
    private void resetFeedback() {
        helpfulView.setTextColor(ColorUtils.getDefaultColor());
        unhelpfulView.setTextColor(ColorUtils.getDefaultColor());

        helpfulView.setClickable(true);
        unhelpfulView.setClickable(true);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position) {
        super.bind(chatMessage, position);

        if (chatMessage != null && (chatMessage.getSelectedOption() > 0 || isExpired(chatMessage))) {
            applyFeedback(-1);
        } else {
            resetFeedback();
        }
    }

    /**
     * A message counts as expired when it is older than 300000 ms (five minutes) or stamped in the
     * future. One sent 6 minutes ago gives 360000 > 300000 and is expired; one exactly 300000 ms
     * old is not.
     */
    public boolean isExpired(ChatMessage message) {
        long timeThreshold = 300000L;
        return (System.currentTimeMillis() - message.getTimestamp() > timeThreshold || message.getTimestamp() > System.currentTimeMillis());
    }

    public void setListener(ChatActions.Listener listener) {
        this.listener = listener;
    }
}
