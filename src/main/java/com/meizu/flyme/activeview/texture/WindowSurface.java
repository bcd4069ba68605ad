/*
 * Wraps one EGL window surface created by the given EglCore, and routes make-current, buffer swaps
 * and release through that same core.
 */
package com.meizu.flyme.activeview.texture;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An EGL window surface over a Surface or SurfaceTexture, drawn with an EglCore's context.
 */
public class WindowSurface {
    private final EglCore mEglCore;
    private EGLSurface mSurface;

    public WindowSurface(EglCore eglCore, Object surface) {
        mEglCore = eglCore;
        mSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mSurface);
    }

    public void release() {
        // Release can run more than once: after the first call the field holds EGL_NO_SURFACE, so
        // later calls skip releaseSurface.
        if (mSurface != EGL14.EGL_NO_SURFACE) {
            mEglCore.releaseSurface(mSurface);
            mSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
