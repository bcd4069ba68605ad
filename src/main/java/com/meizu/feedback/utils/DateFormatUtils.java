package com.meizu.feedback.utils;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats times in milliseconds for display, in the user's locale. The flags are
 * android.text.format.DateUtils' FORMAT_* flags.
 */
public abstract class DateFormatUtils {

    public static String formatDate(Context context, long millis, int flags) {
        return DateUtils.formatDateTime(context, millis, flags | DateUtils.FORMAT_SHOW_DATE);
    }

    public static String formatTime(Context context, long millis, int flags) {
        return DateUtils.formatDateTime(context, millis, flags | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
