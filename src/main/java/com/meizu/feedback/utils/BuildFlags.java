package com.meizu.feedback.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Switches read from the device (log levels, night mode, granted permissions, installed apps) and
 * the file picker that the upload controls open.
 */
public abstract class BuildFlags {
    private static final String LOG_TAG = "FB_Logs";
    public static final int REQUEST_PERMISSION = 101;
    public static final int REQUEST_SELECT_FILE = 102;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Debug logs are on when the log tag is loggable at DEBUG ("setprop log.tag.FB_Logs DEBUG").
     */
    public static boolean isLogEnabled() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }

    public static boolean isTraceEnabled() {
        return Log.isLoggable(LOG_TAG, Log.VERBOSE);
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Fills the view with a plain backdrop; level 0 is the lightest and each level darkens it.
     */
    public static void applyBackground(ImageView view, int level) {
        int grey = Math.max(0, 0xE0 - level * 0x40);
        view.setImageDrawable(new ColorDrawable(0xFF000000 | grey << 16 | grey << 8 | grey));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    /**
     * From Android 13 on, reading a picked document needs no storage permission.
     */
    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context) {
        Activity activity = activityOf(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    /**
     * The picker's result comes back to an activity, so one must host the control.
     */
    public static boolean canSelectFile(Context context) {
        return activityOf(context) != null;
    }

    /**
     * Opens the document picker; a type such as "image" or "video" narrows it to that kind.
     */
    public static void selectFile(Context context, String type) {
        try {
            activityOf(context).startActivityForResult(buildPicker(type), REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            selectFileFallback(context);
        }
    }

    /**
     * Without a picker, the plain content chooser is offered.
     */
    public static void selectFileFallback(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(intent, null);
        Activity activity = activityOf(context);
        if (activity == null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (activity != null) {
                activity.startActivityForResult(chooser, REQUEST_SELECT_FILE);
            } else {
                context.startActivity(chooser);
            }
        } catch (ActivityNotFoundException e) {
            FeedbackLogUtils.logErrorWithTag("BuildFlags", "no file chooser");
        }
    }

    /**
     * The activity behind a view's context, which themes and wrappers may hide.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static Intent buildPicker(String type) {
        String mime = "image".equals(type) || "video".equals(type) ? type + "/*" : "*/*";
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).setType(mime).addCategory(Intent.CATEGORY_OPENABLE);
    }
}
