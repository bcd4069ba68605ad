package chat;

import android.content.Context;

import api.ChatApi;
import api.RetrofitClient;
import app.feedback.callback.FeedbackCallback;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageEntityMapper;
import com.meizu.feedback.utils.AppUtils;
import database.ChatDatabaseProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The one chat session of the app: it holds the screen's listener and the messages handed over to
 * be sent, keyed by their row id, until they go out or are cancelled, and writes changed messages
 * back to the chat database.
 */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    private final Map<Long, ChatMessage> outbox = new ConcurrentHashMap<>();
    private volatile FeedbackCallback listener;
    private volatile boolean shareDeviceData;
    private volatile ChatMessage pendingMessage;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /** Answers a question search on the main thread. */
    public interface ListCallback {
        void onSuccess(List list);

        void onFailure();
    }

    /** Asks the backend for questions that match what the user is typing. */
    public void fetchQuestionList(String keyword, ListCallback callback) {
        RetrofitClient.getInstance().getRetrofit().create(ChatApi.class).suggestQuestions(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 200) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure();
                    }
                }, error -> callback.onFailure());
    }

    public void setListener(FeedbackCallback listener) {
        this.listener = listener;
    }

    /** The user's choice whether the chat may send this device's data along with questions. */
    public void setShareDeviceData(Context context, boolean share) {
        this.shareDeviceData = share;
    }

    /** Whether a message handed over to be sent has not gone out yet. */
    public boolean hasPendingWork() {
        return !outbox.isEmpty();
    }

    /** Hands a saved message over to be sent; a message handed over twice is kept once. */
    public void resendMessage(Context context, ChatMessage message) {
        outbox.put(message.getMessageId(), message);
    }

    /** Drops the given messages from those waiting to be sent. */
    public void cancelMessages(List messages) {
        for (Object message : messages) {
            outbox.remove(((ChatMessage) message).getMessageId());
        }
    }

    /** Has the screen's view model load the stored history afresh. */
    public void loadHistory(Context context) {
        FeedbackCallback current = listener;
        if (current != null) {
            current.onAttach(context);
        }
    }

    /**
     * Deletes every stored message in the background, as when another user signs in, drops the
     * messages waiting to be sent and then has the screen reload its now empty history.
     */
    public void asyncClearMessages(Context context) {
        new Thread(() -> {
            outbox.clear();
            ChatDatabaseProvider.getDatabase(context).chatDao().deleteAll();
            FeedbackCallback current = listener;
            if (current != null) {
                current.onClose();
            }
        }, "chat_clear").start();
    }

    /** The message whose choice the user is making on another screen; null when there is none. */
    public ChatMessage getPendingMessage() {
        return pendingMessage;
    }

    public void setPendingMessage(ChatMessage message) {
        this.pendingMessage = message;
    }

    /** The user came back with the choice: the pending message keeps it and is written back. */
    public void flushPendingMessage() {
        ChatMessage message = pendingMessage;
        pendingMessage = null;
        if (message != null) {
            updateMessageAsync(message);
        }
    }

    public void updateMessageAsync(ChatMessage message) {
        new Thread(() -> updateMessage(message), "chat_update").start();
    }

    /** Writes the message's current state over its row; runs on the caller's thread. */
    public void updateMessage(ChatMessage message) {
        ChatDatabaseProvider.getDatabase(AppUtils.getAppContext()).chatDao()
                .insertMessage(MessageEntityMapper.toEntity(message));
    }
}
