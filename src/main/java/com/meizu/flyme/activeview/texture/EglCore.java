/*
 * Sets up EGL in the constructor: it initializes the default display, picks an RGBA8888 config for
 * the requested OpenGL ES version and creates a context. Window surfaces are then made, bound and
 * swapped against that display and context. Failures of setup, surface creation and makeCurrent
 * throw RuntimeException. release undoes everything and leaves the object empty, so a second
 * release does nothing.
 */
package com.meizu.flyme.activeview.texture;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL display and an OpenGL ES context of the given client version, which window surfaces are
 * made on.
 */
public class EglCore {
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mConfig;

    /**
     * @param sharedContext a context to share textures with, or null
     * @param version       the OpenGL ES version, 2 or 3
     */
    public EglCore(EGLContext sharedContext, int version) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] versions = new int[2];
        // eglInitialize writes the EGL major and minor versions into versions[0] and versions[1].
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, versions, 0, versions, 1)) {
            throw new RuntimeException("Can't initialize EGL");
        }
        // A version of 3 or more asks for ES3-renderable configs; anything lower falls back to
        // ES2.
        int renderable = version >= 3 ? 0x40 /* EGL_OPENGL_ES3_BIT_KHR */ : EGL14.EGL_OPENGL_ES2_BIT;
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, renderable, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config and uses it; no match throws.
        if (!EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("No EGL config for OpenGL ES " + version);
        }
        mConfig = configs[0];
        // The context's client version is 3 for version 3 or more and 2 otherwise, matching the
        // config chosen above.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, version >= 3 ? 3 : 2, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, mConfig,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttributes, 0);
        if (mContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("Can't create an EGL context");
        }
    }

    public EGLSurface createWindowSurface(Object surface) {
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface,
                new int[]{EGL14.EGL_NONE}, 0);
        // A failed window surface creation throws instead of returning an unusable surface.
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Can't create an EGL window surface");
        }
        return eglSurface;
    }

    public void makeCurrent(EGLSurface surface) {
        if (!EGL14.eglMakeCurrent(mDisplay, surface, surface, mContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers(EGLSurface surface) {
        // Returns false on failure instead of throwing.
        return EGL14.eglSwapBuffers(mDisplay, surface);
    }

    public void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(mDisplay, surface);
    }

    public void release() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context from this thread before destroying it, then terminates the
            // display.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mDisplay, mContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mDisplay);
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
    }
}
