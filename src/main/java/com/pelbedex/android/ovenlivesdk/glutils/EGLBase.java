package com.pelbedex.android.ovenlivesdk.glutils;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.pelbedex.android.ovenlivesdk.gles.EglCore;

/**
 * The recordable GLES2 EGL context of an EglTask thread, and the window or pbuffer surfaces it
 * draws into.
 */
public class EGLBase extends EglCore {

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

    /**
     * @param sharedContext context to share with, or null for none
     */
    EGLBase(IContext sharedContext) {
        // Window surfaces here are encoder inputs, hence recordable.
        super(sharedContext != null ? sharedContext.getEGLContext() : null, FLAG_RECORDABLE);
    }

    /**
     * Wraps a Surface, SurfaceTexture or SurfaceHolder. Releasing the result leaves the
     * underlying object to its owner.
     */
    public IEglSurface createFromSurface(Object surface) {
        return new EglSurface(createWindowSurface(surface));
    }

    IEglSurface createOffscreen(int width, int height) {
        return new EglSurface(createOffscreenSurface(width, height));
    }

    private class EglSurface implements IEglSurface {
        private final EGLSurface mSurface;

        EglSurface(EGLSurface surface) {
            mSurface = surface;
        }

        @Override
        public void makeCurrent() {
            EGLBase.this.makeCurrent(mSurface);
            // GL sets the viewport only the first time a context is made current, and that is the
            // task's 1x1 pbuffer, so each surface sets its own full size here.
            int[] size = querySize(mSurface);
            GLES20.glViewport(0, 0, size[0], size[1]);
        }

        @Override
        public void swap() {
            swapBuffers(mSurface);
        }

        @Override
        public void release() {
            releaseSurface(mSurface);
        }
    }
}
