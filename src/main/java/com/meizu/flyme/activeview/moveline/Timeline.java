/*
 * Schedules tweens of view items on one clock and drives them all with a single ValueAnimator,
 * whose value from 0 to 1 is scaled to milliseconds of the cycle. Adding a tween marks the
 * timeline unprepared. Play, reverse and setCurrentPlayTime first run prepare, which orders the
 * tweens by start and fixes each one's starting values; applyAt writes to the items only after
 * that. The mStopping flag, set by play and stop just before they end the animator, lets the end
 * callback report a stop instead of a natural end.
 */
package com.meizu.flyme.activeview.moveline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.meizu.flyme.activeview.moveline.item.FrameStyle;
import com.meizu.flyme.activeview.moveline.item.ViewTweenItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tweens placed at times on one clock (times in ms). Each tween starts from where the previous
 * tween of the same item on this timeline left off (the item's values when first played, for the
 * first one). A repeating timeline holds its end state for the repeat delay between rounds.
 */
public class Timeline extends Animation {

    /**
     * One scheduled move: from is filled in by prepare, and start and duration are milliseconds on
     * the timeline, never negative.
     */
    private static class Tween {
        ViewTweenItem item;
        FrameStyle to;
        FrameStyle from;
        TimeInterpolator interpolator;
        long start;
        long duration;
    }

    private final List<Tween> mTweens = new ArrayList<>();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * False whenever the tweens change; applyAt does nothing until prepare sets it again.
     */
    private boolean mPrepared;
    /**
     * Set just before the animator is cancelled or ended on purpose, then read and cleared by the
     * end callback.
     */
    private boolean mStopping;
    private int mRepeatCount;
    private int mRepeatMode = ValueAnimator.RESTART;
    private long mDelayTime;
    private long mRepeatDelay;

    public Timeline() {
        // Linear, so the animated value is proportional to elapsed time; each tween applies its
        // own easing in applyAt.
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: with a 1500 ms cycle and an animated value of 0.4, every tween is
                // evaluated at timeline time 600.
                applyAt((float) animation.getAnimatedValue() * cycleLength());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart(Timeline.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before notifying, so a later natural end is not mistaken for a stop.
                boolean stopped = mStopping;
                mStopping = false;
                if (mAnimationListener != null) {
                    if (stopped) {
                        mAnimationListener.onAnimationStopped(Timeline.this);
                    } else {
                        mAnimationListener.onAnimationEnd(Timeline.this);
                    }
                }
            }
        });
    }

    public Timeline to(ViewTweenItem item, int duration, FrameStyle style,
            TimeInterpolator interpolator, int startTime, int delay, int repeatDelay) {
        Tween tween = new Tween();
        tween.item = item;
        tween.to = style;
        tween.interpolator = interpolator;
        // A negative startTime plus delay clamps to 0, so the tween begins with the clock.
        tween.start = Math.max(0, startTime + delay);
        tween.duration = Math.max(0, duration);
        mTweens.add(tween);
        // Only a positive per-tween repeat delay in ms replaces the timeline's, and the last such
        // call wins; note that setRepeatDelay takes seconds instead.
        if (repeatDelay > 0) {
            mRepeatDelay = repeatDelay;
        }
        // Forces the next play to recompute starting values, because the new tween may follow
        // others of the same item.
        mPrepared = false;
        return this;
    }

    public Timeline to(ViewTweenItem item, int duration, FrameStyle style, int startTime, int delay) {
        return to(item, duration, style, null, startTime, delay, 0);
    }

    /** -1 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount;
    }

    /** 2 plays every other round backwards; anything else restarts each round. */
    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode == ValueAnimator.REVERSE ? ValueAnimator.REVERSE : ValueAnimator.RESTART;
    }

    /** The wait before the first round, in ms. */
    public void setDelayTime(long delayTime) {
        mDelayTime = Math.max(0, delayTime);
    }

    /** The pause between rounds, in seconds. */
    public void setRepeatDelay(float seconds) {
        mRepeatDelay = Math.max(0, Math.round(seconds * 1000f));
    }

    @Override
    public int getDuration() {
        long duration = 0;
        for (Tween tween : mTweens) {
            // The timeline lasts until its last tween ends; for example, tweens ending at 800 and
            // 1200 give 1200.
            duration = Math.max(duration, tween.start + tween.duration);
        }
        return (int) duration;
    }

    private long cycleLength() {
        // The repeat delay is added to each round only when repeating, and in that tail every
        // tween is past its end, so it holds its target. Example: 1000 ms of tweens, a repeat
        // delay of 500 and a repeat count of 2 give 1500 ms rounds.
        return getDuration() + (mRepeatCount != 0 ? mRepeatDelay : 0);
    }

    /**
     * Works out each tween's starting values, once, from the items' values now.
     */
    private void prepare() {
        if (mPrepared) {
            return;
        }
        List<Tween> ordered = mTweens;
        // Sorts mTweens in place, so applyAt later also walks the tweens in start order.
        Collections.sort(ordered, (a, b) -> Long.compare(a.start, b.start));
        Map<ViewTweenItem, FrameStyle> current = new HashMap<>();
        for (Tween tween : ordered) {
            FrameStyle state = current.get(tween.item);
            if (state == null) {
                state = new FrameStyle();
                current.put(tween.item, state);
            }
            // Read for every tween, but used only for properties that no earlier tween of this
            // item has set.
            FrameStyle origin = tween.item.captureFrameStyle(tween.to);
            FrameStyle from = new FrameStyle();
            for (String name : tween.to.getValues().keySet()) {
                Object value = state.getPropertyValue(name);
                // Example: an item at alpha 1 with tweens to alpha 0 at 0 ms and to alpha 0.5 at
                // 500 ms gets starting values 1 and 0. A property the item can't read, such as
                // trackPath, starts as null.
                from.setPropertyValue(name, value != null ? value : origin.getPropertyValue(name));
            }
            tween.from = from;
            // Records this tween's targets as the item's state for its next tween.
            state.getValues().putAll(tween.to.getValues());
        }
        mPrepared = true;
    }

    private void applyAt(float time) {
        if (!mPrepared) {
            return;
        }
        for (Tween tween : mTweens) {
            // Tweens that have not started yet leave their properties untouched.
            if (time < tween.start) {
                continue;
            }
            // Finished tweens are reapplied at fraction 1 on every frame; because they run in
            // start order, a later tween's write to a shared property wins. A zero-length tween
            // jumps to its target at its start.
            float fraction = tween.duration == 0 ? 1f : Math.min(1f, (time - tween.start) / tween.duration);
            if (tween.interpolator != null) {
                fraction = tween.interpolator.getInterpolation(fraction);
            }
            tween.item.update(tween.from, tween.to, fraction);
        }
    }

    /** Plays from the start; a running timeline starts over. */
    @Override
    public void play() {
        if (mTweens.isEmpty()) {
            return;
        }
        prepare();
        // When restarting, the end callback reports the old run as stopped before the new start.
        if (mAnimator.isStarted()) {
            mStopping = true;
            mAnimator.cancel();
        }
        // Every setting is reapplied on each play, so changes made since the last play take
        // effect.
        mAnimator.setDuration(cycleLength());
        mAnimator.setStartDelay(mDelayTime);
        mAnimator.setRepeatCount(mRepeatCount);
        mAnimator.setRepeatMode(mRepeatMode);
        mAnimator.start();
    }

    /** Jumps to the end state and reports the timeline stopped. */
    @Override
    public void stop() {
        if (mAnimator.isStarted()) {
            mStopping = true;
            // end() moves the animator to its final value, so applyAt sets the end state before
            // the end callback reports a stop.
            mAnimator.end();
        }
    }

    @Override
    public void pause() {
        mAnimator.pause();
    }

    @Override
    public void resume() {
        mAnimator.resume();
    }

    @Override
    public void reverse() {
        if (mTweens.isEmpty()) {
            return;
        }
        prepare();
        // Runs the animator backwards from its current point; with no prior play, it runs the
        // whole cycle from end to start.
        mAnimator.setDuration(cycleLength());
        mAnimator.reverse();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public boolean isPaused() {
        return mAnimator.isPaused();
    }

    /** Puts every item at its state at playTime (ms) of the first round. */
    @Override
    public void setCurrentPlayTime(long playTime) {
        if (mTweens.isEmpty()) {
            return;
        }
        prepare();
        long cycle = cycleLength();
        mAnimator.setDuration(cycle);
        // A zero cycle means every tween starts at 0 with no length, so time 0 already shows all
        // the targets.
        if (cycle == 0) {
            applyAt(0);
        } else {
            // Clamped to one cycle, so any later time shows the first round's end.
            mAnimator.setCurrentPlayTime(Math.min(playTime, cycle));
        }
    }
}
