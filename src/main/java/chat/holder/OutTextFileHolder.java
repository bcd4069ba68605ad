/*
 * Renders an outgoing attachment message: its file path as text, a grid of image previews with
 * upload progress, a sending label and a resend icon for failed messages. bind rebuilds the grid
 * from the message's image URLs on every call and attaches the resend listener each time. Any
 * message bound here must be an AttachmentMessage, since it is cast without a check.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.chatbot.widget.LimitSizeLayout;
import com.meizu.feedback.chatbot.widget.PreviewLayout;

import app.feedback.model.AttachmentMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;

import chat.DimenRes;
import chat.IdRes;
import chat.LayoutIds;

import chat.conversation.ConversationFragment;

public class OutTextFileHolder extends BaseMessageHolder {

    private String tag = "OutTextFileHolder";

    private LimitSizeLayout container;
    private GridLayout previewGrid;

    private ChatMessage boundMessage;
    private int                boundPosition;

    private ImageView resendIcon;

    private TextView statusText;

    private TextView textView;

    public OutTextFileHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        setupViews(itemView);
    }

    private void setupViews(View itemView) {
        container = (LimitSizeLayout) itemView.findViewById(IdRes.contentLayout);
        previewGrid = (GridLayout) itemView.findViewById(IdRes.previewGrid);
        resendIcon = (ImageView) itemView.findViewById(IdRes.resendIcon);
        statusText = (TextView) itemView.findViewById(IdRes.sendingStatus);
        textView = (TextView) itemView.findViewById(IdRes.attachmentText);
    }

    /**
     * Hands the message back to the fragment to resend.
     */
    private void onResendClicked(ChatMessage message, View view) {
        callback.resendMessage(message);
    }

    @Override
    public void bind(final ChatMessage message, int pos) {
        super.bind(message, pos);
        Log.d(tag, "onBind " + message);
        this.boundMessage = message;
        this.boundPosition = pos;
        // The corner radius is read once per bind and applied to every preview.
        int radius = textView.getResources().getDimensionPixelSize(DimenRes.previewRadius);

        boolean isSending = message.getStatus() == MessageStatus.Sending;
        AttachmentMessage dataBean = (AttachmentMessage)message;
        textView.setText(dataBean.getFilePath());

        // The grid is emptied first so that a recycled holder does not keep the previews of an
        // earlier message.
        previewGrid.removeAllViews();
        if (dataBean.getImageUrls() != null) {
            for (int i = 0; i < dataBean.getImageUrls().length; i++) {
                String url = dataBean.getImageUrls()[i];
                // The preview is inflated without a parent and added to the grid next, so the
                // layout params read below are the ones the grid gives it on addView.
                PreviewLayout view = (PreviewLayout) LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.previewLayout, null);
                view.setRadius(radius);
                previewGrid.addView(view);
                view.setPreviewUrl(url);
                Log.d(tag, "onBind " + dataBean.getStatus() + ", " + url + ", fileName = " + dataBean.getFileName() + ", progress = " + dataBean.getProgress() + ", isSending = " + isSending);
                // While sending, progress is capped at 99, so a preview only shows full once the
                // message has stopped sending. Example: a reported 100.0 during sending shows as
                // 99.
                if (isSending && !TextUtils.isEmpty(dataBean.getFileName()) && url.contains(dataBean.getFileName())) {
                    view.setProgress(Math.min(99.0F, dataBean.getProgress()));
                } else if (!isSending) {
                    view.setProgress(100.0F);
                }

                // Margins are set for every cell here; i = 0 is in both the first row and the
                // first column, so it simply gets zero margins.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                boolean isRowFirst = i / previewGrid.getColumnCount() == 0;
                boolean isColumnFirst = i % previewGrid.getColumnCount() == 0;
                lp.setMarginStart(isColumnFirst ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing));
                lp.topMargin = isRowFirst ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing);
                view.setLayoutParams(lp);
            }
        }
        // The sending label shows only while the file size is still 0 and the status is exactly
        // Sending.
        statusText.setVisibility(dataBean.getFileSize() == 0 && MessageStatus.Sending == message.getStatus() ? View.VISIBLE : View.GONE);
        if (MessageStatus.isFailure(message.getStatus())) {
            resendIcon.setVisibility(View.VISIBLE);
        } else {
            resendIcon.setVisibility(View.GONE);
        }
        resendIcon.setOnClickListener(view -> onResendClicked(message, view));
    }

}
