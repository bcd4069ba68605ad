/*
 * Base for playable animations: subclasses supply the play controls and state queries, and report
 * start, end and stop to the one listener held here.
 */
package com.meizu.flyme.activeview.moveline;

/**
 * Something that plays over time and reports to one AnimationListener.
 */
public abstract class Animation {

    /**
     * Holds a single listener; each call to setAnimationListener replaces the previous one.
     */
    protected AnimationListener mAnimationListener;

    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public abstract void play();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void reverse();

    public abstract boolean isRunning();

    public abstract boolean isPaused();

    public abstract void setCurrentPlayTime(long playTime);

    public abstract int getDuration();
}
