/*
 * Message that carries one image Uri on top of ChatImageMessage; isMine is false, and the image is
 * set after construction through setImage.
 */
package app.feedback.model;

import android.net.Uri;

public class ImageMessage extends ChatImageMessage {

    public boolean isMine() {
        return false;
    }

    private Uri image;


    public ImageMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }


    public Uri getImage() {
        return image;
    }


    public void setImage(Uri image) {
        this.image = image;
    }
}
