package com.meizu.flyme.activeview.moveline;

import android.animation.ValueAnimator;

/**
 * The frame clock that every Timeline runs on.
 */
public class TimelineTicker {

    /** The time between frames, in milliseconds. */
    public static void setFrameDelay(long frameDelay) {
        ValueAnimator.setFrameDelay(frameDelay);
    }
}
