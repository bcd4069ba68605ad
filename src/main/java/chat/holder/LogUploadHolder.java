/*
 * Shows a log-upload request in a bubble with a status text and an upload button. bind hides the
 * button when log sharing and device-data sharing are both already allowed, or when the message is
 * older than a stored cutoff time. Otherwise it resets the button. A click then switches it to an
 * uploading state and turns on whichever sharing setting was off; the log upload itself starts
 * only when log sharing had been off.
 */
package chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.common.animator.e_2;
import com.meizu.feedback.chatbot.listener.ChatUploadSystemLogService;

import app.feedback.model.ChatMessage;
import app.feedback.model.TextMessage2;
import app.file.ChatPrefs;

import chat.DrawableRes;
import chat.IdRes;
import chat.StringRes;

import chat.conversation.ConversationFragment;

import feedback.auth.MzAccountAuthHelper;

/**
 * 描述：上传日志
 *
 */
public class LogUploadHolder extends BaseMessageHolder {
    public View backgroundView;
    private TextView statusText;
    private Button uploadButton;
    private Context context;

    public LogUploadHolder(final ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        context = itemView.getContext();
        uploadButton = itemView.findViewById(IdRes.uploadLogButton);
        statusText = itemView.findViewById(IdRes.uploadLogText);
        backgroundView = itemView.findViewById(IdRes.contentLayout);
    }

    @Override
    public void bind(final ChatMessage message, int pos) {
        super.bind(message, pos);
        if (ChatPrefs.isNightMode()){
            backgroundView.setBackgroundResource(DrawableRes.bubbleBackgroundNight);
        } else {
            backgroundView.setBackgroundResource(DrawableRes.bubbleBackground);
        }
        final TextMessage2 textMessage = (TextMessage2) message;
        final boolean logAuthorized = ChatPrefs.isShareLogsEnabled(rootView.getContext());
        final boolean deviceInfoAllowed = ChatPrefs.isShareDeviceDataEnabled(rootView.getContext());
        statusText.setText(textMessage.getContent());
        // Example: a message older than the cutoff never shows the button, even when neither
        // setting is on.
        if ((logAuthorized && deviceInfoAllowed) || (message.getTimestamp() < ChatPrefs.getLogCutoffTime(rootView.getContext()))) {
            uploadButton.setVisibility(View.GONE);
        } else {
            uploadButton.setVisibility(View.VISIBLE);
            new e_2().e(uploadButton, false);

            // Text, clickability and enabled state are reset on every bind, because a recycled
            // button may still be in the uploading state from an earlier click.
            uploadButton.setText(StringRes.uploadLog);
            uploadButton.setClickable(true);
            uploadButton.setEnabled(true);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button first keeps a second tap from starting another upload.
                    uploadButton.setText(StringRes.logUploading);
                    uploadButton.setClickable(false);
                    uploadButton.setEnabled(false);
                    // logAuthorized and deviceInfoAllowed were captured at bind time, so the click
                    // acts on the settings as they were when the row was bound.
                    if (!logAuthorized) {
                        ChatPrefs.setShareLogsEnabled(rootView.getContext(), true);
                        // The upload is tagged with the message's data id, turned into a string,
                        // and with the current login token.
                        ChatUploadSystemLogService.startUploadService(context, textMessage.getDataBean().getId() + "", MzAccountAuthHelper.getLoginToken());
                        ChatUploadSystemLogService.notifyLogReportState(context , true);
                    }
                    if (!deviceInfoAllowed) {
                        ChatPrefs.setShareDeviceDataEnabled(rootView.getContext(), true);
                    }
                }
            });
        }
    }
}
