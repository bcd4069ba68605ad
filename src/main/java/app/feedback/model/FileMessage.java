package app.feedback.model;

import android.net.Uri;

/**
 * A file the user sends, as its rows and the list's tap read it: the local path, the Uri its
 * picture is shown from and the upload progress. Every ChatImageMessage is one.
 */
public interface FileMessage {
    String getFilePath();

    Uri getImageUri();

    float getProgress();
}
