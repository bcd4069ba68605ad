package chat.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.feedback.callback.ActionCallback;
import com.meizu.feedback.utils.AppUtils;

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
}
