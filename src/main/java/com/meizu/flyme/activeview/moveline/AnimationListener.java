package com.meizu.flyme.activeview.moveline;

/**
 * Told when an animation starts, ends by itself, or is stopped.
 */
public interface AnimationListener {

    void onAnimationStart(Animation animation);

    void onAnimationEnd(Animation animation);

    void onAnimationStopped(Animation animation);
}
