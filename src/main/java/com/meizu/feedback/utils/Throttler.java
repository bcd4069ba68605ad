package com.meizu.feedback.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs only the last of a burst of tasks, once the given delay has passed without a newer one.
 */
public class Throttler {
    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public Throttler(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void schedule(Runnable task) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = task;
        handler.postDelayed(task, delayMillis);
    }
}
