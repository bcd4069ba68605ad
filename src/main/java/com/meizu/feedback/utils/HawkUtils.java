/*
 * Wraps the Hawk key-value store with logging and failure handling. Reads never throw: a value
 * that fails to load is deleted and null returned, so getValueOrDefault gives the default both for
 * absent and unreadable values. Writes are skipped with a log when Hawk is not built, and
 * otherwise run on a new thread when FeedbackConfig.allowAnonymous is set, else on the caller's
 * thread.
 */
package com.meizu.feedback.utils;

import android.util.Log;

import com.orhanobut.hawk.Hawk;

public abstract class HawkUtils {

    public static Object getValue(String key) {
        Object object = null;
        try {
            object = Hawk.get(key);
            Log.d("HawkUtils", "get: key=" + key + " object=" + object);
            return object;
        } catch (Exception e) {
            Log.d("HawkUtils", "get: key=" + key + " e=" + Log.getStackTraceString(e));

        }
        // The stored value could not be read, so it is removed
        try {
            Hawk.delete(key);
            return null;
        } catch (Exception e2) {
            Log.d("HawkUtils", "get: key=" + key + " e=" + Log.getStackTraceString(e2));
            return null;
        }
    }

    public static Object getValueOrDefault(String key, Object defaultValue) {
        Object object = getValue(key);
        return object != null ? object : defaultValue;
    }

    public static void putValue(final String key, final Object value) {
        if (!Hawk.isBuilt()) {
            FeedbackCommonUtils.logInfo("HawkUtils", "Error Hawk is not built");
        } else if (FeedbackConfig.allowAnonymous) {
            // Writes on separate threads are unordered, and a read right after putValue may not
            // see the new value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Hawk.put(key, value);
                }
            }).start();
        } else {
            Hawk.put(key, value);
        }
    }
}
