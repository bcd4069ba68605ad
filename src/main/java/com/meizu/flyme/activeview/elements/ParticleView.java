/*
 * Builds particle systems from the given bundles and drives them from onDraw. While running, each
 * frame passes the milliseconds since the previous frame to every system and asks for another
 * frame; while paused, systems are drawn with no time passing. Start and stop clear the systems,
 * pause and resume keep them.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.flyme.activeview.graphicsanim.renderable.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one particle system per Bundle whose "className" names ParticleSystem, advancing them
 * every frame while the animation runs.
 */
public class ParticleView extends View implements ActiveAnimation {

    private final List<ParticleSystem> mSystems = new ArrayList<>();
    private boolean mRunning;
    private long mLastFrame;

    public ParticleView(Context context, AttributeSet attrs, List<Bundle> bundles) {
        super(context, attrs);
        if (bundles != null) {
            for (Bundle bundle : bundles) {
                // Bundles for other classes are skipped.
                if (ParticleSystem.CLASS_NAME.equals(bundle.getString("className"))) {
                    mSystems.add(new ParticleSystem(bundle));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // For example frames at 1000 and 1016 ms advance 16 ms; a frame drawn while paused
        // advances 0.
        long elapsed = mRunning ? now - mLastFrame : 0;
        mLastFrame = now;
        for (ParticleSystem system : mSystems) {
            // The current size is passed every frame, so a resize reaches the systems at once.
            system.update(elapsed, getWidth(), getHeight());
            system.draw(canvas);
        }
        if (mRunning) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void startAnimation() {
        for (ParticleSystem system : mSystems) {
            system.clear();
        }
        resumeAnimation();
    }

    @Override
    public void stopAnimation() {
        mRunning = false;
        for (ParticleSystem system : mSystems) {
            system.clear();
        }
        invalidate();
    }

    @Override
    public void pauseAnimation() {
        mRunning = false;
    }

    @Override
    public void resumeAnimation() {
        // Counting from now keeps the time spent paused out of the first frame after resume.
        mLastFrame = SystemClock.uptimeMillis();
        mRunning = true;
        invalidate();
    }
}
