/*
 * Message that adds attachment details to ChatImageMessage: an index, image URLs, a file path and
 * a file size, each with a plain getter and setter. It reports transfer progress as a percentage
 * of the inherited current and total sizes, and isMine is false for it.
 */
package app.feedback.model;

public class AttachmentMessage extends ChatImageMessage {

    private int index;

    private String[] imageUrls;

    private String filePath;

    private long fileSize;

    public boolean isMine() {
        return false;
    }


    /**
     * Uses ChatMessage.DEFAULT_ID as the id.
     */
    public AttachmentMessage(int type, String by, long time, MessageStatus status) {
        this(type, ChatMessage.DEFAULT_ID, by, time, status);
    }


    public AttachmentMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }


    @Override
    public float getProgress() {
        // A total of zero returns 0 instead of dividing by zero; otherwise a current size of 50
        // and a total of 200 give 50 * 100 / 200 = 25.
        if (getTotalSize() == 0) {
            return 0;
        }

        return getCurrentSize() * 100 / getTotalSize();
    }


    public String[] getImageUrls() {
        return imageUrls;
    }


    public int getIndex() {
        return index;
    }


    public String getFilePath() {
        return filePath;
    }


    public long getFileSize() {
        return fileSize;
    }


    public boolean hasFileSize() {
        // Zero and negative sizes both count as having no size.
        return getFileSize() > 0L;
    }


    public void setImageUrls(String[] vp) {
        imageUrls = vp;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
