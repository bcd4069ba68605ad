package com.meizu.feedback.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps and submissions that follow too closely on the one before.
 */
public abstract class ActionThrottle {
    private static final long CLICK_INTERVAL = 500L;
    private static final long SUBMIT_INTERVAL = 1000L;
    private static long lastClickTime;
    private static long lastSubmitTime;

    /**
     * True when the previous tap was less than 500 ms ago; such a tap is not counted as a new one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True when the previous submission was less than a second ago.
     */
    public static synchronized boolean isFastSubmit() {
        long now = SystemClock.elapsedRealtime();
        if (lastSubmitTime != 0 && now - lastSubmitTime < SUBMIT_INTERVAL) {
            return true;
        }
        lastSubmitTime = now;
        return false;
    }
}
