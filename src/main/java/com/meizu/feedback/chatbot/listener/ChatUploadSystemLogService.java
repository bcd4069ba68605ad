/*
 * Collects a system log archive by one of three routes and uploads it as a multipart form with the
 * question id, an MD5 digest and the access token, running as a foreground service. onStartCommand
 * stores the extras and calls startCollectLog, which picks the route. A logged-in user asks the
 * power receiver for a bugreport. With the log-report app installed, the service either sends it
 * start and stop broadcasts or issues a CommandClient snapshot. Otherwise it runs a shell script
 * on a worker thread. Waiter threads poll shared atomic flags every 5 s for up to 10 minutes, then
 * call uploadLogFile. pendingTasks counts the waits and uploads in flight, and the service stops
 * itself when a finished wait or upload response brings it to zero.
 */
package com.meizu.feedback.chatbot.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alnovia.logreport.command.CommandClient;
import com.alnovia.logreport.command.ZipCallback;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.utils.DeviceTypeUtil;

import feedback.auth.MzAccountAuthHelper;

import chat.ChatManager;
import chat.DrawableRes;
import chat.StringRes;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import api.RetrofitClient;
import api.UploadApi;

import app.feedback.classify.ResultObserver;
import app.feedback.classify.RxException;

import app.file.ChatPrefs;
import app.file.DraftStore;
import app.file.FileUtils2;
import app.file.Md5Utils;
import app.file.ShellUtils;
import app.file.TextHelper;

public class ChatUploadSystemLogService extends Service {

    private static final String TAG = "ChatUploadSystemLogService";

    /**
     * Sent as the "type" string-array extra of every log-report command broadcast built by
     * createLogReportIntent.
     */
    private static final ArrayList logTypes = new ArrayList<>(Arrays.asList("quick_collect", "power"));
    private static final ArrayList settingsPackages = new ArrayList<>(Collections.singletonList("com.android.settings"));
    private static final ArrayList crashTypes = new ArrayList<>(Arrays.asList("APP_ANR", "JE"));

    /**
     * accessToken and questionId are overwritten on each start that carries extras, defaulting to
     * "" when a key is missing, so a later start redirects every upload that has not yet read
     * them.
     */
    private String accessToken;
    private String questionId;
    /**
     * Plain-text shell output of the local bugreport run, written on the bugreport thread and then
     * compressed into bugreport.zip.
     */
    private File bugreportFile;
    /**
     * Last path passed to onZipGenerated; waitForLogReportZip reads it only after logGenerated is
     * true.
     */
    private String zipPath;
    /**
     * Incremented before each waiter thread starts and decremented when a wait fails or an upload
     * answers; whichever decrement reaches zero calls stopSelf. Example: two starts give 2, the
     * first response leaves 1 and the second gives 0 and stops the service.
     */
    private AtomicInteger pendingTasks = new AtomicInteger(0);
    private BroadcastReceiver resultReceiver;
    /**
     * Claimed by compareAndSet in startCollectLog so only one collection runs at a time; it is
     * cleared after the last upload response and in onDestroy.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Raised by onZipGenerated for any non-null path and polled by the log-report waiters.
     */
    private AtomicBoolean logGenerated = new AtomicBoolean(false);
    /**
     * Set by the bugreport thread once the zip is fully written, or once collection fails.
     */
    private AtomicBoolean bugreportDone = new AtomicBoolean(false);
    /**
     * Set when startBugreport throws, so the bugreport waiter stops polling before its 10-minute
     * limit.
     */
    private AtomicBoolean bugreportFailed = new AtomicBoolean(false);

    @Override
    public IBinder onBind(Intent intent) {
        return null; // Not used
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel2();
    }

    /**
     * Resets the counters, unregisters the receiver when one was registered and releases the
     * CommandClient connection if it is alive.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "UploadSystemLogService Destroyed");
        super.onDestroy();
        fetching.set(false);
        pendingTasks.set(0);

        if(resultReceiver != null){
            unregisterReceiver(resultReceiver);
        }

        if(CommandClient.getInstance().isServiceAlive()){
            CommandClient.getInstance().release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is started with startForegroundService, so it must enter the foreground
        // promptly; an IllegalStateException is only logged so that collection still runs.
        Notification notification = buildForegroundNotification();
        try {
            startForeground(1, notification);
        }catch (IllegalStateException e){
            Log.e(TAG, "onStartCommand startForeground error: " + e.getMessage());
        }
        boolean isLogin = MzAccountAuthHelper.isLoggedIn(this);
        boolean installed = ChatPrefs.isPackageInstalled("com.meizu.logreport", getPackageManager()) ;
        // isLogReportNew can be true only when the log-report package is installed and
        // DeviceTypeUtil.isTablet() returns true; it selects the CommandClient route over
        // broadcasts.
        boolean isLogReportNew = false;
        if(installed){
            isLogReportNew = DeviceTypeUtil.isTablet();
        }
        // Both the login route and the older log-report route learn the zip path from broadcasts;
        // the CommandClient route gets it through its callback and needs no receiver.
        if(isLogin || (installed && !isLogReportNew)){
            registerResultReceiver();
        }

        if(intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            accessToken = bundle.getString("access_token","");
            questionId = bundle.getString("question_id","");

            // Collection starts only when extras are present, so a sticky restart with a null
            // intent stops the service when no task is pending.
            startCollectLog(isLogin, installed, isLogReportNew);
        } else if (pendingTasks.get() == 0) {
            stopSelf();
        }
        // With START_STICKY the system may restart the service with a null intent, which the
        // branch above handles.
        return START_STICKY;
    }

    /**
     * The first caller claims fetching and starts one route; a call made while collection runs
     * only adds another waiter, so several questions can share one archive.
     */
    private void startCollectLog(boolean isLogin, boolean installed, boolean isNew){
        boolean isStart = fetching.compareAndSet(false, true);
        if(isStart){
            if(isLogin){
                // The power receiver answers with a dumpbugreport.result broadcast that
                // registerResultReceiver turns into a zip path.
                sendBroadcast(createBugreportIntent());
                waitForLogReportUpload(questionId);
            }else if(installed){
                Log.d(TAG, "startCollectLog: beginFetchSystemLog with logreport, isNew = " + isNew);
                if(!isNew){
                    // Action 1 starts capture; after 5 s startCollectLogFromLogReport sends action
                    // 0, and a later zip_done broadcast carries the file name.
                    sendBroadcast(createLogReportIntent(1));

                    //延迟5s查询logreport
                    Handler handler = new Handler();
                    handler.postDelayed(()-> startCollectLogFromLogReport(), 5000);
                }else{

                    if(!CommandClient.getInstance().isServiceAlive()){
                        CommandClient.getInstance().connectService(getApplicationContext());
                    }
                    Log.d(TAG, "startCollectLog sendMsg " + 1);

                    // The waiter is started only after onZipGenerated has stored the path, so its
                    // loop condition is already false and it uploads at once without sleeping.
                    CommandClient.getInstance().sendCommand(1, "snapshot", -1, 1, -1, new ZipCallback() {
                        @Override
                        public void onZipComplete(String path) {
                            Log.d(TAG, "startCollectLog: finish path = " + path);
                            onZipGenerated(path);
                            waitForLogReportUpload(questionId);
                        }
                    });
                }
            }else{
                // No login and no log-report app: the archive comes from a local shell run that
                // runs alongside its waiter.
                Log.d(TAG, "startCollectLog: beginFetchSystemLog with bugreport");
                startBugreportCollection();
                waitForBugreportUpload(questionId);
            }
        }else {
            Log.d(TAG, "startCollectLog: Log fetching is running,waitForLogReportFileGeneration");
            // The waiter is chosen from the current flags, not from the route that the first start
            // took.
            if(isLogin || installed){
                waitForLogReportUpload(questionId);
            }else{
                waitForBugreportUpload(questionId);
            }
        }
    }

    private void startCollectLogFromLogReport(){
        Log.d(TAG, "startCollectLog: stopFetchSystemLog with logreport");
        sendBroadcast(createLogReportIntent(0));
        waitForLogReportUpload(questionId);
    }

    /**
     * Clearing both flags and the old zip before the thread starts keeps a new waiter from seeing
     * the previous run's result or file.
     */
    private void startBugreportCollection() {
        bugreportDone.set(false);
        bugreportFailed.set(false);
        deleteOldBugreport();
        startBugreportThread();
    }

    /**
     * Posts the success or failure text at once. When a draft is saved, it schedules easter egg
     * 10001 and returns; otherwise it posts the follow-up message tagged "1" on the main looper
     * 500 ms later.
     */
    public static void notifyLogReportState(Context context, boolean success) {
        // 立即发送结果文本
        ChatManager.getInstance().sendTextMessage(context.getString(success ? StringRes.logUploadSuccess : StringRes.logUploadFailure));

        if (!TextUtils.isEmpty(DraftStore.getDraft(context))) {
            ChatManager.getInstance().scheduleEasterEgg(10001);
            return;
        }

        // 延迟 500ms 发送带标记 "1" 的消息
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatManager.getInstance().sendTextMessageWithTag(context.getString(StringRes.followUpMessage), "1");
            }
        }, 500L);
    }

    /**
     * Same flow as notifyLogReportState, but it posts a caller-supplied message instead of the
     * success or failure text.
     */
    public static void notifyLogReportMessage(Context context, String msg) {
        // 立即发送结果文本
        ChatManager.getInstance().sendTextMessage(msg);

        if (!TextUtils.isEmpty(DraftStore.getDraft(context))) {
            ChatManager.getInstance().scheduleEasterEgg(10001);
            return;
        }

        // 延迟 500ms 发送带标记 "1" 的消息
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatManager.getInstance().sendTextMessageWithTag(context.getString(StringRes.followUpMessage), "1");
            }
        }, 500L);
    }

    private void deleteOldBugreport() {
        // Creates the output directory so the later shell write and compression have somewhere to
        // go.
        File file = new File("/sdcard/Android/log/" + "feedback");
        if (!file.exists()) {
            file.mkdirs();
        }
        File bugreportFile = new File(Environment.getExternalStorageDirectory(), "Android/log/feedback/bugreport.zip");
        // The error branch also covers a first run where no zip exists yet, so that log line alone
        // does not mean a failure.
        if (bugreportFile.exists() && bugreportFile.delete()) {
            Log.d(TAG, "File deleted successfully: " + bugreportFile.getAbsolutePath());
        } else {
            Log.e(TAG, "Failed to delete the file or the file does not exist: " + bugreportFile.getAbsolutePath());
        }
    }

    private Notification buildForegroundNotification() {
        Intent openAppIntent = new Intent("com.meizu.feedback.START_ACTIVITY");
        // FLAG_IMMUTABLE is set so the pending intent's contents cannot be changed by whoever
        // fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(this, "UploadSystemLogServiceChannel")
                .setContentTitle(getApplicationContext().getText(StringRes.uploadLogNotificationTitle))
                .setContentText(getApplicationContext().getText(StringRes.uploadLogNotificationText))
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .build();
    }

    private void createNotificationChannel2()  {
        // The channel id must match the one used in buildForegroundNotification; creating it in
        // onCreate places it before onStartCommand posts the notification.
        NotificationChannel channel = new NotificationChannel("UploadSystemLogServiceChannel", "Upload System Log Service Channel", NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    private void registerResultReceiver() {
        Log.d(TAG, "handleBroadcastReceiver " + (resultReceiver == null));
        // Unregistering first keeps repeated starts from leaving an earlier receiver registered.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }

        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG, "logReport 发送的action  action = " + action);
                if ("com.meizu.logreport.zip_done".equals(action)) {
                    String filename = intent.getStringExtra("filename");
                    // A missing filename extra gives null, which onZipGenerated ignores apart from
                    // storing it in zipPath.
                    onZipGenerated(filename);
                } else if ("com.meizu.power.action.dumpbugreport.result".equals(action)) {
                    String result = intent.getStringExtra("result");
                    Log.d(TAG, "ACTION_NEW_BUGREPORT_DONE result = " + result);
                    if(!TextUtils.isEmpty(result)){
                        onZipGenerated(result);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meizu.logreport.zip_done");
        filter.addAction("com.meizu.power.action.dumpbugreport.result");
        // Exported, but only senders holding com.meizu.pps.permission.bugreport can deliver these
        // actions.
        registerReceiver(resultReceiver, filter, "com.meizu.pps.permission.bugreport", null,Context.RECEIVER_EXPORTED);
    }

    /**
     * Runs on its own thread: it copies the script from assets, sources it and runs "dumpbugreport
     * --all", writes the output to bugreport.txt, deletes the script and compresses the result
     * into bugreport.zip. Any exception marks the run as failed.
     */
    private void startBugreport() {
        Log.d(TAG, "startBugreport start");
        try {
            FileUtils2.copyFileFromAssets(getApplicationContext(), "dumpbugreport.sh", getFilesDir().getPath(), "/dumpbugreport.sh");
            String shellCmd = "source " + getFilesDir().getPath() + "/dumpbugreport.sh";
            String dumpCmd = "dumpbugreport --all";
            String[] cmdlines = new String[]{shellCmd, dumpCmd};
            bugreportFile = new File("/sdcard/Android/log/feedback/bugreport", "bugreport.txt");
            ShellUtils.writeProcessOutput(ShellUtils.runCommands(cmdlines, false), bugreportFile);
            FileUtils2.deleteFile(getFilesDir().getPath() + "/dumpbugreport.sh");
            File zipFile = new File(Environment.getExternalStorageDirectory(), "Android/log/feedback/bugreport.zip");
            FileUtils2.compressFile(bugreportFile, zipFile);

            // The done flag is raised only after compression returns, so the waiter never uploads
            // a half-written zip.
            bugreportDone.set(true);
            // Sets the flag for broadcast waiters as well; the bugreport waiter polls its own
            // completion flag.
            onZipGenerated(zipFile.getAbsolutePath());
            Log.d(TAG, "startBugreport end");
        } catch (Exception e) {
            Log.e(TAG, "startBugreport failed", e);
            bugreportFailed.set(true);
        }
    }

    /**
     * Forwards to uploadLogFile, which computes the digest itself.
     */
    private void uploadWithDigest(String qid, File logFile) {

        uploadLogFile(qid, accessToken, logFile);
    }

    private void waitForBugreportUpload(String qid) {
        pendingTasks.incrementAndGet();
        // Created on the calling main thread, so the upload is posted back to that thread's
        // looper.
        Handler handler = new Handler();
        new Thread(() -> waitForBugreportZip(handler, qid)).start();
    }

    private void waitForBugreportZip(Handler handler, String qid) {
        long startTime = System.currentTimeMillis();
        File logFile = new File(Environment.getExternalStorageDirectory(), "Android/log/feedback/bugreport.zip");
        // Polls every 5 s for up to 600000 ms (10 minutes), which is about 120 checks. It waits
        // until compression has finished or collection has failed.
        while (!bugreportDone.get() && !bugreportFailed.get() && (System.currentTimeMillis() - startTime) < 600000L) {
            try {
                Thread.sleep(5000); // 每 5 秒检查一次
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d(TAG, e.getMessage());
            }
            Log.d(TAG, "File generation in progress: " + (System.currentTimeMillis() - startTime) + " ms");
        }
        long timeElapsed = System.currentTimeMillis() - startTime;
        // A failed run also lands in the else branch and logs a timeout; either way the count is
        // released, and at zero the service stops.
        if (bugreportDone.get() && logFile.exists()) {
            Log.d(TAG, "File existed, file generation took: " + timeElapsed + " ms");
            handler.post(() -> uploadWithDigest(qid, logFile));
        } else {
            Log.d(TAG, "File generation timed out after" +timeElapsed+  "ms");
            if (pendingTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        }
    }

    private void startBugreportThread(){
        new Thread(() -> startBugreport()).start();
    }

    private void waitForLogReportUpload(String qid) {
        pendingTasks.incrementAndGet();
        new Thread(() -> waitForLogReportZip(qid)).start();
    }

    private void waitForLogReportZip(String qid) {
        long startTime = System.currentTimeMillis();
        // The condition is tested before each sleep, so a zip reported earlier ends the wait at
        // once, and the wait times out after 600000 ms.
        while (!logGenerated.get() && (System.currentTimeMillis() - startTime) < 600000L) {
            try {
                Thread.sleep(5000); // Check every 5 seconds
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "Waiting for log file generation: " + (System.currentTimeMillis() - startTime) + " ms");
        }
        long timeElapsed = System.currentTimeMillis() - startTime;
        Log.d(TAG, "跳出循环等待  isLogReportFileGenerated.get() = " + logGenerated.get() + " timeElapsed = " + timeElapsed +" ms");
        if (logGenerated.get()) {
            Log.d(TAG, "Log file generated, took: " + timeElapsed + " ms");
            File logFile = new File(zipPath);
            // When the path names no existing file, nothing is uploaded and the count is released.
            if (logFile.exists()) {
                uploadLogFile(qid, accessToken, logFile);
            } else if (pendingTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        } else {
            Log.d(TAG, "Log file generation timed out after " +timeElapsed+" ms");
            if (pendingTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        }
    }

    private void uploadLogFile(String qid, String accessToken, File logFile) {
        Log.d(TAG, "开始 uploadSystemLogWithHttpClient");
        UploadApi uploadApi = RetrofitClient.getInstance().getRetrofit().create(UploadApi.class);

        // The whole file becomes the body of the "log" part under its own file name.
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, logFile);

        // If hashing throws, md5 stays empty and the upload still proceeds, with an empty
        // checkDigest.
        String md5 = "";
        try {
            md5 = Md5Utils.md5(logFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "开始 uploadSystemLogWithHttpClient qid = " + qid  + "   checkDigest = " + md5 );
        String loginToken = accessToken;
        MultipartBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", TextHelper.nullToEmpty(qid))
                .addFormDataPart("checkDigest",  TextHelper.nullToEmpty(md5))
                .addFormDataPart("log", logFile.getName(), requestFile)
                .addFormDataPart("access_token", loginToken)
                .build();
        uploadApi.upload(build)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResultObserver(Long.parseLong(qid), new ConcurrentHashMap<>()) {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((ResponseData) data);
                    }

                    @Override
                    public void onFailure(RxException e) {
                        Log.d(TAG, "Response:  error");

                        // A network or server failure releases the task just as a response does.
                        if (pendingTasks.decrementAndGet() == 0) {
                            stopSelf();
                        }
                        e.printStackTrace();
                    }

                    // Any response code finishes the task; 200 or not only changes the log line.
                    // The last task to finish deletes the local zip when the log-report app is
                    // installed, clears fetching so the next start collects again, and stops the
                    // service.
                    public void handleResponse(ResponseData responseData) {
                        Log.d(TAG, "Response:  success");
                        try {
                            int responseCode = responseData.getCode();
                            if (responseCode == 200) {
                                Log.d(TAG, "Response: " + responseData.getMessage());
                            } else {
                                Log.d(TAG, "Request failed: " + responseData.getMessage());
                            }
                            if (pendingTasks.decrementAndGet() == 0) {
                                if(ChatPrefs.isPackageInstalled("com.meizu.logreport",getPackageManager())){
                                    logFile.delete();
                                }
                                fetching.set(false);
                                stopSelf();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (pendingTasks.decrementAndGet() == 0) {
                                stopSelf();
                            }
                        }
                    }
                });
    }

    /**
     * Called from the broadcast receiver, the CommandClient callback and the bugreport thread. A
     * null path overwrites zipPath but leaves logGenerated as it was.
     */
    private void onZipGenerated(String path){
        zipPath = path;
        if(zipPath != null) {
            Log.d(TAG, "onReceive: logreport zip file generated at " + zipPath);
            logGenerated.set(true);
        }
    }


    private Intent createBugreportIntent(){

        Intent intent = new Intent("com.meizu.power.action.dumpbugreport");
        // The explicit component limits delivery to that one receiver, and the pkg extra carries
        // this app's package name.
        intent.setComponent(new ComponentName("com.meizu.pps", "com.meizu.battery.bugreport.DumpBugreportReceiver"));
        intent.putExtra("pkg", "com.meizu.feedback");
        return intent;
    }

    private Intent createLogReportIntent(int action){

        Intent intent = new Intent("com.meizu.logreport.adb_cmd");
        // startCollectLog sends action 1 to start capture and startCollectLogFromLogReport sends 0
        // to stop it; setPackage limits delivery to the log-report app.
        intent.putExtra("action", action);
        intent.putExtra("zip", 1);
        intent.setPackage("com.meizu.logreport");
        intent.putStringArrayListExtra("type", logTypes);
        return intent;
    }

    public static void startUploadService(Context context, String questionId, String accessToken){

        Bundle args = new Bundle();
        args.putString("question_id", questionId);
        args.putString("access_token", accessToken);

        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, ChatUploadSystemLogService.class);
        serviceIntent.putExtras(args);
        // startForegroundService requires the service to call startForeground soon, which
        // onStartCommand does first.
        context.startForegroundService(serviceIntent);
    }


}
