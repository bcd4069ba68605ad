package app.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The chat's settings (shared logs and device data, the time the chat last opened, night mode)
 * and the viewers that open its pictures, videos and files.
 */
public abstract class ChatPrefs {
    private static final String TAG = "ChatPrefs";
    private static final String PREFS = "chat_prefs";
    private static final String KEY_SHARE_LOGS = "share_logs";
    private static final String KEY_SHARE_DEVICE_DATA = "share_device_data";
    private static final String KEY_LAST_START_TIME = "last_start_time";
    private static final String FILE_AUTHORITY = "com.meizu.feedback.provider";
    /** A second tap on a message within this time opens nothing. */
    private static final long OPEN_INTERVAL_MS = 1000;

    private static boolean nightMode;
    private static long lastOpenTime;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chat's night mode, as the chat screen last read it from the system. */
    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean night) {
        nightMode = night;
    }

    /** Whether the context's configuration is in night mode now. */
    public static boolean isDarkMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The user's consent to send system logs with a chat. */
    public static boolean isShareLogsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SHARE_LOGS, false);
    }

    public static void setShareLogsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SHARE_LOGS, enabled).apply();
    }

    /** The user's consent to send device information with a chat. */
    public static boolean isShareDeviceDataEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SHARE_DEVICE_DATA, false);
    }

    public static void setShareDeviceDataEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SHARE_DEVICE_DATA, enabled).apply();
    }

    public static void saveLastStartTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_START_TIME, time).apply();
    }

    /**
     * Messages from before the chat last opened are past: their log requests no longer apply.
     */
    public static long getLogCutoffTime(Context context) {
        return prefs(context).getLong(KEY_LAST_START_TIME, 0L);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One message opens at a time: taps that follow the last open within a second are ignored.
     */
    public static boolean canOpenMessage(Object message) {
        long now = SystemClock.elapsedRealtime();
        if (message == null || now - lastOpenTime < OPEN_INTERVAL_MS) {
            return false;
        }
        lastOpenTime = now;
        return true;
    }

    public static void openImage(Context context, String path) {
        viewImage(context, toUri(context, path));
    }

    public static void openMedia(Context context, String path) {
        playVideo(context, toUri(context, path));
    }

    public static void openFile(Context context, String path) {
        view(context, toUri(context, path), mimeOf(path, "*/*"));
    }

    public static void viewImage(Context context, Uri uri) {
        view(context, uri, "image/*");
    }

    public static void playVideo(Context context, Uri uri) {
        view(context, uri, "video/*");
    }

    public static void openArchive(Context context, Uri uri) {
        view(context, uri, mimeOf(uri == null ? null : uri.getPath(), "application/zip"));
    }

    public static void openContentArchive(Context context, Uri uri) {
        view(context, uri, context.getContentResolver().getType(uri));
    }

    private static String mimeOf(String path, String fallback) {
        String extension = path == null ? "" : MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return TextUtils.isEmpty(mime) ? fallback : mime;
    }

    /**
     * A path becomes a file link; a link with a scheme stays as it is.
     */
    private static Uri toUri(Context context, String path) {
        if (path == null || path.contains("://")) {
            return path == null ? null : Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Local files are handed over through the app's file provider.
     */
    private static void view(Context context, Uri uri, String mime) {
        if (context == null || uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            try {
                uri = FileProvider.getUriForFile(context, FILE_AUTHORITY, new File(uri.getPath()));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "not shared by the file provider: " + uri);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no viewer for " + mime);
        }
    }
}
