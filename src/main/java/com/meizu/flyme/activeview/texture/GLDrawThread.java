/*
 * Runs one render loop on its own thread. It creates an ES 2 context and a window surface on this
 * thread, builds the renderer, then draws and swaps frames with a sleep between them. It checks
 * the shared stop flag before each frame. Errors end the loop with a log entry, and EGL objects
 * are released on the way out.
 */
package com.meizu.flyme.activeview.texture;

import android.graphics.SurfaceTexture;

import com.meizu.flyme.activeview.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Draws a GLBaseRender on a surface, one frame per sleep time, until the stop flag is set.
 * TIME is the shared animation clock (0 to 360) the frames are drawn at.
 */
public class GLDrawThread extends Thread {
    /**
     * Static and volatile, so a value written by another thread is seen by every draw thread at
     * its next frame.
     */
    public static volatile float TIME = 0f;
    private static volatile int sSleepTime = 16;

    private final SurfaceTexture mSurface;
    private final GLBaseRender mRender;
    private final AtomicBoolean mStop;

    public GLDrawThread(SurfaceTexture surface, GLBaseRender render, AtomicBoolean stop) {
        super("GLDrawThread");
        mSurface = surface;
        mRender = render;
        mStop = stop;
    }

    public static int getSleepTime() {
        return sSleepTime;
    }

    public static void setSleepTime(int time) {
        // Clamped to at least 1 ms, so the loop always yields between frames.
        sSleepTime = Math.max(1, time);
    }

    @Override
    public void run() {
        EglCore eglCore = null;
        WindowSurface windowSurface = null;
        try {
            eglCore = new EglCore(null, 2);
            windowSurface = new WindowSurface(eglCore, mSurface);
            // The context must be current on this thread before the renderer creates its program
            // and texture.
            windowSurface.makeCurrent();
            mRender.onSurfaceCreated();
            while (!mStop.get()) {
                mRender.onDrawFrame(TIME);
                windowSurface.swapBuffers();
                // An interrupt during this sleep ends the loop through the InterruptedException
                // catch below.
                Thread.sleep(sSleepTime);
            }
        } catch (InterruptedException e) {
            // stop drawing
        } catch (RuntimeException e) {
            LogUtil.e("GLDrawThread", "GL drawing failed: " + e.getMessage());
        } finally {
            // The surface is released before the EGL core it was made on.
            if (windowSurface != null) {
                windowSurface.release();
            }
            if (eglCore != null) {
                eglCore.release();
            }
        }
    }
}
