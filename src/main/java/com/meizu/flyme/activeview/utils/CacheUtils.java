package com.meizu.flyme.activeview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per package URL or path, the folder it was extracted to, so a later load reads the
 * folder instead of fetching again; and drops folders that have grown old.
 */
public class CacheUtils {
    private static final String PREFS = "activeview_cache";
    private static CacheUtils sInstance;
    private final SharedPreferences mPrefs;

    private CacheUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CacheUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheUtils(context);
        }
        return sInstance;
    }

    /** The folder recorded for this URL, or null. */
    public String getSharePreferenceValue(String key) {
        return key == null ? null : mPrefs.getString(key, null);
    }

    public void setSharePreferenceValue(String key, String value) {
        if (key != null) {
            mPrefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Deletes every entry of dir last changed more than hours ago, and forgets the URLs that
     * pointed into a deleted entry.
     */
    public void clearCacheFolder(String dir, int hours) {
        File[] entries = dir == null ? null : new File(dir).listFiles();
        if (entries == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - hours * 3600L * 1000L;
        Map<String, ?> all = new HashMap<>(mPrefs.getAll());
        SharedPreferences.Editor editor = mPrefs.edit();
        for (File entry : entries) {
            if (entry.lastModified() >= oldest) {
                continue;
            }
            String path = entry.getAbsolutePath();
            FileUtil.deleteFile(entry);
            for (Map.Entry<String, ?> cached : all.entrySet()) {
                Object value = cached.getValue();
                if (value instanceof String && ((String) value).startsWith(path)) {
                    editor.remove(cached.getKey());
                }
            }
        }
        editor.apply();
    }
}
