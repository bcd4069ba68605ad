/*
 * Renders an engineer's answer together with the question it replies to. bind casts the message to
 * a file message and parses its JSON content with Gson into an answer bean. It then fills the
 * quoted answer (text, time and attached file previews), the question's file previews with upload
 * progress, and a resend icon for failed messages. Both file sections read the answerMessage
 * field, so bind sets it before calling them.
 */
package chat.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meizu.feedback.chatbot.net.bean.AnswerBean;
import com.meizu.feedback.chatbot.widget.PreviewLayout;

import app.feedback.model.ChatFileMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;
import app.file.TimeFormatUtils;

import chat.DimenRes;
import chat.DrawableRes;
import chat.IdRes;
import chat.LayoutIds;

import chat.conversation.ConversationFragment;

public class EngineerAnswerHolder extends BaseMessageHolder {
    public  View      container;
    private AnswerBean answer;
    private ImageView closeButton;
    private ChatActions.Listener listener;
    /**
     * The bound message as a file message. bind sets it before the helpers that read its status,
     * file name and progress.
     */
    private ChatFileMessage answerMessage;

    public EngineerAnswerHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        container = itemView.findViewById(IdRes.contentLayout);
        closeButton = (ImageView) itemView.findViewById(IdRes.resendIcon);
    }

    private void bindAnswer(AnswerBean answer) {
        ((TextView) rootView.findViewById(IdRes.quoteAnswer)).setText(answer.getAnswer());
        Log.e("OutEngineerHolder", "bindQuoteLayout: " + answer.getCreate_time());
        ((TextView) rootView.findViewById(IdRes.quoteTime)).setText(TimeFormatUtils.formatRelativeTime(answer.getCreate_time()));
        // The answer's file grid sits inside the quote layout, so it is looked up there rather
        // than on the whole row.
        GridLayout grid = (GridLayout) rootView.findViewById(IdRes.quoteLayout).findViewById(IdRes.quoteFileGrid);
        // Clearing first matters because the holder is recycled; otherwise previews from an
        // earlier answer would stay.
        grid.removeAllViews();
        if (answer.getFiles() != null) {
            grid.setVisibility(View.VISIBLE);
            for (int i = 0; i < answer.getFiles().length; i++) {
                String url = answer.getFiles()[i];
                // Inflating with a parent attaches the new preview to the grid and returns the
                // grid. The new child is therefore fetched by index i, which lines up because the
                // grid was emptied above.
                LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.previewLayout, grid);
                PreviewLayout previewLayout = (PreviewLayout) grid.getChildAt(i);
                // Spacing is applied from the second cell on: cells in the first column get no
                // start margin and cells in the first row get no top margin. With 3 columns, i = 4
                // is in row 1, column 1 and gets both margins; i = 3 starts row 1 and gets only
                // the top margin.
                if (i > 0) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) previewLayout.getLayoutParams();
                    boolean isRowFirst = i / grid.getColumnCount() == 0;
                    boolean isColumnFirst = i % grid.getColumnCount() == 0;
                    lp.setMarginStart(isColumnFirst ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing));
                    lp.topMargin = isRowFirst ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing);
                    previewLayout.setLayoutParams(lp);
                }
                previewLayout.setPreviewUrl(url);
                Log.d("OutEngineerHolder", "onBind " + answerMessage.getStatus() + ", " + url);
            }
        } else {
            grid.setVisibility(View.GONE);

        }
    }

    private void bindQuestion(AnswerBean answer) {
        GridLayout grid = (GridLayout) container.findViewById(IdRes.questionFileGrid);
        View oneFileLayout = container.findViewById(IdRes.questionSingleFile);
        // Question files may be absent; a missing array leaves the grid empty.
        String[] fileIns = answer.getQuestion_files();
        // The sending indicator on the row follows the message status, not the answer bean.
        boolean isSending = answerMessage.getStatus() == MessageStatus.Sending;
        rootView.findViewById(IdRes.sendingStatus).setVisibility(isSending ? View.VISIBLE : View.GONE);
        container.setBackgroundResource(DrawableRes.questionFileBackground);
        grid.setVisibility(View.VISIBLE);
        oneFileLayout.setVisibility(View.GONE);
        grid.removeAllViews();
        // Only the end padding changes, to a fixed dimension; the other three sides keep their
        // current values.
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getResources().getDimensionPixelSize(DimenRes.questionPaddingEnd), container.getPaddingBottom());
        for (int i = 0; fileIns != null && i < fileIns.length; i++) {
            String url = fileIns[i];
            LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.previewLayout, grid);
            PreviewLayout previewLayout = (PreviewLayout) grid.getChildAt(i);
            if (i > 0) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) previewLayout.getLayoutParams();
                boolean isRowFirst = i / grid.getColumnCount() == 0;
                boolean isColumnFirst = i % grid.getColumnCount() == 0;
                lp.setMarginStart(isColumnFirst ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing));
                lp.topMargin = isRowFirst ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing);
                previewLayout.setLayoutParams(lp);
            }
            // A null entry still keeps its inflated cell, so later indices stay aligned with the
            // grid's children; it just gets no URL and no progress.
            if (url == null) {
                Log.d("OutEngineerHolder", "onBind url is null, i = " + i);
                continue;
            }
            previewLayout.setPreviewUrl(url);
            Log.d("OutEngineerHolder", "onBind " + answerMessage.getStatus() + ", " + url + ", fileName = " + answerMessage.getFileName());

            // Only the preview whose URL contains the uploading file's name shows live progress.
            // Other previews of a sending message keep whatever progress they had. Once the
            // message is no longer sending, every preview is set to full.
            if (isSending && answerMessage.getFileName() != null && url.contains(answerMessage.getFileName())) {
                previewLayout.setProgress(answerMessage.getProgress());
            } else if (!isSending) {
                previewLayout.setProgress(100.0F);
            }
        }
    }


    private void bindCloseButton() {
        // The icon appears only for failure statuses, but the listener is attached on every bind
        // either way.
        if(MessageStatus.isFailure(message.getStatus())) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(view -> onCloseClicked(view));
    }

    private void onCloseClicked(View view) {
        // Hides the icon right after handing the message back to the fragment to resend, without
        // waiting for a rebind.
        callback.resendMessage(message);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void bind(ChatMessage message, int pos) {
        super.bind(message, pos);
        this.answerMessage = (ChatFileMessage) message;
        // A new Gson instance parses the JSON content on each bind; the result drives both the
        // quote section and the question section.
        this.answer = new Gson().fromJson(answerMessage.getJsonContent(), AnswerBean.class);
        Log.d("OutEngineerHolder", "onBind " + pos + ", " + answer + "");
        bindAnswer(answer);
        bindQuestion(answer);
        bindCloseButton();
    }

    public void setListener(ChatActions.Listener listener) {
        this.listener = listener;
    }
}
