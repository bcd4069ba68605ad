package chat.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.file.DraftStore;
import com.meizu.feedback.utils.AppUtils;

/**
 * The conversation screen's copy of the chat settings: the nickname kept on this device, read
 * again when the signed-in account changes.
 */
public class SettingsViewModel extends ViewModel {
    private final MutableLiveData<String> nickname = new MutableLiveData<>();

    public void refresh() {
        nickname.setValue(DraftStore.getNickname(AppUtils.getAppContext()));
    }
}
