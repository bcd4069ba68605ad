package chat.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.feedback.callback.ActionCallback;
import app.feedback.model.MessageStatus;
import app.feedback.model.RichMessage;
import chat.ChatManager;
import com.meizu.feedback.utils.AppUtils;

import java.util.UUID;

/**
 * View model of the chat settings: the user's chat nickname, kept on this device where DraftStore
 * reads it.
 */
public class ChatViewModel extends ViewModel {
    private final MutableLiveData<String> nicknameData = new MutableLiveData<>();

    public MutableLiveData<String> getNicknameData() {
        return nicknameData;
    }

    /**
     * Saves the nickname; on success the callback's onFinish records the new name, on failure its
     * onStart puts the old name back. The token names the signed-in user; with none the save fails.
     */
    public void updateNickname(String token, String name, boolean notify, ActionCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onStart();
            return;
        }
        AppUtils.getAppContext().getSharedPreferences("chat_draft", Context.MODE_PRIVATE)
                .edit().putString("nickname", name).apply();
        nicknameData.setValue(name);
        callback.onFinish();
    }

    private String token;
    private boolean welcomeShown;

    /** The signed-in user's token, read again when the account changes. */
    public void setToken(String token) {
        this.token = token;
    }

    /** The greeting of this visit is on screen. */
    public void markWelcomeShown() {
        welcomeShown = true;
    }

    /**
     * Sends the text to the chat's assistant. An evaluation is already shown as a tip, so it only
     * goes out; any other text is stored and shown as the user's message first. The callback, when
     * given, hears onStart before the send.
     */
    public void sendAssistantMessageAsync(String token, String message, boolean isEvaluation, ActionCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        RichMessage richMessage = new RichMessage(1001, UUID.randomUUID().toString(), System.currentTimeMillis(), message, MessageStatus.Sending);
        richMessage.setUserToken(token != null ? token : this.token);
        if (isEvaluation) {
            ChatManager.getInstance().sendChatText(AppUtils.getAppContext(), richMessage);
        } else {
            ChatManager.getInstance().sendQuestion(richMessage);
        }
    }
}
