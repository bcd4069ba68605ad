/*
 * Drives a feedback chat screen: each send method builds a message on a shared background
 * executor, stores it through the chat DAO, then hands it to ChatManager, while LiveData fields
 * carry new, sending, history, scroll, title and error updates back to observers. saveAndSend is
 * the common path: after the insert it posts the message to messageLiveData on the main thread
 * and, except for tip messages, asks ChatManager to resend it and queues a delayed handler message
 * keyed by the message id. When that delay ends, uiHandler marks the message Sending, passes it
 * through onItemSelected, which drops any other queued entry for the id and posts to
 * sendingLiveData, and calls ChatManager.sendMessage. The model registers as ChatManager's
 * listener on construction and unregisters in onCleared, and history loads drop messages older
 * than one year and may delete expired files.
 */
package chat.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.meizu.feedback.chatbot.net.bean.AnswerBean;
import com.meizu.feedback.utils.FeedbackLogUtils;
import com.meizu.feedback.utils.FeedbackPrefs;

import app.feedback.callback.FeedbackCallback;
import app.feedback.classify.RxException;
import app.feedback.model.AttachmentMessage;
import app.feedback.model.ChatFileMessage;
import app.feedback.model.ChatImageMessage;
import app.feedback.model.ChatJsonMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageEntityMapper;
import app.feedback.model.MessageListMapper;
import app.feedback.model.MessageStatus;
import app.feedback.model.RichMessage;
import app.feedback.model.TextMessage2;
import app.feedback.model.WelcomeMessage;
import app.feedback.model.TipMessage;
import com.meizu.feedback.utils.AppUtils;
import app.file.DraftStore;
import app.file.FileUtils2;
import app.file.TimeFormatUtils;
import app.message.db.MessageDao;
import app.upload.UploadManager;

import chat.ChatManager;
import chat.StringRes;

import feedback.auth.MzAccountAuthHelper;

import document.UriFileInfo;

import database.ChatDatabaseProvider;

import entity.Message2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class MessageViewModel extends ViewModel implements FeedbackCallback {

    /**
     * One year of 365 days in milliseconds: 365*24*60*60 is 31,536,000 as an int, and multiplying
     * by 1000L makes the product a long, 31,536,000,000, which would not fit in an int.
     */
    public static long oneYearMillis = 365 * 24 * 60 * 60 * 1000L;
    /**
     * Cut-off timestamp shared by every instance and passed to SearchViewModel's query; set at
     * class load and reset by each history load, which keeps only messages strictly newer than it.
     */
    public static long expireTime = System.currentTimeMillis() - oneYearMillis;

    /**
     * textLiveData is made in the constructor; the other six are made lazily by their getters, so
     * a direct read of one of those fields sees null until its getter has run once.
     */
    private MutableLiveData textLiveData;
    private MutableLiveData messageLiveData;
    private MutableLiveData scrollLiveData;
    private MutableLiveData historyLiveData;
    private MutableLiveData extraLiveData;
    private MutableLiveData sendingLiveData;
    private MutableLiveData greetLiveData;
    /**
     * Single optional listener; setListener replaces it and dispatchText calls it after updating
     * textLiveData.
     */
    private TextCallback listener = null;
    /**
     * Time of the last expired-file cleanup, not of every load; 0 lets the next qualifying load
     * clean up at once.
     */
    private long lastHistoryLoadTime = 0;
    /**
     * Android's shared AsyncTask thread pool, cast to ExecutorService so submit can be used; it
     * runs tasks in parallel, so two sends submitted back to back have no guaranteed order.
     */
    private ExecutorService executor = (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Main-thread handler whose message what is the low 32 bits of a message id and whose obj is
     * the message; scheduleSend queues these with a delay and removePendingSend cancels them by
     * the same what.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ChatMessage commonMessage = (ChatMessage) msg.obj;
            commonMessage.setStatus(MessageStatus.Sending); // 最终发送前再次设置状态
            // onItemSelected removes any other entry still queued under this id, so a message
            // scheduled twice is sent once here, and posts it to sendingLiveData.
            onItemSelected(commonMessage);
            ChatManager.getInstance().sendMessage(commonMessage);
        }
    };

    public interface TextCallback {
        void onText(String text);
    }

    /**
     * Registers as ChatManager's callback at once, so events can arrive before any observer is
     * attached; LiveData keeps the latest posted value for a late observer.
     */
    public MessageViewModel() {
        textLiveData = new MutableLiveData();
        ChatManager.getInstance().setListener(this);
    }

    /**
     * submit wraps the task in a Future that is dropped, so an exception thrown inside stays in
     * that Future and is not reported.
     */
    public void sendEvaluationAsync(Context context, String reply, long serverId, int comment) {
        executor.submit(() -> {
            sendEvaluationMessage(reply, comment, serverId, context);
        });
    }

    /**
     * Builds a type 1001 rich message carrying the reply text, with comment stored as its position
     * and the server id attached, then stores and sends it through saveAndSend.
     */
    private void sendEvaluationMessage(String reply, int comment, long serverId, Context context) {
        String uid = UUID.randomUUID().toString();
        long timeStamp = System.currentTimeMillis();
        RichMessage richMessage = new RichMessage(1001, uid, timeStamp, reply, MessageStatus.Sending);
        richMessage.setUserToken(MzAccountAuthHelper.getLoginToken());
        richMessage.setPosition(comment);
        richMessage.setServerId(serverId);
        saveAndSend(context, richMessage);
    }

    public void sendFileMessageAsync(Context context, String content, long newServerId, int index, List fileUris) {
        // Copies the caller's list so later changes to it cannot affect the background send.
        List copy = new ArrayList(fileUris);
        executor.execute(() -> sendFileMessage(content, copy, context, newServerId, index));
    }

    /**
     * Copies every picked file into app storage unless its URI starts with the fixed file-manager
     * provider prefix, then records each local path in order on one attachment message. A failure
     * before saveAndSend, such as a copy error or an IOException from resolveInDir, is printed and
     * nothing is stored or sent.
     */
    private void sendFileMessage(String content, List fileUris, Context context, long newServerId, int index) {
        try {
            String uid = UUID.randomUUID().toString();
            long timeStamp = System.currentTimeMillis();
            ChatImageMessage attachmentMessage = new AttachmentMessage(1005, uid, timeStamp, MessageStatus.Sending);
            attachmentMessage.setUserToken(MzAccountAuthHelper.getLoginToken());
            attachmentMessage.setFilePath(content);
            String[] localImagePaths = new String[fileUris.size()];
            for (int i = 0; i < fileUris.size(); i++) {
                Uri fileUri = (Uri) fileUris.get(i);
                UriFileInfo info = UriFileInfo.fromUri(context, fileUri);
                if (!fileUri.toString().startsWith("content://com.meizu.filemanager.fileprovider")) {
                    File baseDir = newOriginalDir(context);
                    File duplicateFileAtomically = FileUtils2.copyUriToFile(context, fileUri, resolveInDir(baseDir, info.getName()));
                    // From here on the path is that of the private copy, not of the picked URI.
                    fileUri = Uri.fromFile(duplicateFileAtomically);
                    FeedbackLogUtils.logDebugWithTag("MessageViewModel", "originalUri : " + fileUri);
                }
                // For a provider URI that was not copied this is the URI's path part, not a file
                // system path.
                localImagePaths[i] = fileUri.getPath();
            }
            attachmentMessage.setImageUrls(localImagePaths);
            attachmentMessage.setServerId(newServerId);
            attachmentMessage.setIndex(index);
            saveAndSend(context, attachmentMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a folder of its own for one copied file, named by the time and moved on to the next
     * free number, so two copies in the same millisecond do not share a folder.
     */
    private static File newOriginalDir(Context context) {
        long stamp = System.currentTimeMillis();
        File baseDir = new File(context.getFilesDir(), "chathistory/file/original/" + stamp + "/");
        // Creates chathistory/file/original under the app files folder first, so mkdir below only
        // has to make the last level.
        baseDir.getParentFile().mkdirs();
        // mkdir fails for a folder that already exists, so the stamp is bumped; e.g. if .../500/
        // exists, .../501/ is tried. If mkdir fails and the folder still does not exist, the loop
        // stops and that uncreated folder is returned.
        while (!baseDir.mkdir() && baseDir.exists()) {
            baseDir = new File(context.getFilesDir(), "chathistory/file/original/" + (++stamp) + "/");
        }
        return baseDir;
    }

    /**
     * Keeps only the last part of name and rejects any result whose canonical path is not inside
     * baseDir; e.g. "x/y/a.png" becomes baseDir/a.png, while ".." resolves to baseDir's parent and
     * throws IOException.
     */
    private static File resolveInDir(File baseDir, String name) throws IOException {
        File target = new File(baseDir, new File(name).getName());
        // The trailing separator stops a sibling such as .../12345 from passing as inside
        // .../1234.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Shows a local exchange without ChatManager: the user's text is stored at once as already
     * Sent, and 200 ms later a reply is stored, plain text naming cidName when appName is empty,
     * otherwise a type 102 JSON message whose body is a serialized AnswerBean. Both inserts go
     * through insertMessageAsync, so each reaches messageLiveData after its row id is set.
     */
    public void simulateReply(String content, String cidName, long serverId, String appName) {
        long timeStamp = System.currentTimeMillis();
        ChatMessage richMessage = new RichMessage(1001, UUID.randomUUID().toString(), timeStamp, content, MessageStatus.Sent);
        richMessage.setServerId(serverId);
        insertMessageAsync(AppUtils.getAppContext(), richMessage);

        // The handler is bound to the main looper, so the delayed reply runs there whichever
        // thread called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                long timeStamp = System.currentTimeMillis();
                if (TextUtils.isEmpty(appName)) {
                    ChatMessage textMessage = new TextMessage2(-1, UUID.randomUUID().toString(), timeStamp, cidName, MessageStatus.Sent);
                    textMessage.setServerId(serverId);
                    insertMessageAsync(AppUtils.getAppContext(), textMessage);
                } else {
                    ChatJsonMessage chatJsonMessage = new ChatJsonMessage(102, UUID.randomUUID().toString(), timeStamp, cidName, MessageStatus.Sent);
                    chatJsonMessage.setServerId(serverId);
                    // The server id is narrowed to int for AnswerBean, keeping only its low 32
                    // bits.
                    AnswerBean answerBean = AnswerBean.createNew((int) serverId, 0, 0, "",
                            null, null, cidName, 1, timeStamp, appName, 2);
                    Gson gson = new Gson();
                    String s = gson.toJson(answerBean);
                    chatJsonMessage.setJsonBody(s);
                    insertMessageAsync(AppUtils.getAppContext(), chatJsonMessage);
                }
            }
        }, 200);
    }

    public void sendTextAsync(Context context, String message) {
        executor.submit(() -> {
            sendTextMessage(message, context);
        });
    }

    /**
     * Type 1001 rich message stamped with the current login token; saveAndSend then does the
     * insert on this executor thread.
     */
    private void sendTextMessage(String message, Context context) {
        String uid = UUID.randomUUID().toString();
        ChatMessage richMessage = new RichMessage(1001, uid, System.currentTimeMillis(), message, MessageStatus.Sending);
        richMessage.setUserToken(MzAccountAuthHelper.getLoginToken());
        saveAndSend(context, richMessage);
    }

    public MutableLiveData getExtraLiveData() {
        if (extraLiveData == null) {
            extraLiveData = new MutableLiveData();
        }
        return extraLiveData;
    }

    public void sendCidMessageAsync(Context context, String cidDetailMessage, int cidDetailId, Map extraMessageMap, long serverId) {
        executor.submit(() -> {
            sendCidMessage(cidDetailMessage, cidDetailId, extraMessageMap, serverId, context);
        });
    }

    /**
     * Copies six string entries of extraMessageMap onto the message; a missing key leaves that
     * field null, and a non-String value makes the cast throw, ending the task before anything is
     * stored. Only the package name falls back to an empty string.
     */
    private void sendCidMessage(String cidDetailMessage, int cidDetailId, Map extraMessageMap, long serverId, Context context) {
        String uid = UUID.randomUUID().toString();
        RichMessage richMessage = new RichMessage(1001, 0, uid, System.currentTimeMillis(), cidDetailMessage, MessageStatus.Sending, cidDetailId);
        richMessage.setUserToken(MzAccountAuthHelper.getLoginToken());
        richMessage.setCode((String) extraMessageMap.get("parent_cid"));
        richMessage.setLabel((String) extraMessageMap.get("parent_name"));
        richMessage.setLevel((String) extraMessageMap.get("cid"));
        richMessage.setHint((String) extraMessageMap.get("cid_name"));
        richMessage.setValue((String) extraMessageMap.get("third_party_version"));
        richMessage.setUnit((String) extraMessageMap.get("third_party_name"));

        String third_party_package_name = (String) extraMessageMap.get("third_party_package_name");
        if (third_party_package_name == null) {
            third_party_package_name = "";
        }
        richMessage.setPrefix(third_party_package_name);
        richMessage.setServerId(serverId);
        saveAndSend(context, richMessage);
    }

    public void sendSystemMessageAsync(Context context, String cidDetailMessage, long serverId) {
        executor.submit(() -> {
            sendSystemMessage(cidDetailMessage, serverId, context);
        });
    }

    /**
     * A TipMessage is stored as already Sent; saveAndSend only inserts and posts it and never
     * hands it to ChatManager, so it stays local.
     */
    private void sendSystemMessage(String cidDetailMessage, long serverId, Context context) {
        String uid = UUID.randomUUID().toString();
        TipMessage commonMessage = new TipMessage(1001, 0, uid, System.currentTimeMillis(), cidDetailMessage, MessageStatus.Sent);
        commonMessage.setUserToken(MzAccountAuthHelper.getLoginToken());
        commonMessage.setServerId(serverId);
        saveAndSend(context, commonMessage);
    }

    public void deleteMessagesAsync(Context context, List msgList, List selectedItems) {
        executor.submit(() -> {
            deleteMessages(selectedItems, msgList, context);
        });
    }

    /**
     * selectedItems holds indexes into msgList; all are read before msgList changes, so the
     * removal at the end cannot shift them. The loop cancels any running upload per message and
     * collects both the chat messages and, where the mapper returns one, their database entities.
     */
    private void deleteMessages(List selectedItems, List msgList, Context context) {
        List commonMessages = new ArrayList(selectedItems.size());
        List messageDBs = new ArrayList(selectedItems.size());
        UploadManager manager = UploadManager.getInstance();
        for (Integer integer : (List<Integer>) selectedItems) {
            ChatMessage commonMessage = (ChatMessage) msgList.get(integer.intValue());
            if (manager.isUploading(commonMessage.getMessageId())) {
                manager.cancelUpload(commonMessage.getMessageId());
            }
            commonMessages.add((ChatMessage) msgList.get(integer.intValue()));
            Message2 messageDB = MessageEntityMapper.toEntity(commonMessage);
            if (messageDB != null) {
                messageDBs.add(messageDB);
                FeedbackLogUtils.logDebugWithTag("MessageViewModel", "delete : " + messageDB.id);
            }
        }
        FeedbackLogUtils.logDebugWithTag("MessageViewModel", "delete messageDBs: " + messageDBs.size());
        // 批量物理删除
        ChatDatabaseProvider.getDatabase(context).chatDao().deleteMessages(messageDBs);
        // ChatManager drops these messages after their rows are deleted.
        ChatManager.getInstance().cancelMessages(commonMessages);
        for (Message2 messageDB : (List<Message2>) messageDBs) {
            // Thumbnail files are removed wherever their path points; a missing file or a failed
            // delete is ignored.
            if (messageDB.getThumbnailUri() != null) {
                File file = new File(Uri.parse(messageDB.getThumbnailUri()).getPath());
                boolean deleted = file.exists() && file.delete();
            }
            if (messageDB.getOriginalUri() != null) {
                String contentUri = Uri.parse(messageDB.getOriginalUri()).getPath();
                // An original is removed only when it lies inside the app files folder, so a file
                // sent in place from a provider URI is left alone.
                if (FileUtils2.isInAppFilesDir(context, contentUri)) {
                    File originalFile = new File(contentUri);
                    boolean deleted = originalFile.exists() && originalFile.delete();
                }
            }
        }

        // Removes by equals from the caller's own list, which is then posted as the new history;
        // that same list object is changed on this executor thread.
        msgList.removeAll(commonMessages);
        FeedbackLogUtils.logDebugWithTag("MessageViewModel", "removeMessages: " + commonMessages.size());
        historyLiveData.postValue(msgList);

    }

    public boolean checkStorageSpace(Context context, long fileSizeBytes) {
        return checkStorageSpaceWithToast(context, fileSizeBytes, StringRes.storageLowMessage);
    }

    public boolean checkStorageSpaceWithToast(Context context, long fileSizeBytes,
                                              int resId) {
        // A file that exactly fills the free space passes; e.g. 10 MB needed with 8 MB free
        // returns false and posts the toast to the main thread, since this may run on an executor
        // thread.
        long freeSpace = DraftStore.getFreeSpace(context);
        if (fileSizeBytes <= freeSpace) {
            return true;
        } else {
            uiHandler.post(() -> showStorageToast(context, resId, freeSpace));
            return false;
        }

    }

    /**
     * resId must be a format string taking one argument, the free space as text from
     * formatFileSize.
     */
    private static void showStorageToast(Context context, int resId, long freeSpace) {
        String freeSizeStr = FileUtils2.formatFileSize(freeSpace);
        String text = context.getString(resId, freeSizeStr);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void loadHistoryAsync(Context context) {
        Log.d("MessageViewModel", "getHistoryMessageByPage");
        executor.submit(() -> {
            loadHistoryMessages(context);
        });
    }

    /**
     * Reads rows in one DAO call with Integer.MAX_VALUE and 0 as arguments, maps them and keeps
     * only messages newer than one year before now; e.g. with 5 kept messages it posts the list
     * and a scroll position of 4.
     */
    private void loadHistoryMessages(Context context) {
        MessageDao dao = ChatDatabaseProvider.getDatabase(context).chatDao();
        List messageListDBs = dao.getMessagesPage(Integer.MAX_VALUE, 0);
        List messages = MessageListMapper.toMessages(messageListDBs);
        List chatMessages = new ArrayList();
        // Updates the shared cut-off here, so SearchViewModel filters with the time of the latest
        // history load.
        expireTime = System.currentTimeMillis() - oneYearMillis;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = (ChatMessage) messages.get(i);
            if (message.getTimestamp() > expireTime) {
                chatMessages.add(message);
            }
        }
        getHistoryLiveData().postValue(chatMessages);
        // Empty history posts no scroll position, as there is no index to scroll to.
        if (chatMessages.size() > 0) {
            getScrollLiveData().postValue(chatMessages.size() - 1);
        }
        Log.d("MessageViewModel", "getHistoryMessageByPage " + ChatManager.getInstance().hasPendingWork() + ", " + (System.currentTimeMillis() - lastHistoryLoadTime));
        // 至少间隔一秒，且没有待处理的发送任务时才清理过期文件
        if (!ChatManager.getInstance().hasPendingWork()
                && System.currentTimeMillis() - lastHistoryLoadTime >= 1000) {
            // The time is stored only when cleanup runs, so the one-second spacing is between
            // cleanups; onAttach resets it to 0 so the next load qualifies.
            lastHistoryLoadTime = System.currentTimeMillis();
            Log.d("MessageViewModel", "删除过期文件, 过期日期: " + TimeFormatUtils.formatRelativeTime(expireTime));
            // Deletes files under chathistory older than the same cut-off used for the message
            // list.
            FileUtils2.deleteExpiredFiles(context.getFilesDir().getPath() + "/chathistory", expireTime);
        }
    }

    /**
     * Matches by timestamp only; msgId must be non-empty but is otherwise only logged. The
     * callback gets the index, boxed as an Integer, of the first message with that exact
     * timestamp, and is not called when nothing matches or the input is empty or null.
     */
    public void findPositionById(long timeStampId, String msgId, List commonMessages, ObjectCallback callback) {
        FeedbackLogUtils.logDebug("MessageViewModel getPositionById timeStampId = " + timeStampId + " msgId = " + msgId);
        if (!TextUtils.isEmpty(msgId) && commonMessages != null && commonMessages.size() > 0) {
            int i = 0;
            while (i < commonMessages.size()) {
                if (((ChatMessage) commonMessages.get(i)).getTimestamp() == timeStampId) {
                    FeedbackLogUtils.logError("MessageViewModel getPositionById timeStampId = " + timeStampId + " msgId = " + msgId + " commonMessages.get(i).getTimestamp()  = " + ((ChatMessage) commonMessages.get(i)).getTimestamp() + " i =" + i);
                    callback.onResult(i);
                    return;
                }
                i++;
            }
        }
    }

    public void insertMessageAsync(Context context, ChatMessage commonMessage) {
        // Converted to an entity on the caller's thread before the task is queued; the insert then
        // runs on the executor, and the returned row id is set on the message before it is posted
        // to messageLiveData.
        Message2 messageDB = MessageEntityMapper.toEntity(commonMessage);
        executor.submit(() -> {
            insertMessage(context, messageDB, commonMessage);
        });
    }

    private void insertMessage(Context context, Message2 messageDB, ChatMessage commonMessage) {
        long id = ChatDatabaseProvider.getDatabase(context).chatDao().insertMessage(messageDB);
        commonMessage.setId(id);
        postSendingMessage(commonMessage);
    }


    public interface ObjectCallback {
        void onResult(Object object);
    }

    /**
     * Skipped unless force is set or enough time has passed: 30 minutes (1,800,000 ms) since the
     * last message, or 24 hours (86,400,000 ms) when it is a ChatJsonMessage; with no history, 30
     * minutes since the last stored greeting. E.g. a plain last message 40 minutes old gives
     * 2,400,000 > 1,800,000, so a greeting is added, but a JSON message of that age blocks it.
     */
    public void sendGreetingIfNeeded(Context context, List chatHistoryList, boolean force) {
        if (!force) {
            long lastCommonMsgDuration = 1000 * 60 * 30;
            if (chatHistoryList != null && chatHistoryList.size() > 0) {
                ChatMessage lastMsg = (ChatMessage) chatHistoryList.get(chatHistoryList.size() - 1);
                long duration = System.currentTimeMillis() - lastMsg.getTimestamp();
                Log.d("MessageViewModel", "greet lastMsg duration = " + duration);
                if (lastMsg instanceof ChatJsonMessage) {
                    lastCommonMsgDuration = 1000 * 60 * 60 * 24;
                }
                if (duration <= lastCommonMsgDuration) {
                    return;
                }
            } else {
                long duration = System.currentTimeMillis() - FeedbackPrefs.getLong2(context,
                        "key_last_greet_time");
                Log.d("MessageViewModel", "greet last greeting duration = " + duration);
                if (duration <= 1000 * 60 * 30) {
                    return;
                }
            }
        }
        // The greeting is stored as an already Sent welcome message, and the greeting time is
        // saved right away, before the asynchronous insert finishes.
        String announcement = context.getString(StringRes.greetingMessage);
        ChatMessage announcementMessage = new WelcomeMessage(-1, UUID.randomUUID().toString(), System.currentTimeMillis(), announcement, MessageStatus.Sent);
        insertMessageAsync(AppUtils.getAppContext(), announcementMessage);
        FeedbackPrefs.putLong2(context, "key_last_greet_time", System.currentTimeMillis());
        Log.d("MessageViewModel", "greetings inserted");
    }

    public MutableLiveData getHistoryLiveData() {
        if (historyLiveData == null) {
            historyLiveData = new MutableLiveData();
        }
        return historyLiveData;
    }

    public MutableLiveData getMessageLiveData() {
        if (messageLiveData == null) {
            messageLiveData = new MutableLiveData();
        }
        return messageLiveData;
    }

    public MutableLiveData getScrollLiveData() {
        if (scrollLiveData == null) {
            scrollLiveData = new MutableLiveData();
        }
        return scrollLiveData;
    }

    public MutableLiveData getSendingLiveData() {
        if (sendingLiveData == null) {
            sendingLiveData = new MutableLiveData();
        }
        return sendingLiveData;
    }

    /**
     * Cancels any delayed send still queued under this message's id, then posts it to
     * sendingLiveData; the removal runs before the null check.
     */
    @Override
    public void onItemSelected(ChatMessage commonMessage) {
        removePendingSend(commonMessage);
        if (commonMessage == null) return;
        getSendingLiveData().postValue(commonMessage);
    }

    /**
     * Null is ignored, so this path never posts null to messageLiveData.
     */
    private void postSendingMessage(ChatMessage commonMessage) {
        if (commonMessage == null) return;
        getMessageLiveData().postValue(commonMessage);
    }

    @Override
    public void onItemRemoved(ChatMessage ChatMessage) {
        postSendingMessage(ChatMessage);
    }

    /**
     * Resetting the cleanup time lets the history load started by onClose also delete expired
     * files, if no send is pending.
     */
    @Override
    public void onAttach(Context context) {
        lastHistoryLoadTime = 0;
        onClose();
    }

    public MutableLiveData getGreetLiveData() {
        if (greetLiveData == null) {
            greetLiveData = new MutableLiveData();
        }
        return greetLiveData;
    }

    @Override
    public void onTitle(String title) {
        getGreetLiveData().postValue(title);
    }

    /**
     * Each close reloads the whole history from the database.
     */
    @Override
    public void onClose() {
        loadHistoryAsync(AppUtils.getAppContext());
    }

    @Override
    public void onClassify(RxException exception) {
        extraLiveData.postValue(exception);
    }

    public void resendMessageAsync(Context context, ChatMessage commonMessage) {
        executor.submit(() -> {
            resendMessage(context, commonMessage);
        });
    }

    private void resendMessage(Context context, ChatMessage commonMessage) {
        prepareAndSend(context, commonMessage);
    }

    /**
     * Runs on the executor thread, so the empty-file toast is posted to the main thread.
     */
    public void prepareAndSend(Context context, ChatMessage commonMessage) {
        if (commonMessage instanceof AttachmentMessage) {
            AttachmentMessage attachmentMessage = (AttachmentMessage) commonMessage;
            Uri fileUri = attachmentMessage.getFileUri();
            // File.length is 0 both for an empty file and for one that no longer exists, so either
            // case shows the toast and returns with the message unchanged.
            if (fileUri != null && new File(fileUri.getPath()).length() == 0) {
                uiHandler.post(() -> Toast.makeText(context, context.getString(StringRes.emptyFileMessage), Toast.LENGTH_SHORT).show());
                return;
            }

            // Progress restarts at 0; the uploaded byte count is kept only for an archive file and
            // reset for any other or missing path.
            attachmentMessage.setProgress(0);
            String localFileUri = attachmentMessage.getFileUri()==null?"":attachmentMessage.getFileUri().getPath();
            if(TextUtils.isEmpty(localFileUri) || !FileUtils2.isArchive(localFileUri)){
                attachmentMessage.setUploadedSize(0);
            }

        }
        ChatMessage errorMessage = commonMessage;
        errorMessage.setUserToken(MzAccountAuthHelper.getLoginToken());
        // Posted to sendingLiveData, whereas saveAndSend posts new messages to messageLiveData;
        // ChatManager then gets the resend and the actual send follows after the 500 ms delay.
        errorMessage.setStatus(MessageStatus.Slince_Sending);
        getSendingLiveData().postValue(errorMessage);

        ChatManager.getInstance().resendMessage(context, errorMessage);
        scheduleSend(errorMessage);
    }

    /**
     * Detaches owner from each LiveData made so far; ones never requested are still null and
     * skipped.
     */
    public void removeObservers(LifecycleOwner owner) {
        if (messageLiveData != null) {
            messageLiveData.removeObservers(owner);
        }
        if (sendingLiveData != null) {
            sendingLiveData.removeObservers(owner);
        }
        if (historyLiveData != null) {
            historyLiveData.removeObservers(owner);
        }
        if (scrollLiveData != null) {
            scrollLiveData.removeObservers(owner);
        }
        if (extraLiveData != null) {
            extraLiveData.removeObservers(owner);
        }
        if (greetLiveData != null) {
            greetLiveData.removeObservers(owner);
        }
    }

    /**
     * Removes only queued entries not yet handled whose what equals this id's low 32 bits; ids
     * with the same low 32 bits share one key.
     */
    public void removePendingSend(ChatMessage commonMessage) {
        uiHandler.removeMessages((int) commonMessage.getMessageId());
    }

    /**
     * Queues the actual send 500 ms later on the main thread; removePendingSend with the same
     * message cancels it before it fires.
     */
    public void scheduleSend(ChatMessage commonMessage) {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage((int) commonMessage.getMessageId(), commonMessage), 500);
    }

    /**
     * Inserts first and sets the row id before anything is posted. Tip messages stop at posting;
     * others get Slince_Sending and, on the main thread, are posted, passed to
     * ChatManager.resendMessage and queued for the delayed send.
     */
    public void saveAndSend(Context context, ChatMessage commonMessage) {
        // uid holds the message id only for the log lines below.
        long uid;
        if (commonMessage instanceof TipMessage) {
            long id = ChatDatabaseProvider.getDatabase(context).chatDao().insertMessage(MessageEntityMapper.toEntity(commonMessage));
            commonMessage.setId(id);
            uid = commonMessage.getMessageId();
            FeedbackLogUtils.logDebugWithTag("MessageViewModel", "UidInDB : " + uid);
            uiHandler.post(() -> postMessage(commonMessage));
        } else {
            long id = ChatDatabaseProvider.getDatabase(context).chatDao().insertMessage(MessageEntityMapper.toEntity(commonMessage));
            commonMessage.setId(id);
            uid = commonMessage.getMessageId();
            FeedbackLogUtils.logDebugWithTag("MessageViewModel", "UidInDB : " + uid);
            commonMessage.setStatus(MessageStatus.Slince_Sending);
            uiHandler.post(() -> saveAndNotify(commonMessage, context));
        }

    }

    private void postMessage(ChatMessage commonMessage) {
        postSendingMessage(commonMessage);
    }

    private void saveAndNotify(ChatMessage commonMessage, Context context) {
        postSendingMessage(commonMessage);
        ChatManager.getInstance().resendMessage(context, commonMessage);
        scheduleSend(commonMessage);
    }

    public void dispatchText(String title) {
        // setValue is allowed by LiveData only on the main thread, so this must be called there;
        // the listener then runs on the same thread.
        textLiveData.setValue(title);
        if (listener != null) {
            listener.onText(title);
        }
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    public void refreshTimestampAsync(ChatMessage selectedMessage) {
        executor.submit(() -> {
            refreshTimestamp(selectedMessage);
        });
    }

    /**
     * Stamps the message with the current time on the executor thread and lets ChatManager update
     * it; other holders of the same object see the new time.
     */
    private static void refreshTimestamp(ChatMessage selectedMessage) {
        selectedMessage.setTimestamp(System.currentTimeMillis());
        ChatManager.getInstance().updateMessage(selectedMessage);
    }

    public void sendEngineerReplyAsync(List fileUris, Context context, ChatJsonMessage botMessage) {
        // Uses execute, so no Future is made; the task catches and prints its own exceptions.
        executor.execute(() -> sendEngineerReply(botMessage, fileUris, context));
    }

    /**
     * Marks botMessage prepared and updated first, then builds one type 103 file message: each
     * picked file is space-checked and, unless it has the fixed provider prefix, copied into its
     * own folder. All local paths go into the AnswerBean parsed from botMessage's JSON body as its
     * question files, that bean as JSON becomes the content, and only the first file's URI, name
     * and size are set on the message.
     */
    private void sendEngineerReply(ChatJsonMessage botMessage, List fileUris, Context context) {
        try {
            if (botMessage != null) {
                botMessage.prepareSend();
                ChatManager.getInstance().updateMessage(botMessage);
            }
            String uid = UUID.randomUUID().toString();
            ChatFileMessage fileMessage = new ChatFileMessage(103, uid, System.currentTimeMillis(), MessageStatus.Sending);
            fileMessage.setUserToken(MzAccountAuthHelper.getLoginToken());

            Gson gson = new Gson();
            AnswerBean answerBean = gson.fromJson(botMessage.getJsonBody(), AnswerBean.class);
            String[] fileUrls = new String[fileUris.size()];
            for (int i = 0; i < fileUris.size(); i++) {

                Uri uri = (Uri) fileUris.get(i);
                Uri fileUri = (Uri) fileUris.get(i);
                UriFileInfo info = UriFileInfo.fromUri(context, (Uri) fileUris.get(i));
                // Too little space for any file returns before saving, after checkStorageSpace has
                // posted the toast; copies made for earlier files stay on disk and botMessage
                // keeps its update.
                if (!checkStorageSpace(context, info.getSize())) {
                    return;
                }
                Log.d("MessageViewModel", "createEngineerReplyMessageToSend " + fileUris.get(i));

                if (!uri.toString().startsWith("content://com.meizu.filemanager.fileprovider")) {
                    File baseDir = newOriginalDir(context);
                    File duplicateFileAtomically = FileUtils2.copyUriToFile(context, uri, resolveInDir(baseDir, info.getName()));
                    fileUri = Uri.fromFile(duplicateFileAtomically);
                    FeedbackLogUtils.logDebugWithTag("MessageViewModel", "originalUri : " + fileUri);
                }
                fileUrls[i] = fileUri.getPath();
                FeedbackLogUtils.logDebugWithTag("MessageViewModel", "originalUri : " + fileUri);
                if (i == 0) {
                    fileMessage.setFileUri(fileUri);
                    fileMessage.setFileName(info.getName());
                    fileMessage.setFileSize(info.getSize());
                    fileMessage.setFileSizeText(FileUtils2.formatFileSize(info.getSize()));
                }
            }

            answerBean.setQuestion_files(fileUrls);
            fileMessage.setContent(gson.toJson(answerBean));
            // The reply carries the same server id as the bot message it answers.
            fileMessage.setServerId(botMessage.getServerId());
            saveAndSend(context, fileMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the listener stops ChatManager callbacks from reaching this cleared model.
        ChatManager.getInstance().setListener(null);
        // A null runnable removes nothing, so a send the user already made still goes out.
        uiHandler.removeCallbacks(null);
    }
}
