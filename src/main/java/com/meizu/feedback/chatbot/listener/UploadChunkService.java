/*
 * Keeps a foreground notification up and records in a static flag whether the service exists.
 * onCreate creates the channel and sets running, which isRunning reports, and onDestroy clears it.
 * onStartCommand reads an optional target message id and builds a notification that opens
 * ChatMainActivity with that id. It then enters the foreground under notification id 2, apart from
 * the id 1 used by the log upload service.
 */
package com.meizu.feedback.chatbot.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.meizu.feedback.chatbot.activity.ChatMainActivity;

import chat.DrawableRes;
import chat.StringRes;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadChunkService extends Service {
    private static final String TAG = "UploadChunkService";
    /**
     * Static, so callers can check isRunning without a service instance; it is true from onCreate
     * until onDestroy within this process.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    /**
     * A negative messageId leaves out the extra. CLEAR_TOP with SINGLE_TOP reuses an existing
     * activity instance. FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an
     * existing pending intent, so the latest id wins.
     */
    public static Notification createNotification(Context context, long messageId) {
        Intent i = new Intent(context, ChatMainActivity.class);
        if (messageId >= 0L) {
            i.putExtra("extra_target_message_uuid", messageId);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, flags);

        return new NotificationCompat.Builder(context, "UploadChunkServiceChannel")
                .setContentTitle(context.getString(StringRes.uploadChunkNotificationTitle))
                .setContentText(context.getString(StringRes.uploadChunkNotificationText))
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentIntent(pi)
                .setDefaults(0)
                .setSound(null)
                .setVibrate(null)
                .setOngoing(false)
                .setAutoCancel(false)
                .build();
    }

    private void createChannel() {
        // Importance 2 is NotificationManager.IMPORTANCE_LOW; the id must match the one used in
        // createNotification.
        NotificationChannel channel = new NotificationChannel("UploadChunkServiceChannel", getResources().getString(StringRes.uploadChunkChannelName), 2);
        NotificationManager mgr = getSystemService(NotificationManager.class);
        mgr.createNotificationChannel(channel);
    }

    public static boolean isRunning(){
        return running.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        createChannel();
        running.set(true);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        running.set(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, so the id stays at -1 and the notification
        // opens the activity with no target message.
        long lastSendingUuid = -1L;
        if (intent != null) {
            lastSendingUuid = intent.getLongExtra("extra_target_message_uuid", -1L);
        }
        Log.d(TAG, "onStartCommand chunk upload lastSendingUuid = " + lastSendingUuid);
        Notification notification = createNotification(getApplicationContext(), lastSendingUuid);
        try {
            startForeground(2, notification);
        } catch (IllegalStateException e) {
            Log.e(TAG, "onStartCommand startForeground error: " + e.getMessage());
        }
        return START_STICKY;
    }

}
