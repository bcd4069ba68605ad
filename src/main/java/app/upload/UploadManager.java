package app.upload;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import com.meizu.feedback.chatbot.listener.UploadChunkService;
import com.meizu.feedback.chatbot.net.bean.BizKey;
import com.meizu.feedback.chatbot.net.bean.BreakpointInfoBean;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackLogUtils;

import api.RetrofitClient;
import api.UploadApi;
import app.feedback.model.AttachmentMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;
import app.file.DraftStore;
import app.file.Md5Utils;
import app.file.TextHelper;
import chat.ChatManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Keeps the chat's running file uploads, keyed by the row id of the message they belong to, so
 * that deleting a message can stop its upload first. A message's files go up one after the other,
 * each in divisions of CHUNK_SIZE; then the message is sent naming them. A message sent again goes
 * on from the division that its stored uploaded size reached. The outcome is stored and shown.
 */
public class UploadManager {
    private static final String TAG = "UploadManager";
    private static final int CHUNK_SIZE = 1024 * 1024;
    private static final UploadManager INSTANCE = new UploadManager();

    private final Map<Long, Future<?>> uploads = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final UploadScheduler scheduler = new UploadScheduler();
    private volatile boolean notificationEnabled;
    private volatile ChatMessage lastSending;
    private volatile Thread worker;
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

    /**
     * On while the chat screen is away: UploadChunkService then shows that an upload runs, and
     * opens the chat at the message last handed over.
     */
    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
        ChatMessage message = lastSending;
        if (enabled && message != null && isUploading(message.getMessageId())) {
            showNotification(message);
        } else if (!enabled) {
            hideNotification();
        }
    }

    /** Asks the server for the upload limit, which the input panel checks before a send. */
    public void loadConfig(Context context) {
        uploadApi().config()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getCode() == 200 && response.getData() != null && response.getData().getMaxFilesSize() > 0) {
                        DraftStore.setFileSizeLimit(context, response.getData().getMaxFilesSize());
                    }
                }, error -> FeedbackLogUtils.logDebugWithTag(TAG, "config failed: " + error));
    }

    /** Uploads the files of a message being sent, one message at a time, then sends the message. */
    public void upload(AttachmentMessage message) {
        FutureTask<Void> task = new FutureTask<>(() -> run(message), null);
        uploads.put(message.getMessageId(), task);
        lastSending = message;
        if (notificationEnabled) {
            showNotification(message);
        }
        executor.execute(task);
    }

    private void run(AttachmentMessage message) {
        boolean sent = false;
        worker = Thread.currentThread();
        try {
            sent = sendFiles(message);
        } catch (Exception e) {
            FeedbackLogUtils.logDebugWithTag(TAG, "upload failed: " + e);
        }
        worker = null;
        // A cancelled upload (its message deleted) leaves the row alone.
        if (!uploads.containsKey(message.getMessageId())) {
            return;
        }
        message.setStatus(sent ? MessageStatus.Sent : MessageStatus.Send_Failure);
        ChatManager.getInstance().updateMessage(message);
        scheduler.getStateLiveData().postValue(message);
        uploads.remove(message.getMessageId());
        if (uploads.values().stream().allMatch(Future::isDone)) {
            hideNotification();
        }
    }

    private boolean sendFiles(AttachmentMessage message) throws Exception {
        String resumeName = message.getFileName();
        long resumeSize = message.getCurrentSize();
        String token = TextHelper.nullToEmpty(message.getUserToken());
        List<String> digests = new ArrayList<>();
        for (String path : message.getImageUrls()) {
            File file = new File(path);
            String md5 = Md5Utils.md5(file);
            int count = (int) Math.max(1, (file.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
            int first = file.getName().equals(resumeName) ? (int) (resumeSize / CHUNK_SIZE) : 0;
            message.setFileName(file.getName());
            message.setTotalSize(file.length());
            BreakpointInfoBean held = null;
            for (int index = first; index < count; index++) {
                byte[] part = read(file, index);
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart(BizKey.ACCESS_TOKEN, token)
                        .addFormDataPart(BizKey.FILE_NAME, file.getName())
                        .addFormDataPart(BizKey.FILE_MD5, md5)
                        .addFormDataPart(BizKey.NUMBER_OF_DIVISIONS, String.valueOf(count))
                        .addFormDataPart(BizKey.FILE_FRAGMENTS_INDEX, String.valueOf(index))
                        .addFormDataPart(BizKey.FILE_FRAGMENTS_MD5, Md5Utils.md5(part))
                        .addFormDataPart(BizKey.FILE, file.getName(), RequestBody.create(MultipartBody.FORM, part))
                        .build();
                ResponseData<BreakpointInfoBean> answer = uploadApi().uploadChunk(body).blockingFirst();
                held = answer.getData();
                if (answer.getCode() != 200 || held == null || !holds(held.getListUploadedIndex(), index)) {
                    return false;
                }
                message.setUploadedSize(Math.min(file.length(), (long) (index + 1) * CHUNK_SIZE));
                ChatManager.getInstance().updateMessage(message);
                scheduler.getStateLiveData().postValue(message);
            }
            // With its last division the server puts the file together; one it could not (a
            // division of an earlier try is gone) is sent whole next time.
            if (held != null && held.getFileStatus() != 1) {
                message.setUploadedSize(0);
                return false;
            }
            digests.add(md5);
        }
        Map<String, String> fields = new HashMap<>();
        fields.put(BizKey.ACCESS_TOKEN, token);
        fields.put(BizKey.QUESTION, TextHelper.nullToEmpty(message.getFilePath()));
        fields.put(BizKey.FILES, TextUtils.join(",", digests));
        fields.put(BizKey.ID, String.valueOf(message.getServerId()));
        fields.put(BizKey.TYPE, String.valueOf(message.getIndex()));
        return uploadApi().finish(fields).blockingFirst().getCode() == 200;
    }

    private static boolean holds(int[] uploadedIndexes, int index) {
        if (uploadedIndexes != null) {
            for (int uploaded : uploadedIndexes) {
                if (uploaded == index) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] read(File file, int index) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long start = (long) index * CHUNK_SIZE;
            byte[] part = new byte[(int) Math.min(CHUNK_SIZE, in.length() - start)];
            in.seek(start);
            in.readFully(part);
            return part;
        }
    }

    private static UploadApi uploadApi() {
        return RetrofitClient.getInstance().getRetrofit().create(UploadApi.class);
    }

    private static void showNotification(ChatMessage message) {
        Context context = AppUtils.getAppContext();
        context.startForegroundService(new Intent(context, UploadChunkService.class)
                .putExtra("extra_target_message_uuid", message.getTimestampId()));
    }

    private static void hideNotification() {
        if (UploadChunkService.isRunning()) {
            Context context = AppUtils.getAppContext();
            context.stopService(new Intent(context, UploadChunkService.class));
        }
    }

    /** Forgets the uploads that have ended; with none left running, the network is no longer watched. */
    public void stopUploadsIfIdle() {
        uploads.values().removeIf(Future::isDone);
        if (uploads.isEmpty()) {
            stopNetworkMonitor();
        }
    }

    /**
     * Watches the network so that the upload cut off by a lost connection fails at once; a monitor
     * already running is kept unless force asks for a new one.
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
                Thread running = worker;
                if (running != null) {
                    running.interrupt();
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
