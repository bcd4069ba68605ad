package app.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.meizu.feedback.utils.AppUtils;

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
    private final UploadScheduler scheduler = new UploadScheduler();
    private volatile boolean notificationEnabled;
    private ConnectivityManager.NetworkCallback networkCallback;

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

    public UploadScheduler getUploadScheduler() {
        return scheduler;
    }

    /** On while the chat screen is away, so that upload progress is shown as a notification. */
    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /** Forgets the uploads that have ended; with none left running, the network is no longer watched. */
    public void stopUploadsIfIdle() {
        uploads.values().removeIf(Future::isDone);
        if (uploads.isEmpty()) {
            stopNetworkMonitor();
        }
    }

    /**
     * Watches the network so that uploads cut off by a lost connection are cancelled at once; a
     * monitor already running is kept unless force asks for a new one.
     */
    public synchronized void initNetworkMonitor(boolean force) {
        if (networkCallback != null && !force) {
            return;
        }
        stopNetworkMonitor();
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                for (Long messageId : uploads.keySet()) {
                    cancelUpload(messageId);
                }
            }
        };
        manager.registerDefaultNetworkCallback(networkCallback);
    }

    private synchronized void stopNetworkMonitor() {
        if (networkCallback != null) {
            ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
