/*
 * Renders an engineer reply whose details arrive as JSON. Bind parses the JSON into an AnswerBean,
 * then fills three parts: the optional question block with its time and file-preview grid, the
 * answer text with a row of file previews, and an upload control when files are requested. The
 * upload control calls back through SelectFileListener, and those callbacks pass to the
 * ChatActions listener together with the message bound last. For that reason setListener must be
 * called before any tap.
 */
package chat.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meizu.feedback.chatbot.net.bean.AnswerBean;
import com.meizu.feedback.chatbot.widget.PreviewLayout;
import com.meizu.feedback.chatbot.widget.UploadFileLayout;

import app.feedback.model.ChatJsonMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;
import app.file.TimeFormatUtils;
import chat.ChatManager;
import chat.DimenRes;
import chat.DrawableRes;
import chat.IdRes;
import chat.LayoutIds;
import chat.conversation.ConversationFragment;

public class EngineerMessageHolder extends BaseMessageHolder implements UploadFileLayout.SelectFileListener {
    public TextView titleView;

    /**
     * Both file callbacks use this without a null check, so it must be set before the upload
     * control is tapped.
     */
    private ChatActions.Listener listener;

    /**
     * Message from the latest bind; the file callbacks act on it, which keeps them correct after
     * the holder is recycled.
     */
    private ChatJsonMessage jsonMessage;

    private AnswerBean answer;

    public View rootView3;

    public EngineerMessageHolder(ConversationFragment callbck, RecyclerView.Adapter adapter, View itemView) {
        super(callbck, adapter, itemView);
        titleView = (TextView) itemView.findViewById(IdRes.answerContent);
        rootView3 = itemView.findViewById(IdRes.messageBubble);
    }


    /**
     * Both branches set the layout, the divider and the bubble background together, so a recycled
     * holder never keeps the look of the other question state.
     */
    private void setQuestionVisible(boolean visible) {
        View questionContentLayout = rootView.findViewById(IdRes.questionLayout);
        if (!visible) {
            questionContentLayout.setVisibility(View.GONE);
            rootView.findViewById(IdRes.questionDivider).setVisibility(View.GONE);

            rootView3.setBackgroundResource(DrawableRes.bubbleBackground);
        } else {
            questionContentLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(IdRes.questionDivider).setVisibility(View.VISIBLE);

            rootView3.setBackgroundResource(DrawableRes.bubbleBackgroundWithQuestion);
        }
    }

    @Override
    public void onFileAction(int state) {
        listener.onFileAction(state, jsonMessage);
    }

    @Override
    public void onFileRetry() {
        // Retry only acts while the message is Sending; it moves it to Sent and persists it
        // before telling the listener, so a second tap does nothing.
        if (jsonMessage.getStatus() == MessageStatus.fromCode(0)) {
            jsonMessage.setStatus(MessageStatus.fromCode(1));
            ChatManager.getInstance().updateMessageAsync(jsonMessage);
            listener.onRetry();
        }
    }

    @Override
    public void bind(final ChatMessage message, int position) {
        super.bind(message, position);

        rootView3.setBackgroundResource(DrawableRes.bubbleBackgroundWithQuestion);

        this.jsonMessage = (ChatJsonMessage) message;

        // Gson returns null for empty input, and answer is used below without a check, so the
        // stored JSON must describe an object.
        answer = new Gson().fromJson(jsonMessage.getJson(), AnswerBean.class);
        Log.d("InMessageEngineerViewHolder", "onBind " + position + ", " + this.answer);

        // A question counts as present only when its text is non-empty; the same flag is later
        // passed to the upload control.
        boolean question_visible = !TextUtils.isEmpty(answer.getQuestion());
        setQuestionVisible(question_visible);

        // question
        TextView questionView = (TextView) rootView.findViewById(IdRes.questionText);
        questionView.setText(answer.getQuestion());
        TextView timeView = (TextView) rootView.findViewById(IdRes.questionTime);
        // Creation time is scaled by 1000 before formatting; the 1000L literal keeps the product
        // long, so 90 becomes 90000L without int overflow on large values.
        timeView.setText(TimeFormatUtils.formatRelativeTime(answer.getCreate_time() * 1000L));

        View questionFileContainer = rootView.findViewById(IdRes.questionLayout);
        GridLayout fileFrameLayout = (GridLayout) questionFileContainer.findViewById(IdRes.questionFileGrid);
        if (answer.getQuestion_files() != null) {
            fileFrameLayout.setVisibility(View.VISIBLE);
            // Clearing first makes child i of the grid the preview for file i, which getChildAt(i)
            // relies on, and drops previews left by a previous message.
            fileFrameLayout.removeAllViews();
            for (int i = 0; i < answer.getQuestion_files().length; i++) {
                String filePath = answer.getQuestion_files()[i];

                LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.previewItem, fileFrameLayout);
                PreviewLayout previewLayout = (PreviewLayout) fileFrameLayout.getChildAt(i);
                // The first preview keeps its layout margins; later ones get spacing except on the
                // grid's top row or left column. With three columns, i = 1 gets only start
                // spacing, i = 3 only top spacing, and i = 4 both.
                if (i > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewLayout.getLayoutParams();
                    boolean topEdge = i / fileFrameLayout.getColumnCount() == 0;
                    boolean leftEdge = i % fileFrameLayout.getColumnCount() == 0;
                    layoutParams.setMarginStart(leftEdge ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing));
                    layoutParams.topMargin = topEdge ? 0 : rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing);
                    previewLayout.setLayoutParams(layoutParams);
                }
                previewLayout.setPreviewUrl(filePath);
                Log.d("InMessageEngineerViewHolder", "onBind " + jsonMessage.getId() + ", " + filePath);
            }
        } else {
            fileFrameLayout.setVisibility(View.GONE);
        }

        // solution
        titleView.setText(jsonMessage.getContent());

        View answer_files_title = rootView3.findViewById(IdRes.answerFilesTitle);
        View answer_files_divider = rootView3.findViewById(IdRes.answerFilesDivider);
        if (answer.getFiles() != null) {
            answer_files_title.setVisibility(View.VISIBLE);
            answer_files_divider.setVisibility(View.VISIBLE);

            LinearLayout fileLinearLayout = (LinearLayout) rootView3.findViewById(IdRes.answerFileList);
            fileLinearLayout.removeAllViews();
            for (int i = 0; i < answer.getFiles().length; i++) {
                String filePath = answer.getFiles()[i];
                LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.previewItem, fileLinearLayout);
                PreviewLayout previewLayout = (PreviewLayout) fileLinearLayout.getChildAt(i);
                if (i > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewLayout.getLayoutParams();
                    layoutParams.setMarginStart(rootView.getResources().getDimensionPixelSize(DimenRes.previewSpacing));
                    previewLayout.setLayoutParams(layoutParams);
                }
                previewLayout.setPreviewUrl(filePath);
            }
            // This value goes into the right padding of the file row: more than three answer files
            // give it the content end padding, and three or fewer give 0.
            int leftPadding = answer.getFiles().length > 3 ? rootView3.getResources().getDimensionPixelSize(DimenRes.contentPaddingEnd) : 0;
            fileLinearLayout.setPadding(fileLinearLayout.getPaddingLeft(), fileLinearLayout.getPaddingTop(), leftPadding, fileLinearLayout.getPaddingBottom());
        } else {
            answer_files_title.setVisibility(View.GONE);
            answer_files_divider.setVisibility(View.GONE);
            ((LinearLayout) rootView3.findViewById(IdRes.answerFileList)).removeAllViews();
        }


        // The bubble takes end padding only when no upload is needed and at most three answer
        // files exist. Two files without an upload give padding; four give 0, since the file row
        // then carries it.
        int rightPadding = !answer.requireUpload() && (answer.getFiles() == null || answer.getFiles().length <= 3) ? rootView3.getResources().getDimensionPixelSize(DimenRes.contentPaddingEnd) : 0;
        rootView3.setPadding(rootView3.getPaddingLeft(), rootView3.getPaddingTop(), rightPadding, rootView3.getPaddingBottom());
        // controls
        final boolean finished = answer.getFinished() == 1;

        UploadFileLayout uploadLayout = (UploadFileLayout) rootView.findViewById(IdRes.uploadFileLayout);
        if (answer.requireUpload()) {
            uploadLayout.setVisibility(View.VISIBLE);
            // File type code is 0 for image, 2 for video and 1 otherwise; image is checked first,
            // so an answer asking for both images and video gets 0.
            uploadLayout.updateState(answer.requireImage() ? 0 : answer.requireVideo() ? 2 : 1, answer.getLog_type(), finished, question_visible, MessageStatus.toCode(message.getStatus()));
            // Registered on each bind so the control reports to this holder, whose jsonMessage is
            // the message now shown.
            uploadLayout.setSelectFileListener(this);
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(ChatActions.Listener listener) {
        this.listener = listener;

    }
}
