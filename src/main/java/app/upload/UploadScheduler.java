package app.upload;

import androidx.lifecycle.MutableLiveData;

import app.feedback.model.ChatMessage;

/**
 * Tells the chat screen about messages whose upload changed state (progress, done, failed), so
 * that their rows are redrawn.
 */
public class UploadScheduler {
    private final MutableLiveData<ChatMessage> stateLiveData = new MutableLiveData<>();

    public MutableLiveData<ChatMessage> getStateLiveData() {
        return stateLiveData;
    }
}
