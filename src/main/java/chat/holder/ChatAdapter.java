/*
 * Supplies the rows of the conversation list from a list of ChatMessage that it holds by reference
 * and creates on the first add. Each position's message is mapped to a view type and then to a
 * holder that inflates its own row layout. Five holder kinds get this adapter as their
 * ChatActions.Listener, and the adapter forwards each action to the FrameCallback it was given. A
 * single highlighted position, kept as a field, is redrawn through notifyItemChanged and marked
 * activated at bind time. A short list of helpers that read the last message tells the screen what
 * state the chat ended in.
 */
package chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;

import app.feedback.model.AttachmentMessage;
import app.feedback.model.ChatFileMessage;
import app.feedback.model.ChatImageMessage;
import app.feedback.model.ChatJsonMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;
import app.feedback.model.QuestionMessage;
import app.feedback.model.SystemAppPromptMessage;
import app.feedback.model.TextMessage2;
import app.feedback.model.TipMessage;

import chat.ChatManager;
import chat.IdRes;
import chat.conversation.ConversationFragment;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

/**
 * The conversation's rows: one holder a message kind, chosen by the message's class and type
 * code. Row actions reach the conversation screen through its FrameCallback.
 */
public class ChatAdapter extends MzRecyclerView.c_2<RecyclerView.ViewHolder> implements ChatActions.Listener {

    /** What the rows ask of the conversation screen. */
    public interface FrameCallback {
        /** A row's answer (such as a rating) is sent in reply to the given message. */
        void onQuestionClick(ChatMessage message, String text);

        /** A picked question or prompt is shown with its known answer, without a server round trip. */
        void onSimulateReply(String question, String answer, long serverId, String logType);

        /** A bot answer asks for files: 0 images, 1 a log archive, 2 videos. */
        void onPickRequest(int pickType, ChatJsonMessage message);

        /** The list is brought to its end when the user comes back to the screen. */
        void requestScrollOnResume();
    }

    /**
     * These view type codes are used only inside this adapter: getItemViewType returns them and
     * onCreateViewHolder switches on them, so a new row kind needs a code, a branch and a case.
     */
    private static final int VIEW_SENT_TEXT = 0;
    private static final int VIEW_TEXT = 1;
    private static final int VIEW_FEEDBACK = 2;
    private static final int VIEW_PROMPT = 3;
    private static final int VIEW_ATTACHMENT = 4;
    private static final int VIEW_ENGINEER_MESSAGE = 5;
    private static final int VIEW_ENGINEER_ANSWER = 6;
    private static final int VIEW_TIP = 7;
    private static final int VIEW_QUESTIONS = 8;
    private static final int VIEW_SYSTEM_PROMPTS = 9;
    private static final int VIEW_LOG_UPLOAD = 10;
    private static final int VIEW_SENT_IMAGE = 11;
    private static final int VIEW_SENT_FILE = 12;

    /**
     * This is the screen that every holder receives; holders call it directly, for example to
     * resend a message.
     */
    private final ConversationFragment fragment;
    /**
     * The forwarding methods below call this field without a null check, so it must be set before
     * any row can fire an action.
     */
    private FrameCallback frameCallback;
    /**
     * This field is null until setMessages or the first addMessage, and the null-safe helpers
     * below treat that state as empty.
     */
    private List<ChatMessage> messages;
    /**
     * Holds -1 when no row is highlighted, and otherwise the position of the highlighted row.
     */
    private int highlighted = -1;

    public ChatAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The callback is required by onFileAction, onRetry, onFeedback, onQuestionSelected and
     * onPromptSelected.
     */
    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    /** The shown messages; null until the history has been loaded once. */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * The adapter stores the given list itself and sends no change notification, so the caller
     * must refresh the list after replacing it.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Throws when the list is still null or the position is out of range; getMessage returns the
     * same value.
     */
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    public ChatMessage getMessage(int position) {
        return getItem(position);
    }

    /** Adds a message at the end, or redraws it where it already stands (same row id). */
    public void addMessage(ChatMessage message) {
        // Creating the list lazily lets a message be shown before any history has been loaded.
        if (messages == null) {
            messages = new java.util.ArrayList<>();
        }
        // A match updates the row in place. For example, a message whose id equals the id of the
        // message at index 3 replaces that entry and redraws only row 3.
        int index = indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        } else {
            messages.add(message);
            // After add, the new message sits at size minus 1, the position that is reported as
            // inserted.
            notifyItemInserted(messages.size() - 1);
        }
    }

    /** Redraws a message whose state changed; one not shown yet (a reply) is added. */
    public void updateMessage(ChatMessage message) {
        addMessage(message);
    }

    private int indexOf(ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage m = messages.get(i);
            // A message can match by identity, or by id when its id is not DEFAULT_ID. Unsaved
            // messages all carry DEFAULT_ID, so without this check they would all match the first
            // unsaved row.
            if (m == message || (message.getMessageId() != ChatMessage.DEFAULT_ID && m.getMessageId() == message.getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return messages == null || messages.isEmpty();
    }

    private ChatMessage last() {
        return isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Returns 0 when the list is empty; otherwise it returns the timestamp id of the last message.
     */
    public long getLastTimestampId() {
        return isEmpty() ? 0L : last().getTimestampId();
    }

    public int getLastType() {
        return isEmpty() ? 0 : last().getType();
    }

    /** "1" while the last row is the prompt that offers the assistant, "0" otherwise. */
    public String getChatMode() {
        // On an empty list both getChatMode and isFresh fall back: the mode is "0" while isFresh
        // is true.
        return !isEmpty() && last().getType() == ChatManager.TYPE_PROMPT ? "1" : "0";
    }

    /** Whether nothing has been said since the last bot message that asked for input. */
    public boolean isFresh() {
        return isEmpty() || last().getType() == ChatManager.TYPE_PROMPT;
    }

    /** Marks one row (a search hit) as activated; -1 clears it. */
    public void highlightPosition(int position) {
        // Both the old row and the new row are redrawn. For example, moving from 5 to 8 redraws
        // rows 5 and 8, and passing -1 redraws only the old row.
        int old = highlighted;
        highlighted = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first matching class decides the row kind, so reordering
        // them changes how any message that is an instance of more than one of these classes is
        // drawn.
        ChatMessage message = getItem(position);
        if (message instanceof AttachmentMessage) {
            return VIEW_ATTACHMENT;
        } else if (message instanceof ChatImageMessage) {
            // 1002 is a sent file, the others a sent picture (as the list's tap opens them).
            return message.getType() == 1002 ? VIEW_SENT_FILE : VIEW_SENT_IMAGE;
        } else if (message instanceof QuestionMessage) {
            return VIEW_QUESTIONS;
        } else if (message instanceof SystemAppPromptMessage) {
            return VIEW_SYSTEM_PROMPTS;
        } else if (message instanceof TipMessage) {
            return VIEW_TIP;
        } else if (message instanceof ChatFileMessage) {
            return VIEW_ENGINEER_ANSWER;
        } else if (message instanceof ChatJsonMessage) {
            return VIEW_ENGINEER_MESSAGE;
        } else if (message instanceof TextMessage2) {
            // A TextMessage2 is split further by type code: prompt, log request or feedback, and
            // plain text for any other code.
            if (message.getType() == ChatManager.TYPE_PROMPT) {
                return VIEW_PROMPT;
            } else if (message.getType() == ChatManager.TYPE_LOG_REQUEST) {
                return VIEW_LOG_UPLOAD;
            }
            return message.getType() == ChatManager.TYPE_FEEDBACK ? VIEW_FEEDBACK : VIEW_TEXT;
        }
        // A message that matches none of the classes above is drawn as the user's own sent text.
        return VIEW_SENT_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // VIEW_SENT_TEXT has no case of its own and reaches the default branch. VIEW_TIP reuses
        // the text row layout with a different holder.
        switch (viewType) {
            case VIEW_TEXT:
                return new LinkTextHolder(fragment, this, inflater.inflate(R.layout.chat_row_text, parent, false));
            // Only the feedback, engineer message, engineer answer, question and system prompt
            // holders receive this adapter as their listener.
            case VIEW_FEEDBACK:
                FeedbackHolder feedback = new FeedbackHolder(fragment, this, inflater.inflate(R.layout.chat_row_feedback, parent, false));
                feedback.setListener(this);
                return feedback;
            case VIEW_PROMPT:
                return new PromptHolder(fragment, this, inflater.inflate(R.layout.chat_row_prompt, parent, false));
            case VIEW_ATTACHMENT:
                return new OutTextFileHolder(fragment, this, inflater.inflate(R.layout.chat_row_attachment, parent, false));
            case VIEW_ENGINEER_MESSAGE:
                EngineerMessageHolder engineer = new EngineerMessageHolder(fragment, this, inflater.inflate(R.layout.chat_row_engineer_message, parent, false));
                engineer.setListener(this);
                return engineer;
            case VIEW_ENGINEER_ANSWER:
                EngineerAnswerHolder answer = new EngineerAnswerHolder(fragment, this, inflater.inflate(R.layout.chat_row_engineer_answer, parent, false));
                answer.setListener(this);
                return answer;
            case VIEW_TIP:
                return new TipHolder(fragment, this, inflater.inflate(R.layout.chat_row_text, parent, false));
            case VIEW_QUESTIONS:
                QuestionListHolder questions = new QuestionListHolder(fragment, this, inflater.inflate(R.layout.chat_row_questions, parent, false));
                questions.setListener(this);
                return questions;
            case VIEW_SYSTEM_PROMPTS:
                SystemPromptHolder prompts = new SystemPromptHolder(fragment, this, inflater.inflate(R.layout.chat_row_system_prompts, parent, false));
                prompts.setListener(this);
                return prompts;
            case VIEW_LOG_UPLOAD:
                return new LogUploadHolder(fragment, this, inflater.inflate(R.layout.chat_row_log_upload, parent, false));
            case VIEW_SENT_IMAGE:
                return new SenderImageHolder(fragment, this, inflater.inflate(R.layout.chat_row_sent_image, parent, false));
            case VIEW_SENT_FILE:
                return new SenderFileHolder(fragment, this, inflater.inflate(R.layout.chat_row_sent_file, parent, false));
            default:
                return new SentTextHolder(fragment, this, inflater.inflate(R.layout.chat_row_sent_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast on the bind call needs every holder created above to be a BaseMessageHolder. A
        // holder of any other class would fail with a ClassCastException at bind time.
        super.onBindViewHolder(holder, position);
        // Bind only sets activated to true, and only on the highlighted position.
        if (position == highlighted) {
            holder.itemView.setActivated(true);
        }
        ((BaseMessageHolder) holder).bind(getItem(position), position);
    }

    @Override
    public void onFileAction(int state, ChatJsonMessage message) {
        // The state code is passed through unchanged as the pick type: 0 for images, 1 for a log
        // archive, 2 for videos.
        frameCallback.onPickRequest(state, message);
    }

    @Override
    public void onRetry() {
        // A retry only asks the screen to scroll when the user returns to it; no resend starts
        // here.
        frameCallback.requestScrollOnResume();
    }

    @Override
    public void onFeedback(ChatMessage message, String text) {
        frameCallback.onQuestionClick(message, text);
    }

    @Override
    public void onQuestionSelected(String question, String answer, long sessionId, String logType) {
        // Picked questions and picked prompts both become a simulated reply. The session id here,
        // or the question id below, is passed as serverId.
        frameCallback.onSimulateReply(question, answer, sessionId, logType);
    }

    @Override
    public void onPromptSelected(String title, String content, long questionId, String logType) {
        frameCallback.onSimulateReply(title, content, questionId, logType);
    }

    /** The user's own text, with a resend on failure. */
    static class SentTextHolder extends BaseMessageHolder {
        /**
         * The three views are looked up once when the holder is created and are reused on every
         * bind.
         */
        private final TextView textView;
        private final View resendIcon;
        private final View sendingLabel;

        SentTextHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
            super(callback, adapter, itemView);
            textView = itemView.findViewById(IdRes.messageText);
            resendIcon = itemView.findViewById(IdRes.resendIcon);
            sendingLabel = itemView.findViewById(IdRes.sendingLabel);
        }

        @Override
        public void bind(ChatMessage message, int pos) {
            super.bind(message, pos);
            textView.setText(message.getSummary());
            // The sending label shows only while the status is exactly Sending, and the resend
            // icon shows for any status that isFailure accepts.
            sendingLabel.setVisibility(message.getStatus() == MessageStatus.Sending ? View.VISIBLE : View.GONE);
            resendIcon.setVisibility(MessageStatus.isFailure(message.getStatus()) ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind, so a recycled row resends the message it
            // currently shows and not one it showed earlier.
            resendIcon.setOnClickListener(v -> callback.resendMessage(message));
        }
    }
}
