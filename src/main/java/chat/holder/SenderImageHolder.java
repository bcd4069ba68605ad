/*
 * Binds an outgoing image message. The image loads from the message's URI, and a circular progress
 * bar plus a debug log line appear while uploading. A sending label shows for the plain Sending
 * state, and a resend icon shows for failures. Messages that are not a FileMessage are skipped
 * after the base bind, which leaves these views unchanged.
 */
package chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.chatbot.widget.CircleProgressBar;
import com.meizu.feedback.utils.FeedbackLogUtils;

import app.feedback.model.ChatMessage;
import app.feedback.model.FileMessage;
import app.feedback.model.MessageStatus;

import chat.IdRes;

import chat.conversation.ConversationFragment;

public class SenderImageHolder extends BaseMessageHolder {

    private final String         tag = "SenderImageMessageContentViewHolder";

    private SimpleDraweeView imageView;
    private TextView         sendingLabel;
    private ImageView        resendIcon;
    private CircleProgressBar progressBar;


    public SenderImageHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        setupViews(itemView);
    }

    private void setupViews(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(IdRes.imagePreview);
        resendIcon = (ImageView) itemView.findViewById(IdRes.resendIcon);
        sendingLabel = (TextView) itemView.findViewById(IdRes.sendingLabel);
        progressBar = (CircleProgressBar) itemView.findViewById(IdRes.uploadProgress);
    }

    private void onResendClicked(ChatMessage message, View view) {
        callback.resendMessage(message);
    }

    @Override
    public void bind(final ChatMessage message, int pos) {
        super.bind(message, pos);

        if (message instanceof FileMessage) {
            FileMessage msg = (FileMessage) message;
            imageView.setImageURI(msg.getImageUri());
            // Slince_Sending also shows the progress bar, but only Sending shows the label below.
            boolean isSending = MessageStatus.Sending == message.getStatus() || MessageStatus.Slince_Sending == message.getStatus();
            if (isSending) {
                progressBar.setVisibility(View.VISIBLE);
                FeedbackLogUtils.logDebugWithTag(tag, "UploadProgress : " + (int) msg.getProgress());
                // The progress is truncated to an int both in the log and on the bar, so 57.8
                // appears as 57.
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
            // The listener is re-attached on each bind so a tap resends the message currently
            // shown.
            resendIcon.setOnClickListener(view -> onResendClicked(message, view));
        }
    }

}
