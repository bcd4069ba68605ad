/*
 * A foreground service that collects system logs and uploads them together with a question id and
 * access token. onStartCommand reads these from the intent extras and calls startCollectLog. If
 * the log-report package is installed, the service broadcasts a start command, then a stop command
 * 5 s later, and a worker thread polls until a zip_done broadcast delivers the zip path. Otherwise
 * a worker thread runs a dump script, compresses its text output and polls for that zip. Each
 * ready file is posted as multipart form data from its own thread. activeTasks counts pending
 * wait-and-upload chains, and the service stops itself when the count drops to zero.
 */
package com.meizu.feedback.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.file.ShellUtils;
import app.resources2.DrawableRes;
import app.resources2.StringRes;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.utils.BuildFlags;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadSystemLogService extends Service {
    /**
     * Written by generateBugReport and deleted after a successful bug-report upload.
     */
    private File bugReportFile;
    // 定义一个整型原子变量
    private AtomicInteger activeTasks = new AtomicInteger(0);
    /**
     * Set by the compareAndSet in startCollectLog and cleared when the last task finishes or the
     * service is destroyed.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Written by the receiver on the main thread and read by the polling thread once logFileReady
     * is true.
     */
    private String zipFilePath;
    private AtomicBoolean logFileReady = new AtomicBoolean(false);
    /**
     * Holds the result of compressing the bug report and is cleared after that report's upload.
     */
    private AtomicBoolean bugReportReady = new AtomicBoolean(false);
    private BroadcastReceiver zipDoneReceiver;

    private String accessToken;
    private String questionId;
    /**
     * Sent as the "type" string-list extra in every log-report command.
     */
    private final static ArrayList logTypes = new ArrayList<>(Arrays.asList("quick_collect", "power"));
    private final static ArrayList settingsPackages = new ArrayList<>(Collections.singletonList("com.android.settings"));
    private final static ArrayList crashTypes = new ArrayList<>(Arrays.asList("APP_ANR", "JE"));


    /**
     * The service is only started, never bound, so binding yields null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        Log.d("UploadSystemLogService", "UploadSystemLogService Destroyed");
        super.onDestroy();
        fetching.set(false);
        activeTasks.set(0);
        // Balances registerZipReceiver, which runs on every onStartCommand.
        unregisterReceiver(zipDoneReceiver);
    }

    private Notification buildNotification() {
        // Tapping the notification fires an implicit activity intent with a custom action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, new Intent("com.meizu.feedback.START_ACTIVITY"), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder build = new NotificationCompat.Builder(this, "UploadSystemLogServiceChannel")
                .setContentTitle(getApplicationContext().getText(StringRes.uploadNotificationTitle))
                .setContentText(getApplicationContext().getText(StringRes.uploadNotificationText))
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);
        return build.build();
    }

    /**
     * Runs in onCreate so the channel exists before startForeground uses its id. IMPORTANCE_LOW
     * keeps the notification silent.
     */
    private void createNotificationChannel() {
        NotificationChannel id = new NotificationChannel(
                "UploadSystemLogServiceChannel",
                "Upload System Log Service Channel",
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) getSystemService(NotificationManager.class);
        manager.createNotificationChannel(id);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动前台服务
        Notification notification = buildNotification();
        // Promotion to the foreground happens on every start, before any work begins.
        startForeground(1, notification);

        if(intent != null && intent.getExtras()!=null) {
            BaseBundle extras = intent.getExtras();
            accessToken = extras.getString("access_token","");
            questionId = extras.getString("question_id","");
            startCollectLog();
        } else if (activeTasks.get() == 0 && !fetching.get()) {
            stopSelf();
        }
        registerZipReceiver();
        return START_STICKY;
    }

    private void registerZipReceiver() {
        // Replacing the old receiver keeps repeated starts from leaving duplicate registrations.
        if (zipDoneReceiver != null) {
            unregisterReceiver(zipDoneReceiver);
        }
        zipDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.meizu.logreport.zip_done".equals(intent.getAction())) {
                    String filename = intent.getStringExtra("filename");
                    if (filename != null && isInLogFolder(filename)) {
                        zipFilePath = filename;
                        Log.d("UploadSystemLogService", "onReceive: logreport zip file generated at " + zipFilePath);
                        logFileReady.set(true);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meizu.logreport.zip_done");
        // Exported so another package's broadcast can arrive; the path check in onReceive limits
        // which files are accepted.
        registerReceiver(zipDoneReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    // Only a zip inside the system log folder is taken; any other path in the broadcast is ignored.
    private boolean isInLogFolder(String path) {
        try {
            String logFolder = new File(Environment.getExternalStorageDirectory(), "Android/log").getCanonicalPath();
            // Canonical paths resolve ".." and symlinks. The appended separator stops a sibling
            // such as "Android/logX" from matching the prefix "Android/log".
            return new File(path).getCanonicalPath().startsWith(logFolder + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void collectLogReport(String questionId, String accessToken) {
        // The count is raised before the thread starts, so the service cannot stop while this wait
        // is pending.
        activeTasks.incrementAndGet();
        new Thread(() -> waitForLogReportFileGeneration(questionId, accessToken)).start();
    }

    private void collectBugReport(String questionId, String accessToken) {
        activeTasks.incrementAndGet();
        // Created on the calling thread so the later upload is posted back to that thread's
        // looper.
        Handler handler = new Handler();
        new Thread(() -> waitForBugReportFileGeneration(handler, questionId, accessToken)).start();
    }

    /**
     * Polls every 5 s for up to 600000 ms (10 min), which is about 120 checks. A missing file or a
     * timeout ends the task here. A successful start hands the decrement to uploadLogFile.
     */
    private void waitForLogReportFileGeneration(String questionId, String accessToken) {
        long startTime = System.currentTimeMillis();
        long timeout = 10 * 60 * 1000;
        while (!logFileReady.get() && System.currentTimeMillis() - startTime < timeout) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("UploadSystemLogService", "Waiting for log file generation: " + (System.currentTimeMillis() - startTime) + " ms");
        }

        long fileTime = System.currentTimeMillis() - startTime;
        if (logFileReady.get()) {
            Log.d("UploadSystemLogService", "Log file generated, took: " + fileTime + " ms");
            File file = new File(zipFilePath);
            if (file.exists()) {
                uploadInBackground(questionId, accessToken,file);
            } else if (activeTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        } else {
            Log.d("UploadSystemLogService", "Log file generation timed out after " + fileTime + " ms");
            if (activeTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        }
    }

    private void waitForBugReportFileGeneration(Handler handler, String questionId, String accessToken) {
        // Runs synchronously on this worker thread, so the loop below normally sees the zip on its
        // first check.
        generateBugReport();
        long startTime = System.currentTimeMillis();
        long timeout = 10 * 60 * 1000;

        File file = new File(Environment.getExternalStorageDirectory(), "Android/log/feedback/bugreport.zip");
        while (!bugReportReady.get() && !file.exists() && System.currentTimeMillis() - startTime < timeout) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("UploadSystemLogService", e.getMessage());
            }
            Log.d("UploadSystemLogService", "File generation in progress: " + (System.currentTimeMillis() - startTime) + " ms");
        }

        long fileTime = System.currentTimeMillis() - startTime;
        // Decides by the zip's existence, not by bugReportReady.
        if (file.exists()) {
            Log.d("UploadSystemLogService", "File existed, file generation took: " + fileTime + " ms");
            // The posted runnable starts one more thread for the upload itself.
            handler.post(() -> uploadFile(questionId, accessToken, file));
        } else {
            Log.d("UploadSystemLogService", "File generation timed out after" + fileTime + "ms");
            if (activeTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        }
    }

    private void uploadFile(String questionId, String accessToken, File file) {
        uploadInBackground(questionId, accessToken, file);
    }

    private void uploadInBackground(String questionId, String accessToken, File file) {
        new Thread(() -> uploadLogFile(file, questionId, accessToken)).start();
    }

    /**
     * Sends the file, question_id and access_token as form fields to the address returned by
     * FeedbackConfig.backendUrl. On success, reading the body as a string consumes the response.
     * On failure, the response is closed explicitly.
     */
    private void uploadLogFile(File file, String questionId, String accessToken) {
        OkHttpClient httpClient = new OkHttpClient();

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("question_id", questionId)
                .addFormDataPart("access_token", accessToken)
                .build();

        Log.d("UploadSystemLogService", "uploadSystemLogWithHttpClient: question_id: "+ questionId);
        Request request = new Request.Builder()
                .url(FeedbackConfig.backendUrl("https://support-api.flyme.cn/v4/qa/newLog"))
                .post(requestBody)
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Log.d("UploadSystemLogService", "Response: " + response.body().string());
            } else {
                Log.d("UploadSystemLogService", "Request failed: " + response.code());
                response.close();
            }
            // 重置原子变量
            if (bugReportReady.get()) {
                bugReportReady.set(false);
                if(file.exists()) {
                    file.delete();
                }
                if(bugReportFile.exists()) {
                    bugReportFile.delete();
                }
            }

            // The last finishing task clears fetching and stops the service. If the log-report
            // package is present, it also deletes the uploaded zip.
            if (activeTasks.decrementAndGet() == 0) {
                if (BuildFlags.isPackageInstalled(this, "com.meizu.logreport")) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                fetching.set(false);
                stopSelf();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure still counts the task as finished, so the service can stop.
            if (activeTasks.decrementAndGet() == 0) {
                stopSelf();
            }
        }
    }

    private void startCollectLog() {
        // Only the call that moves fetching from false to true starts a new collection.
        boolean collect = fetching.compareAndSet(false, true);
        if (collect) {
            if (isPackageInstalled("com.meizu.logreport", getPackageManager())) {
                // start collect log with logreport //
                Log.d("UploadSystemLogService", "startCollectLog: beginFetchSystemLog with logreport");
                // ask logreport to start fetching logs
                this.sendBroadcast(this.buildLogReportIntent(1));

                // collect logs for 5 seconds, then stop fetching
                new Handler().postDelayed(this::stopLogReportFetch, 5000);

            } else {
                // start collect log with bugreport //
                Log.d("UploadSystemLogService", "startCollectLog: beginFetchSystemLog with bugreport");
                collectBugReport(questionId, accessToken);
            }
        } else {
            // A repeat request during a log-report run adds another waiter for the same zip
            // broadcast. Without that package, it starts a separate bug-report run.
            Log.d("UploadSystemLogService", "startCollectLog: Log fetching is running,waitForLogReportFileGeneration");
            if (isPackageInstalled("com.meizu.logreport", getPackageManager())) {
                collectLogReport(questionId, accessToken);
            } else {
                collectBugReport(questionId, accessToken);
            }
        }
    }

    private void generateBugReport() {
        try {
            // Copies the script out of assets into the files directory so the shell can source it.
            app.file.FileUtils2.copyFileFromAssets(FeedbackApplication.appContext, "dumpbugreport.sh", FeedbackApplication.appContext.getFilesDir().getPath(),"/dumpbugreport.sh");
            String[] shellArray = new String[2];
            shellArray[0] = "source " + FeedbackApplication.appContext.getFilesDir().getPath() + "/dumpbugreport.sh";
            shellArray[1] = "dumpbugreport --all";
            bugReportFile = new File("/sdcard/Android/log/feedback/bugreport", "bugreport.txt");
            // Runs the sourced script's dumpbugreport command and writes the process output to the
            // text file that is then zipped.
            ShellUtils.writeProcessOutput(ShellUtils.runCommands(shellArray, false), bugReportFile);
            FileUtils2.deleteFile(FeedbackApplication.appContext.getFilesDir().getPath() + "/dumpbugreport.sh");
            File zipFile = new File(Environment.getExternalStorageDirectory(), "Android/log/feedback/bugreport.zip");
            // The flag becomes the result of compress. An exception before this point leaves it
            // unchanged and is only printed.
            bugReportReady.set(FileUtils2.compress(bugReportFile, zipFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopLogReportFetch() {
        Log.d("UploadSystemLogService", "startCollectLog: stopFetchSystemLog with logreport");
        // Sends the stop command (action 0) and then begins waiting for the resulting zip.
        this.sendBroadcast(this.buildLogReportIntent(0));
        collectLogReport(questionId, accessToken);
    }

    /**
     * Action 1 starts fetching and 0 stops it, per startCollectLog. The explicit package limits
     * delivery to the log-report app.
     */
    private Intent buildLogReportIntent(int action) {
        Intent intent = new Intent("com.meizu.logreport.adb_cmd");
        intent.putExtra("action", action);
        intent.putExtra("zip", 1);
        intent.setPackage("com.meizu.logreport");
        intent.putStringArrayListExtra("type", logTypes);
        return intent;
    }

    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
