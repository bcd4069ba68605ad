/*
 * Holds the paths, upload sizes and index of a message sent with files. MessageEntityMapper stores
 * each of these and writes the path array as JSON. MessageListMapper rebuilds the message for
 * types 1002 and 1004, and through AttachmentMessage for 1005. getFileUri falls back to the first
 * path when no Uri has been set.
 */
package app.feedback.model;

import android.net.Uri;

/**
 * A message the user sends with files: the local paths, the upload state and the text sent with
 * them.
 */
public class ChatImageMessage extends ChatMessage implements FileMessage {
    /**
     * getSummary and getContent both return this field, so it is stored as the row's content, and
     * the list mapper sets it back from that column.
     */
    private String filePath;
    private String[] imageUrls;
    /**
     * Stored in the row's click id.
     */
    private int index;
    private Uri fileUri;
    private String fileName;
    /**
     * Read back through getCurrentSize. Together with totalSize it is stored, but progress is not.
     */
    private long uploadedSize;
    private long totalSize;
    private float progress;

    public ChatImageMessage(int type, String by, long time, MessageStatus status) {
        this(type, DEFAULT_ID, by, time, status);
    }

    public ChatImageMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }

    @Override
    public boolean isMine() {
        return false;
    }

    /** The text sent with the files. */
    @Override
    public String getSummary() {
        return getFilePath();
    }

    public String getContent() {
        return getFilePath();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The first local file, or the set file Uri. */
    public Uri getFileUri() {
        String[] urls = getImageUrls();
        // A set Uri wins. Otherwise, with urls {"/sdcard/a.jpg"}, the result is a file Uri for
        // that path; a null or empty array, or a null first entry, gives null.
        if (fileUri == null && urls != null && urls.length > 0 && urls[0] != null) {
            return Uri.fromFile(new java.io.File(urls[0]));
        }
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getImageUri() {
        return getFileUri();
    }

    public String getImagePath() {
        Uri uri = getFileUri();
        // Null when getFileUri finds no Uri.
        return uri == null ? null : uri.getPath();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getCurrentSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
