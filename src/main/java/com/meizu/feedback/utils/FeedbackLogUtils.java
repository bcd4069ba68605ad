/*
 * Wraps Android's Log at debug, error and warning level, replacing a null message with the literal
 * text "null". The untagged methods all log under FB_Logs. The tagged ones add "FB_" in front of
 * the caller's tag, so a tag of "Upload" is logged as "FB_Upload".
 */
package com.meizu.feedback.utils;

import android.util.Log;

public abstract class FeedbackLogUtils {
    private static final String FEEDBACK_TAG_DEBUG = "FB_Logs";
    private static boolean logEnabled = BuildFlags.isLogEnabled();
    private static boolean traceEnabled = BuildFlags.isTraceEnabled();
    private static long lastTimestamp = 0;

    public static void logDebug(String str) {
        String tag = FEEDBACK_TAG_DEBUG;
        if (str == null) {
            str = "null";
        }
        Log.d(tag, str);
    }

    /**
     * The tag is joined as given, so a null tag is logged as "FB_null".
     */
    public static void logDebugWithTag(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.d("FB_" + tag, msg);
    }

    public static void logError(String str) {
        String tag = FEEDBACK_TAG_DEBUG;
        if (str == null) {
            str = "null";
        }
        Log.e(tag, str);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.e("FB_" + tag, msg);
    }

    public static void logWarnWithTag(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.w("FB_" + tag, msg);
    }
}
