/*
 * Stores an engineer-answer reply as plain fields. MessageEntityMapper writes each field to its
 * own column, and MessageListMapper reads them back for type 103. The file name doubles as the
 * summary, so it becomes the row's searchable content.
 */
package app.feedback.model;

import android.net.Uri;

/**
 * The user's reply to an engineer's answer, with files: content is the answer's JSON with the
 * question files added; the first file's Uri, name and size are shown.
 */
public class ChatFileMessage extends ChatMessage {
    private String content;
    private Uri fileUri;
    private String fileName;
    private long fileSize;
    private String fileSizeText;
    /**
     * Neither mapper stores progress, so it is 0 again after the message is reloaded.
     */
    private float progress;

    public ChatFileMessage(int type, String by, long time, MessageStatus status) {
        this(type, DEFAULT_ID, by, time, status);
    }

    public ChatFileMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }

    /**
     * This reply always reports false, so it is not treated as the user's own message.
     */
    @Override
    public boolean isMine() {
        return false;
    }

    @Override
    public String getSummary() {
        // The file name is stored as the row's content; it is null when no name has been set.
        return fileName;
    }

    /**
     * getJsonContent and getContent return the same field; the entity mapper writes it as the
     * row's response data.
     */
    public String getJsonContent() {
        return content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSizeText() {
        return fileSizeText;
    }

    public void setFileSizeText(String fileSizeText) {
        this.fileSizeText = fileSizeText;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
