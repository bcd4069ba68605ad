package chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.ChatApi;
import api.RetrofitClient;
import app.feedback.callback.FeedbackCallback;
import app.feedback.classify.RxException;
import app.feedback.model.AttachmentMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageEntityMapper;
import app.feedback.model.MessageListMapper;
import app.feedback.model.MessageStatus;
import app.feedback.model.RichMessage;
import app.feedback.model.ServerMessage;
import app.feedback.model.SystemAppPromptMessage;
import app.feedback.model.TextMessage2;
import app.file.ChatPrefs;
import app.upload.UploadManager;
import com.google.gson.Gson;
import com.meizu.feedback.chatbot.net.bean.DataBean;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.chatbot.net.bean.SystemAppPromptBean;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackLogUtils;
import database.ChatDatabaseProvider;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import feedback.auth.MzAccountAuthHelper;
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
    private boolean clearing;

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

    /** Has the screen's view model load the stored history afresh; while a clear runs, the clear does. */
    public void loadHistory(Context context) {
        FeedbackCallback current = listener;
        if (current != null && !clearing) {
            current.onAttach(context);
        }
    }

    /** Whether a clear runs, whose reloaded history the screen waits for; main thread only. */
    public boolean isClearing() {
        return clearing;
    }

    /**
     * Deletes every stored message in the background, as when another user signs in, drops the
     * messages waiting to be sent and then, on the main thread, has the screen reload its now
     * empty history. Called on the main thread.
     */
    public void asyncClearMessages(Context context) {
        clearing = true;
        new Thread(() -> {
            outbox.clear();
            ChatDatabaseProvider.getDatabase(context).chatDao().deleteAll();
            mainHandler.post(() -> {
                clearing = false;
                FeedbackCallback current = listener;
                if (current != null) {
                    current.onClose();
                }
            });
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

    /** Type code of a plain bot text. */
    public static final int TYPE_TEXT = -1;
    /** Type code of the bot's row that offers to ask the assistant, with the saved draft. */
    public static final int TYPE_PROMPT = 10001;
    /** Type code of a bot text that asks the user to rate the answer (tag "1"). */
    public static final int TYPE_FEEDBACK = 10002;
    /** Type code of a system app's prompt list. */
    public static final int TYPE_SYSTEM_PROMPTS = 10003;
    /**
     * Reply types (DataBean type) that a reply's message keeps as its own: several questions for
     * the user to choose from, and an answer that asks for the system logs. Type 1 is one answer.
     * An answer of type 4 sends the user on to the help center, one of type 5 to my feedback.
     */
    public static final int TYPE_QUESTIONS = 2;
    public static final int TYPE_LOG_REQUEST = 3;
    public static final int TYPE_HELP_CENTER = 4;
    public static final int TYPE_MY_FEEDBACK = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends a user's text that has gone out to the chat backend. The reply is stored and shown as
     * the bot's message of the reply's type: the matching question's answer, the questions to
     * choose from, or an answer that asks for the logs; the request to tell more when the reply is
     * over (nothing matches). An answer that sends the user on to the help center or to my feedback
     * is shown too, and the screen then hears its classify or title event. A failed send marks the
     * message failed, so its row offers a resend. A message with files is handed to UploadManager, which uploads them and then sends it.
     */
    public void sendMessage(ChatMessage message) {
        if (message instanceof AttachmentMessage) {
            outbox.remove(message.getMessageId());
            UploadManager.getInstance().upload((AttachmentMessage) message);
            return;
        }
        if (!(message instanceof RichMessage)) {
            return;
        }
        chatApi().sendMessage(message.getUserToken(), message.getSummary(), message.getServerId())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onSent(message, response), error -> {
                    FeedbackLogUtils.logDebugWithTag("ChatManager", "send failed: " + error);
                    onSendFailed(message);
                });
    }

    private void onSent(ChatMessage message, ResponseData<DataBean> response) {
        if (response.getCode() != 200 || response.getData() == null) {
            FeedbackLogUtils.logDebugWithTag("ChatManager", "send refused: " + response.getCode() + " " + response.getMessage());
            onSendFailed(message);
            return;
        }
        outbox.remove(message.getMessageId());
        message.setStatus(MessageStatus.Sent);
        updateMessage(message);
        show(message);
        DataBean reply = response.getData();
        String uid = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        ServerMessage answer;
        if (reply.isOver()) {
            answer = new TextMessage2(TYPE_TEXT, uid, now, AppUtils.getAppContext().getString(StringRes.followUpMessage), MessageStatus.Sent);
        } else if (reply.getType() == TYPE_QUESTIONS) {
            answer = MessageListMapper.toQuestionMessage(TYPE_QUESTIONS, ChatMessage.DEFAULT_ID, uid, now, new Gson().toJson(reply.getData()), MessageStatus.Sent);
        } else {
            answer = new TextMessage2(reply.getType(), uid, now, reply.getData().get(0).getAnswer(), MessageStatus.Sent);
        }
        answer.setDataBean(reply);
        answer.setServerId(reply.getId());
        storeAndShow(answer);
        FeedbackCallback current = listener;
        if (current != null && !reply.isOver() && reply.getType() == TYPE_HELP_CENTER) {
            current.onClassify(new RxException(reply.getType(), reply.getData().get(0).getAnswer()));
        } else if (current != null && !reply.isOver() && reply.getType() == TYPE_MY_FEEDBACK) {
            current.onTitle(reply.getData().get(0).getAnswer());
        }
    }

    private void onSendFailed(ChatMessage message) {
        outbox.remove(message.getMessageId());
        message.setStatus(MessageStatus.Send_Failure);
        updateMessage(message);
        show(message);
    }

    private static ChatApi chatApi() {
        return RetrofitClient.getInstance().getRetrofit().create(ChatApi.class);
    }

    /** Hands a changed or new message to the screen, which redraws or adds its row. */
    private void show(ChatMessage message) {
        FeedbackCallback current = listener;
        if (current != null) {
            current.onItemRemoved(message);
        }
    }

    /** Stores a message and shows it; runs on the caller's thread. */
    private void storeAndShow(ChatMessage message) {
        long id = ChatDatabaseProvider.getDatabase(AppUtils.getAppContext()).chatDao()
                .insertMessage(MessageEntityMapper.toEntity(message));
        message.setId(id);
        show(message);
    }

    private void postBotText(int type, String text) {
        TextMessage2 message = new TextMessage2(type, UUID.randomUUID().toString(), System.currentTimeMillis(), text, MessageStatus.Sent);
        new Thread(() -> storeAndShow(message), "chat_bot_text").start();
    }

    /** The bot says the given text, as after a log upload. */
    public void sendTextMessage(String text) {
        postBotText(TYPE_TEXT, text);
    }

    /** The bot says the given text; tag "1" asks the user to rate the answer given before. */
    public void sendTextMessageWithTag(String text, String tag) {
        postBotText("1".equals(tag) ? TYPE_FEEDBACK : TYPE_TEXT, text);
    }

    /** Puts the bot's row of the given type (the draft prompt) at the end, half a second later. */
    public void scheduleEasterEgg(int type) {
        mainHandler.postDelayed(() -> postBotText(type, ""), 500);
    }

    /** Tells the chat backend which suggested question the user picked; the answer is shown locally. */
    public void sendChatText(Context context, RichMessage message) {
        chatApi().sendMessage(message.getUserToken(), message.getSummary(), message.getServerId())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, error -> { });
    }

    /** The user rated an answer ("1" helpful, "2" not); a tip for the rating is said by the bot. */
    public void sendAppRaise(ChatMessage message, String rating, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            sendTextMessage(tip);
        }
    }

    /** Tells the chat backend which prompt the user picked for the described problem. */
    public void sendSystemAppPromptReply(Context context, SystemAppPromptBean prompt, String description) {
        chatApi().sendMessage(MzAccountAuthHelper.getLoginToken(), prompt.getTitle(), prompt.getQid())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, error -> { });
    }

    /** Stores and shows the user's question, then sends it to the chat backend, which answers it. */
    public void sendQuestion(RichMessage message) {
        new Thread(() -> {
            storeAndShow(message);
            sendMessage(message);
        }, "chat_question").start();
    }

    /**
     * Shows the prompts the chat backend offers for a system app's problem (the app's name): the
     * list is stored with the problem as its content and shown.
     */
    public void requestSystemAppQuestions(Context context, String description) {
        chatApi().systemAppPrompts(description)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getCode() != 200 || response.getData() == null) {
                        return;
                    }
                    SystemAppPromptMessage message = new SystemAppPromptMessage(TYPE_SYSTEM_PROMPTS, ChatMessage.DEFAULT_ID, UUID.randomUUID().toString(),
                            System.currentTimeMillis(), new Gson().toJson(response.getData()), MessageStatus.Sent);
                    message.setContent(description);
                    storeAndShow(message);
                }, error -> FeedbackLogUtils.logDebugWithTag("ChatManager", "system app prompts failed: " + error));
    }

    /** Reads again whether the user allows the chat to send this device's data. */
    public void fetchAuthorizationStatus(Context context) {
        setShareDeviceData(context, ChatPrefs.isShareDeviceDataEnabled(context));
    }
}
