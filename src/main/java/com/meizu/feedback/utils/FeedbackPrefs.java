/*
 * Reads and writes single values in one private preferences file, which each call opens again
 * through the given context. Plain getters pass to their WithDefault form and the numbered
 * variants pass to the plain ones, so every path reaches the same stored keys. Writes go through
 * apply(), so later reads in the process see the new value at once while the disk write finishes
 * in the background.
 */
package com.meizu.feedback.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one preferences file. The numbered variants read and write the same
 * values as the plain ones. Unset strings read as "", unset flags as false and unset times as 0.
 */
public abstract class FeedbackPrefs {
    private static final String PREFS_NAME = "feedback_prefs";

    /**
     * MODE_PRIVATE keeps the file to this app; any context of the app reaches the same file by
     * this name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getStringWithDefault(context, key, "");
    }

    public static String getString3(Context context, String key) {
        return getString(context, key);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanWithDefault(context, key, false);
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBoolean(context, key);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * A key that holds a value of another type makes getLong throw ClassCastException instead of
     * returning 0.
     */
    public static long getLong2(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong2(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
