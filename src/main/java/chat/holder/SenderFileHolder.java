/*
 * Binds an outgoing file message: the file name, a size line taken from the message content, a
 * circular progress bar while uploading, a sending label, and a resend icon on failure. Only
 * ChatImageMessage instances are filled in; any other message type leaves the row's views as the
 * previous bind set them.
 */
package chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.chatbot.widget.CircleProgressBar;

import app.feedback.model.ChatImageMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;

import chat.IdRes;

import chat.conversation.ConversationFragment;

public class SenderFileHolder extends BaseMessageHolder {

    private String           tag                      = "SenderFileMessageContentViewHolder";

    private ConstraintLayout container;


    private ChatMessage boundMessage;
    private int                boundPosition;

    private ImageView resendIcon;

    private TextView sendingLabel;

    private TextView fileNameView;
    private TextView fileSizeView;
    private CircleProgressBar progressBar;

    public SenderFileHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        setupViews(itemView);
    }

    private void setupViews(View itemView) {
        container = (ConstraintLayout) itemView.findViewById(IdRes.contentLayout);
        resendIcon = (ImageView) itemView.findViewById(IdRes.resendIcon);
        sendingLabel = (TextView) itemView.findViewById(IdRes.sendingLabel);
        fileNameView = (TextView) itemView.findViewById(IdRes.fileName);
        fileSizeView = (TextView) itemView.findViewById(IdRes.fileSize);
        progressBar = (CircleProgressBar) itemView.findViewById(IdRes.uploadProgress);
    }

    private void onResendClicked(ChatMessage message, View view) {
        callback.resendMessage(message);
    }

    @Override
    public void bind(final ChatMessage message, int pos) {
        super.bind(message, pos);
        this.boundMessage = message;
        this.boundPosition = pos;
        if (message instanceof ChatImageMessage) {
            ChatImageMessage msg = (ChatImageMessage) message;
            fileNameView.setText(msg.getFileName());
            // The size line shows the message's content text as given; no size is computed here.
            fileSizeView.setText(msg.getContent());
            // Both Sending and Slince_Sending count as in progress for the progress bar. The label
            // below shows only for Sending, so a message with the second status shows progress
            // without the label.
            boolean isSending = MessageStatus.Sending == message.getStatus() || MessageStatus.Slince_Sending == message.getStatus();
            if (isSending) {
                progressBar.setVisibility(View.VISIBLE);
                // The float progress is truncated to an int: 42.9 shows as 42.
                progressBar.setProgress((int) msg.getProgress());
            } else {
                progressBar.setVisibility(View.GONE);
            }
            sendingLabel.setVisibility(MessageStatus.Sending == message.getStatus() ? View.VISIBLE : View.GONE);
            if (MessageStatus.isFailure(message.getStatus())) {
                resendIcon.setVisibility(View.VISIBLE);
            } else {
                resendIcon.setVisibility(View.GONE);
            }
            // The listener is re-attached on each bind so it captures the message of the current
            // bind.
            resendIcon.setOnClickListener(view -> onResendClicked(message, view));
        }
    }

}
