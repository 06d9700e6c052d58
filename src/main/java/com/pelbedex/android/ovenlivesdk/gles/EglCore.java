package com.pelbedex.android.ovenlivesdk.gles;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * A GLES2 EGL context on the default display, optionally sharing objects with another context.
 * WindowSurface and glutils.EGLBase do their EGL work through the protected methods here.
 */
public class EglCore {
    public static final int FLAG_RECORDABLE = 0x01;
    // From the EGL_ANDROID_recordable extension; EGL14 has no constant for it.
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final EGLDisplay mDisplay;
    private final EGLConfig mConfig;
    private final EGLContext mContext;

    /**
     * @param sharedContext context to share textures with, or null for none
     * @param flags 1 asks for a config that can render into a video encoder surface
     */
    public EglCore(EGLContext sharedContext, int flags) {
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }

        boolean recordable = (flags & FLAG_RECORDABLE) != 0;
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, recordable ? EGL14.EGL_TRUE : EGL14.EGL_FALSE,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] == 0) {
            throw new RuntimeException("No matching EGL config");
        }
        mConfig = configs[0];

        int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, sharedContext, contextAttribs, 0);
        if (mContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed");
        }
    }

    /**
     * Unbinds and destroys the context. Surfaces must be released first.
     */
    public void release() {
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglReleaseThread();
        // Android reference-counts eglInitialize, so other users of the display are unaffected.
        EGL14.eglTerminate(mDisplay);
    }

    /**
     * @param surface a Surface, SurfaceTexture or SurfaceHolder
     */
    protected EGLSurface createWindowSurface(Object surface) {
        int[] surfaceAttribs = { EGL14.EGL_NONE };
        return EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, surfaceAttribs, 0);
    }

    protected EGLSurface createOffscreenSurface(int width, int height) {
        int[] surfaceAttribs = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };
        return EGL14.eglCreatePbufferSurface(mDisplay, mConfig, surfaceAttribs, 0);
    }

    /**
     * @return width and height
     */
    protected int[] querySize(EGLSurface surface) {
        int[] size = new int[2];
        EGL14.eglQuerySurface(mDisplay, surface, EGL14.EGL_WIDTH, size, 0);
        EGL14.eglQuerySurface(mDisplay, surface, EGL14.EGL_HEIGHT, size, 1);
        return size;
    }

    protected void makeCurrent(EGLSurface surface) {
        EGL14.eglMakeCurrent(mDisplay, surface, surface, mContext);
    }

    protected boolean swapBuffers(EGLSurface surface) {
        return EGL14.eglSwapBuffers(mDisplay, surface);
    }

    protected void setPresentationTime(EGLSurface surface, long nsecs) {
        EGLExt.eglPresentationTimeANDROID(mDisplay, surface, nsecs);
    }

    protected void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(mDisplay, surface);
    }
}
