package com.meizu.feedback.utils;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks the scenes (start, scrolling, updating the screen) that would get a performance boost
 * from the system. No boost service exists off the device, so this keeps the active scenes only,
 * and logs them.
 */
public class PerfSdkUtil {
    private static final PerfSdkUtil INSTANCE = new PerfSdkUtil();
    private final Set<String> activeScenes = new HashSet<>();

    public static PerfSdkUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void requestBoostAffinity(String scene) {
        activeScenes.add(scene);
        Log.d("PerfSdkUtil", "request " + scene);
    }

    public synchronized void cancelBoostAffinity(String scene) {
        activeScenes.remove(scene);
        Log.d("PerfSdkUtil", "cancel " + scene);
    }
}
