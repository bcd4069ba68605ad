/*
 * Runs per-frame callbacks on the Choreographer, with one scheduler per thread held in a
 * ThreadLocal. postCallback registers an action, optionally delayed, and requests a frame if the
 * list was empty. Each frame calls FrameTicker.tick, which records the time, runs every registered
 * action that is due and requests another frame while entries remain. Removal nulls a slot instead
 * of shrinking the list, so indices stay stable during a dispatch pass, and the nulls are pruned
 * after it.
 */
package com.meizu.common.text;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.ArrayMap;

class FrameScheduler {
    /**
     * Maps an action to the uptime in milliseconds it must pass before running; an action with no
     * entry counts as due.
     */
    private final ArrayMap delayTimes;

    private FrameRequester requester;

    final ArrayList callbacks;

    private final FrameTicker ticker;
    long lastFrameTime;

    private boolean needsCleanup = false;

    /**
     * Per-thread, matching Choreographer.getInstance, which returns the calling looper thread's
     * choreographer.
     */
    public static final ThreadLocal threadInstance = new ThreadLocal();

    FrameScheduler() {
        delayTimes = new ArrayMap();
        callbacks = new ArrayList(); 
        ticker = new FrameTicker();
        lastFrameTime = 0L;
    }

    // Removes the slots nulled out by removeCallback
    private void cleanupCallbacks() { 
        if (needsCleanup) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i) == null) {
                    callbacks.remove(i);
                }
            }
            needsCleanup = false;
        } 
    }

    public static FrameScheduler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new FrameScheduler());
        }
        return (FrameScheduler)threadInstance.get();
    }

    /**
     * The comparison is strict: an action posted at 1000 ms with delay 16 has due time 1016, is
     * skipped by a frame at 1016 and runs at 1017. Its entry is then removed, so later frames run
     * it without a delay check.
     */
    private boolean isDue(FrameScheduler.FrameAction callback, long currentTime) {
        Long dueTime = (Long)delayTimes.get(callback);
        if (dueTime == null) {
            return true;
        } else if (dueTime < currentTime) {
            delayTimes.remove(callback);
            return true;
        } 

        return false;
    }

    public void postCallback(FrameScheduler.FrameAction callback, long delayMs) {
        // A frame is requested only when the list is empty; otherwise the tick loop is already
        // asking for frames.
        if (callbacks.size() == 0) {
            getRequester().requestFrame();
        } 

        // A duplicate post does not add a second entry, but a positive delay still overwrites the
        // earlier due time.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        } 

        // A zero or negative delay leaves any earlier due time for this action in place.
        if (delayMs > 0L) {
            delayTimes.put(callback, SystemClock.uptimeMillis() + delayMs);
        } 
    }

    void dispatchCallbacks(long timestamp) {
        long currentTime = SystemClock.uptimeMillis();

        // size() is read on every pass, so actions added during dispatch run in the same pass if
        // due.
        for (int i = 0; i < callbacks.size(); i++) {
            FrameScheduler.FrameAction callback = (FrameScheduler.FrameAction)callbacks.get(i);
            if (callback != null && isDue(callback, currentTime)) {
                callback.runFrame(timestamp);
            } 
        }

        // Pruning waits until after the loop so removals made inside runFrame do not shift the
        // indices being iterated.
        cleanupCallbacks();
    }

    /**
     * Created lazily on first use and reused for every later frame request.
     */
    FrameScheduler.FrameRequester getRequester() {
        if (requester == null) {
            requester = new FrameScheduler.ChoreographerRequester(ticker);
        } 
        return requester;
    }

    public void removeCallback(FrameScheduler.FrameAction callback) {
        delayTimes.remove(callback);

        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            callbacks.set(index, null);
            needsCleanup = true;
        }
    }

    interface FrameAction { 
        boolean runFrame(long timestamp);
    }

    private static class ChoreographerRequester extends FrameScheduler.FrameRequester {
        private final Choreographer choreographer;
        private final Choreographer.FrameCallback frameCallback;

        ChoreographerRequester(FrameScheduler.FrameTicker ticker) {
            super(ticker);
            choreographer = Choreographer.getInstance();
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    ticker.tick();
                }
            };
        }

        @Override
        void requestFrame() {
            choreographer.postFrameCallback(frameCallback);
        }
    }

    abstract static class FrameRequester {
        final FrameScheduler.FrameTicker ticker;

        FrameRequester(FrameScheduler.FrameTicker ticker) {
            this.ticker = ticker;
        }

        abstract void requestFrame();
    }

    /**
     * Inner class so tick can reach the scheduler's lastFrameTime, callbacks and requester; it
     * re-requests a frame only while the list, already pruned, is non-empty.
     */
    class FrameTicker {
        void tick() {
            lastFrameTime = SystemClock.uptimeMillis();
            dispatchCallbacks(lastFrameTime);
            if (callbacks.size() > 0) {
                getRequester().requestFrame(); 
            }
        }
    }
}
