package com.meizu.flyme.activeview.utils;

import android.util.Log;

/**
 * The library's log. Errors always go out; info and debug lines only while an animation package
 * asks for them (see enableInfoLog).
 */
public class LogUtil {
    private static final String TAG = "ActiveView";
    private static volatile boolean sInfoEnabled = false;

    public static void enableInfoLog(boolean enabled) {
        sInfoEnabled = enabled;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sInfoEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sInfoEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
