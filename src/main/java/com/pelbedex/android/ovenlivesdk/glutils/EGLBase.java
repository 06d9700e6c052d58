package com.pelbedex.android.ovenlivesdk.glutils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * A GLES2 EGL context for an EglTask thread, and the window or pbuffer surfaces it draws into.
 */
public class EGLBase {
    // From the EGL_ANDROID_recordable extension; EGL14 has no constant for it.
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * A context to share textures with.
     */
    public interface IContext {
        EGLContext getEGLContext();
    }

    /**
     * A drawing surface bound to this EGLBase's context.
     */
    public interface IEglSurface {
        void makeCurrent();
        void swap();
        void release();
    }

    private final EGLDisplay mDisplay;
    private final EGLConfig mConfig;
    private final EGLContext mContext;

    /**
     * @param sharedContext context to share with, or null for none
     */
    EGLBase(IContext sharedContext) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }

        // Window surfaces here are encoder inputs, hence recordable; the pbuffer bit is for the
        // task's own surface.
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, EGL14.EGL_TRUE,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] == 0) {
            throw new RuntimeException("No matching EGL config");
        }
        mConfig = configs[0];

        EGLContext shared = sharedContext != null
                ? sharedContext.getEGLContext() : EGL14.EGL_NO_CONTEXT;
        int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, shared, contextAttribs, 0);
        if (mContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed");
        }
    }

    /**
     * Wraps a Surface, SurfaceTexture or SurfaceHolder. Releasing the result leaves the
     * underlying object to its owner.
     */
    public IEglSurface createFromSurface(Object surface) {
        int[] attribs = { EGL14.EGL_NONE };
        return new EglSurface(EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, attribs, 0));
    }

    IEglSurface createOffscreen(int width, int height) {
        int[] attribs = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };
        return new EglSurface(EGL14.eglCreatePbufferSurface(mDisplay, mConfig, attribs, 0));
    }

    /**
     * Unbinds and destroys the context. Surfaces must be released first.
     */
    void release() {
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglReleaseThread();
        // Android reference-counts eglInitialize, so other users of the display are unaffected.
        EGL14.eglTerminate(mDisplay);
    }

    private class EglSurface implements IEglSurface {
        private final EGLSurface mSurface;

        EglSurface(EGLSurface surface) {
            mSurface = surface;
        }

        @Override
        public void makeCurrent() {
            EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
            // GL sets the viewport only the first time a context is made current, and that is the
            // task's 1x1 pbuffer, so each surface sets its own full size here.
            int[] size = new int[2];
            EGL14.eglQuerySurface(mDisplay, mSurface, EGL14.EGL_WIDTH, size, 0);
            EGL14.eglQuerySurface(mDisplay, mSurface, EGL14.EGL_HEIGHT, size, 1);
            GLES20.glViewport(0, 0, size[0], size[1]);
        }

        @Override
        public void swap() {
            EGL14.eglSwapBuffers(mDisplay, mSurface);
        }

        @Override
        public void release() {
            EGL14.eglDestroySurface(mDisplay, mSurface);
        }
    }
}
