package app.upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Keeps the chat's running file uploads, keyed by the row id of the message they belong to, so
 * that deleting a message can stop its upload first.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private final Map<Long, Future<?>> uploads = new ConcurrentHashMap<>();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public boolean isUploading(long messageId) {
        Future<?> upload = uploads.get(messageId);
        return upload != null && !upload.isDone();
    }

    public void cancelUpload(long messageId) {
        Future<?> upload = uploads.remove(messageId);
        if (upload != null) {
            upload.cancel(true);
        }
    }
}
