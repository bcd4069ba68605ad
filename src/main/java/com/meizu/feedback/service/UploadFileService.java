/*
 * Uploads a feedback question's images, and when required a packed log archive, to the feedback
 * backend, keeping each pending job as an UploadFileInfo row in the LitePal store so later starts
 * can resume it. Start requests and results are handled on one HandlerThread by UploadHandler,
 * while packing and HTTP uploads run on short-lived worker threads that report back by message
 * code. Each image success blanks that image's path and lowers the image count; when the
 * all-images message finds the count at zero, the row is deleted and the next stored row is
 * started. With no rows left, the service stops once the log is done or not needed.
 */
package com.meizu.feedback.service;

import log.snapshot.ConfigLogWriter;
import log.snapshot.NormalLogWriter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.file.FileUtils2;
import app.resources2.DrawableRes;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.google.gson.JsonObject;
import com.meizu.feedback.feedback.entity.fck.UploadFileInfo;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import event.FeedbackEvent;
import event.NetStatusEvent;

import rx.Subscriber;

public class UploadFileService extends Service {

    private static final String TAG = "UploadFileService";
    /**
     * Base of the image and log endpoints; each full URL is passed through
     * FeedbackConfig.backendUrl before the request is built.
     */
    private static final String HOST = "https://support-api.feedback.example";
    /**
     * Not used as a request URL here; it is only the payload of the NetStatusEvent posted after
     * the images of a help-origin question finish.
     */
    private static final String EVENT_NEWEVENT_ADD_SUCCESS = "/v1/ask/list";

    /**
     * UploadHandler matches its case labels as literals 1 to 7, so these values must stay equal to
     * them; code 1, which starts log writing, has no constant.
     */
    private static final int MSG_WRITE_LOG_STOP = 2;
    private static final int MSG_WRITE_LOG_ERROR = 3;
    private static final int MSG_UPLOAD_LOGFILE_OK = 4;
    private static final int MSG_UPLOAD_IMAGE_START = 5;
    private static final int MSG_UPLOAD_IMAGE_OK = 6;
    private static final int MSG_UPLOAD_ALL_IMAGE_OK = 7;

    private volatile Looper looper;
    /**
     * Read from worker threads to post results back, hence volatile; it is created in onCreate
     * before any start request can be posted to it.
     */
    public volatile UploadHandler handler;

    /**
     * Passed unchanged to ConfigLogWriter.writeLog for every log pack; nothing in the service
     * changes it.
     */
    private int logMode = 1;

    /**
     * Created in onCreate; every cache directory, zip and delete step for the log goes through it.
     */
    private UploadFileHelper logFileManager;

    /**
     * Both flags are set only on the handler thread and never reset, so once the last stored row's
     * images are done and its log is done or not needed, stopSelf is called from whichever of the
     * two messages arrives second.
     */
    private boolean imagesDone = false;
    private boolean logDone = false;

    /**
     * Runs on the service's HandlerThread, so record updates, flag changes and chaining to the
     * next stored row happen one message at a time.
     */
    private class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object object = msg.obj;
            // Only messages carrying an UploadFileInfo in obj are handled; any other payload is
            // dropped before the switch.
            if (!(object instanceof UploadFileInfo)) {
                return;
            }

            final UploadFileInfo uploadFileInfo = (UploadFileInfo) object;
            switch (msg.what) {
                case 1:
                    FeedbackCommonUtils.logInfo("UploadFileService", "WRITE_LOG_START, uploadFileInfo = " + uploadFileInfo);
                    // An empty name means no cache directory was made, so no pack thread starts
                    // and no stop message follows for this record.
                    String fileName = logFileManager.createCacheDir();
                    if (!TextUtils.isEmpty(fileName)) {
                        uploadFileInfo.setLogPathByTime(fileName);
                        packLogFile(uploadFileInfo);
                    }
                    break;
                case 2:
                    FeedbackCommonUtils.logInfo("UploadFileService", "WRITE_LOG_STOP, uploadFileInfo = " + uploadFileInfo);
                    FeedbackCommonUtils.logInfo("UploadFileService", "showLogName : " + uploadFileInfo.getLogPathByTime());
                    // The directory is zipped before it is deleted, then the row is written under
                    // its question id so the log path is stored before the upload thread starts.
                    logFileManager.zipDirectory(uploadFileInfo.getLogPathByTime());
                    logFileManager.deleteRecursively(uploadFileInfo.getLogPathByTime());
                    uploadFileInfo.updateAll("questionid = ?", uploadFileInfo.getQuestionId());
                    uploadLogFile(uploadFileInfo);
                    break;
                case 3:
                    break;
                case 4:
                    FeedbackCommonUtils.logInfo("UploadFileService", "UPLOAD_LOGFILE_OK, logFileName = " + uploadFileInfo.getLogPathByTime());
                    // Clearing needLog in memory and then writing the row means a later run no
                    // longer asks for this log.
                    updateInfoAfterUpload(uploadFileInfo, -1, MSG_UPLOAD_LOGFILE_OK);
                    uploadFileInfo.updateAll("questionid = ?", uploadFileInfo.getQuestionId());
                    logDone = true;
                    if (imagesDone) {
                        stopSelf();
                    }
                    break;
                case 5:
                    FeedbackCommonUtils.logInfo("UploadFileService", "UPLOAD_IMAGE_START, uploadFileInfo = " + uploadFileInfo);
                    uploadImages(uploadFileInfo);
                    break;
                case 6://picture has been uploaded successfully
                    FeedbackCommonUtils.logInfo("UploadFileService", "UPLOAD_IMAGE_OK : " + msg.arg1);
                    // arg1 is the list index sent by the upload thread; the entry is blanked
                    // rather than removed so the indices of later successes still match, e.g.
                    // paths [a, b, c] with index 1 become [a, "", c] and the image count drops
                    // from 3 to 2.
                    int msgIndex = msg.arg1;
                    updateInfoAfterUpload(uploadFileInfo, msgIndex, MSG_UPLOAD_IMAGE_OK);
                    uploadFileInfo.updateAll("questionid = ?", uploadFileInfo.getQuestionId());
                    break;
                case MSG_UPLOAD_ALL_IMAGE_OK://all images have been uploaded successfully
                    FeedbackCommonUtils.logInfo("UploadFileService", "UPLOAD_ALL_IMAGE_OK, uploadFileInfo = " + uploadFileInfo);
                    // Cleanup needs every image accepted and a stored row; if one image failed,
                    // its path stays set and the count stays above zero, so the row is kept and a
                    // later run retries only that image, since the upload loop skips blank
                    // entries.
                    if (uploadFileInfo.getImageSize() == 0 && uploadFileInfo.isSaved()) {
                        FeedbackCommonUtils.logInfo("UploadFileService", "object is saved, delete this data");
                        uploadFileInfo.delete();

                        // After the finished row is deleted, the first remaining row, if any, is
                        // started on this same thread, which resumes work left by earlier starts.
                        UploadFileInfo task = DataSupport.findFirst(UploadFileInfo.class);
                        if (task != null) {
                            startUpload(task);
                        } else {
                            FeedbackCommonUtils.logInfo("UploadFileService", "upload success," +
                                    "stop service");
                            imagesDone = true;
                            // NeedLog "1" marks a row that must still send its log; any other
                            // value, including the "" set after a log upload, lets the service
                            // stop now.
                            if (logDone || !"1".equals(uploadFileInfo.getNeedLog())) {
                                stopSelf();
                            }
                        }
                    }
                    // Posted on every all-images message, whether or not the row was finished and
                    // deleted.
                    EventBus.getDefault().post(new FeedbackEvent());
                    if(uploadFileInfo.isFromHelp()) {
                        EventBus.getDefault().post(new NetStatusEvent(EVENT_NEWEVENT_ADD_SUCCESS));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Packs the log on its own thread because the writers do file work; a null log path returns
     * without any message, so nothing is zipped or uploaded.
     */
    private void packLogFile(final UploadFileInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: ");
                String logName = info.getLogPathByTime();
                if (logName == null) {
                    return;
                }
                try {
                    ConfigLogWriter configLogWriter = new ConfigLogWriter(UploadFileService.this);
                    configLogWriter.writeLog(logMode, info.getLogPathByTime(), info.getLogPath(),info.getDesDir());
                    NormalLogWriter logWriter = new NormalLogWriter(UploadFileService.this);
                    logWriter.handleLogId(info.getIdentityId(), info.getLogPathByTime());
                } catch (Exception e) {
                    FeedbackCommonUtils.logInfo(TAG, "NormalLogFile : " + e);
                    Message msg = handler.obtainMessage(MSG_WRITE_LOG_ERROR, e);
                    handler.sendMessage(msg);
                }

                // Reached after success and after a caught exception alike, so whatever the
                // writers managed to produce is still zipped and uploaded.
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = MSG_WRITE_LOG_STOP;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Queues the image upload on the handler and starts the log upload thread directly, so the two
     * run in parallel and either may finish first.
     */
    private void startUpload(UploadFileInfo uploadFileInfo) {
        sendUploadImagesMessage(uploadFileInfo);
        uploadLogIfNeeded(uploadFileInfo);
    }

    private void sendUploadImagesMessage(UploadFileInfo uploadFileInfo) {
        Message msg = handler.obtainMessage();
        msg.obj = uploadFileInfo;
        msg.what = MSG_UPLOAD_IMAGE_START;
        handler.sendMessage(msg);
    }

    /**
     * getNeedLog must not be null here; rows built in onStart set it to "", and only "1" together
     * with the helper's cache check triggers the log upload.
     */
    private void uploadLogIfNeeded(UploadFileInfo uploadFileInfo) {
        if (uploadFileInfo.getNeedLog().equals("1")
                && logFileManager.checkCacheDir(uploadFileInfo)) {
            FeedbackCommonUtils.logInfo("UploadFileService", "readyToUploadLog, upload log file");
            uploadLogFile(uploadFileInfo);
        }
    }

    /**
     * Changes only the in-memory record; each caller writes it to the store with updateAll right
     * after.
     */
    private void updateInfoAfterUpload(UploadFileInfo uploadFileInfo, int msgIndex, int msgId) {
        if (msgId == MSG_UPLOAD_LOGFILE_OK) {
            uploadFileInfo.setNeedLog("");
        } else if (msgId == MSG_UPLOAD_IMAGE_OK) {
            uploadFileInfo.getImagePath().set(msgIndex, "");
            uploadFileInfo.setImageSize(uploadFileInfo.getImageSize() - 1);
        }
    }

    /**
     * Uploads run on one worker thread and each non-AI request blocks until its response, so the
     * images of one row go out in list order, one at a time.
     */
    private void uploadImages(final UploadFileInfo info) {

        //Upload pictures one by one
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> photoList = info.getImagePath();
                // A null or empty list returns without posting the all-images message, so this
                // path neither deletes the row nor stops the service.
                if (photoList == null || photoList.size() == 0) {
                    return;
                }
                FeedbackCommonUtils.logInfo("UploadFileService", "Start to upload Images...");
                for (int i = 0; i < photoList.size(); i++) {
                    if (!TextUtils.isEmpty(photoList.get(i))) {
                        File imageFile;
                        // A raw-image flag of 1 sends the file at its given path; any other value
                        // sends a compressed cache copy, and a null copy skips this index.
                        if(info.getIsRawImage() == 1) {
                            FeedbackCommonUtils.logInfo("UploadFileService", "isRawImage ....");
                            imageFile = new File(info.getImagePath().get(i));
                        } else {
                            // Each compressed copy is cached under a name built from the question
                            // id and the image index, so upload threads do not share a file.
                            imageFile = FileUtils2.compressImageToCache(getApplicationContext(),
                                    photoList.get(i), "image_" + info.getQuestionId() + "_" + i + ".jpg");
                        }

                        //file as the body of the request
                        if (imageFile != null) {
                            try {
                                MediaType MEDIA_TYPE_OGG = MediaType.parse("image/jpg");
                                MultipartBody requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("access_token", info.getToken())
                                        .addFormDataPart("question_id", info.getQuestionId())
                                        .addFormDataPart("file", "image.jpg",
                                                RequestBody.create(MEDIA_TYPE_OGG, imageFile))
                                        .build();

                                //send the request
                                OkHttpClient client = new OkHttpClient();
                                // AI uploads go through ApiManager and only log the outcome; they
                                // send no per-image success, so the image count of such a record
                                // is never lowered here.
                                if (info.isFromAI()) {
                                    ApiManager.getInstance().getDefaultApi().uploadAIImage(requestBody)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonObject>() {
                                                @Override
                                                public void onCompleted() {
                                                    FeedbackCommonUtils.logDebug("UploadFileService", "completed");
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    FeedbackCommonUtils.logDebug("UploadFileService", "error .. " + e.toString());
                                                }

                                                @Override
                                                public void onNext(JsonObject response) {
                                                    FeedbackCommonUtils.logDebug("UploadFileService", "response = " + String.valueOf(response));
                                                }
                                            });
                                } else {
                                    // Help-origin questions post to a separate image endpoint; all
                                    // others use HOST.
                                    String url = FeedbackConfig.backendUrl(info.isFromHelp() ? "https://support-japi.feedback.example/v4/co-qa/newImg" : HOST + "/v4/qa/newImg");
                                    Response response = client.newCall(new Request.Builder()
                                            .url(url)
                                            .post(requestBody)
                                            .build()).execute();

                                    //handle the response
                                    if (response.isSuccessful()) {
                                        String body = response.body().string();
                                        FeedbackCommonUtils.logInfo("UploadFileService", "upload success, " + body);
                                        // Success needs both a 2xx status and a non-empty body; an
                                        // empty body sends no message, so the path stays set and
                                        // is retried on a later run.
                                        if (body.length() > 0) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = MSG_UPLOAD_IMAGE_OK;
                                            msg.obj = info;
                                            msg.arg1 = i;
                                            handler.sendMessage(msg);
                                        }

                                    } else {
                                        FeedbackCommonUtils.logInfo("UploadFileService", "upload failed, " +
                                                response.body().string());
                                    }
                                    // The compressed copy is this upload's own; the user's raw file stays.
                                    if (info.getIsRawImage() != 1) {
                                        imageFile.delete();
                                    }
                                }

                            } catch (IOException e) {
                                // The exception ends only this index; the loop continues and the
                                // path stays set for a later retry.
                                Log.e("UploadFileService", "upload failed exception", e);
                            }
                        }
                    }
                }
                // Sent after the loop whether or not every image succeeded; the handler decides
                // from the remaining count whether the row is finished.
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = MSG_UPLOAD_ALL_IMAGE_OK;
                handler.sendMessage(msg);
            }
        }).start();

    }

    //upload log file
    private void uploadLogFile(final UploadFileInfo uploadFileInfo) {

        // Sends the archive at the log path plus ".zip" as a multipart form with the token and
        // question id, on a new thread because the call blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FeedbackCommonUtils.logInfo("UploadFileService", "uploadLogFileWithOkHttp, uploadFileInfo = "
                            + uploadFileInfo);
                    OkHttpClient client = new OkHttpClient();

                    //upload log file
                    File logFile = new File(uploadFileInfo.getLogPathByTime() +
                            ".zip");
                    MediaType MEDIA_TYPE_ZIP = MediaType.parse("application/zip");
                    MultipartBody body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("access_token", uploadFileInfo.getToken())
                            .addFormDataPart("question_id", uploadFileInfo.getQuestionId())
                            .addFormDataPart("file", "log.zip",
                                    RequestBody.create(MEDIA_TYPE_ZIP, logFile))
                            .build();

                    //send the request
                    Response response = client.newCall(new Request.Builder()
                            .url(FeedbackConfig.backendUrl(HOST + "/v4/qa/newLog"))
                            .post(body)
                            .build()).execute();

                    // handle the response
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        // An empty body is treated as failure: no success message is sent, so
                        // logDone stays false and needLog keeps its value.
                        if (responseStr.length() > 0) {
                            Message msg = handler.obtainMessage();
                            msg.obj = uploadFileInfo;
                            msg.what = MSG_UPLOAD_LOGFILE_OK;
                            handler.sendMessage(msg);
                        }
                    } else {
                        FeedbackCommonUtils.logInfo("UploadFileService", response.body().string());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The archive is deleted after success, failure or exception alike, so a
                    // failed upload leaves no zip behind at this path.
                    FeedbackCommonUtils.logInfo("UploadFileService", "---------delete log zip file---------");
                    logFileManager.deleteZip(uploadFileInfo.getLogPathByTime());
                }

            }
        }).start();

    }

    /**
     * Requires a network that is available and not metered, otherwise the service stops; when the
     * store lookup throws, app data is cleared and the still-null record also leads to stopSelf.
     */
    public void uploadNext() {
        if (!(NetworkUtil.isNetworkAvailable(this)
                && !NetworkUtil.isMeteredNetwork(this))) {
            stopSelf();
            return;
        }

        UploadFileInfo uploadFileInfo = null;
        try {
            uploadFileInfo = DataSupport.findFirst(UploadFileInfo.class);
        } catch (Exception e) {
            FeedbackCommonUtils.clearAppData(getApplicationContext());
            e.printStackTrace();
        }

        if (uploadFileInfo != null) {
            startUpload(uploadFileInfo);
        } else {
            stopSelf();
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        FeedbackCommonUtils.logInfo("UploadFileService", "onBind");
        return null;
    }

    /**
     * The HandlerThread and handler are made first because onStart posts straight to handler; the
     * notification channel is created only if absent, at minimum importance.
     */
    @Override
    public void onCreate() {
        FeedbackCommonUtils.logInfo("UploadFileService", "onCreate");
        super.onCreate();

        HandlerThread thread = new HandlerThread("UploadFileService");
        thread.start();

        looper = thread.getLooper();
        handler = new UploadHandler(looper);

        logFileManager = new UploadFileHelper(getApplicationContext());

        Notification notification = new NotificationCompat.Builder(this, "UploadFileServiceChannel")
                .setSmallIcon(DrawableRes.notification_icon).build();
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel("UploadFileServiceChannel") == null) {
            NotificationChannel channel = new NotificationChannel(
                    "UploadFileServiceChannel",
                    "UploadFileChannel", NotificationManager.IMPORTANCE_MIN);
            manager.createNotificationChannel(channel);
        }
        notification.flags = 268435456;
        try {
            // If the platform refuses the foreground start, the error is only logged and the
            // service keeps running without it.
            startForeground(2, notification);
        } catch (IllegalStateException e) {
            Log.e("UploadFileService", "onCreate startForeground error: " + e.getMessage());
        }

    }

    /**
     * Quitting the looper ends the handler thread; results that worker threads post after this are
     * not handled.
     */
    @Override
    public void onDestroy() {
        FeedbackCommonUtils.logInfo("UploadFileService", "onDestroy");
        super.onDestroy();
        if (looper != null) {
            looper.quit();
        }
    }

    /**
     * All work is posted to the handler thread so building and saving a record cannot interleave
     * with result handling; a null intent or one without extras resumes stored work through
     * uploadNext.
     */
    @Override
    public void onStart(final Intent startIntent, int startId) {
        FeedbackCommonUtils.logInfo("UploadFileService", "onStart");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (startIntent == null || startIntent.getExtras() == null) {
                    uploadNext();
                    return;
                }

                Bundle bundle = startIntent.getExtras();
                String token = bundle.getString("access_token", "");
                String questionId = bundle.getString("question_id", "");
                String appName = bundle.getString("app_name", "");

                ArrayList<String> imagePathList = bundle.getStringArrayList("images_path_list");
                boolean isFromHelp = bundle.getBoolean("is_from_help", false);
                boolean isFromAI = bundle.getBoolean("is_from_help", false);
                int isRawImage = bundle.getInt("is_raw_image", 0);

                // Bundle.getInt returns 0 for a missing key, so absent identity values become 0.
                int identityPid = bundle.getInt("identity_pid");
                int identityId = bundle.getInt("identity_id");
                String logPath = bundle.getString("log_path", "");
                String desDir = bundle.getString("des_dir", "");

                UploadFileInfo uploadFileInfo = new UploadFileInfo();
                uploadFileInfo.setToken(token);
                uploadFileInfo.setQuestionId(questionId);
                uploadFileInfo.setAppName(appName);
                // NeedLog starts as "", so a record made here never triggers a log upload on its
                // own.
                uploadFileInfo.setNeedLog("");
                uploadFileInfo.setIsRawImage(isRawImage);
                uploadFileInfo.setFromHelp(isFromHelp);
                uploadFileInfo.setFromAI(isFromAI);
                uploadFileInfo.setIdentityPid(identityPid);
                uploadFileInfo.setIdentityId(identityId);
                uploadFileInfo.setLogPath(logPath);
                uploadFileInfo.setDesDir(desDir);
                logFileManager.setImageInfo(uploadFileInfo, imagePathList);
                FeedbackCommonUtils.logInfo("UploadFileService", "questionId : " + questionId);
                FeedbackCommonUtils.logInfo("UploadFileService", "uploadFileInfo = " + uploadFileInfo);
                // AI records are not stored, so uploadNext never resumes them and they fail the
                // isSaved check that deletes finished rows.
                if(!uploadFileInfo.isFromAI()) uploadFileInfo.save();

                // With images the record goes to the upload thread; without, it is discarded and
                // the service stops unless an earlier stored row is still pending.
                if (imagePathList != null && imagePathList.size() > 0) {
                    sendUploadImagesMessage(uploadFileInfo);
                } else {
                    FeedbackCommonUtils.logInfo("UploadFileService", "no images, delete upload file info");
                    uploadFileInfo.delete();
                    EventBus.getDefault().post(new FeedbackEvent());
                    // An earlier start's stored record may still be uploading; it stops the service
                    // itself when done.
                    if (DataSupport.findFirst(UploadFileInfo.class) == null) {
                        stopSelf();
                    }
                }
            }
        });
    }

    /**
     * stopSelf with this start id stops the service only if no later start has arrived since.
     */
    @Override
    public void onTimeout(int startId, int flags) {
        stopSelf(startId);
    }

}
