package app.feedback.model;

import android.net.Uri;

/**
 * An outgoing image: a file message whose file is shown as a picture.
 */
public class FileMessage extends ChatImageMessage {

    public FileMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }

    public Uri getImageUri() {
        return getFileUri();
    }
}
