package com.pelbedex.android.ovenlivesdk.gles;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over an Android Surface, such as a video encoder's input surface.
 */
public class WindowSurface {
    private final EglCore mEglCore;
    private final EGLSurface mEGLSurface;
    // Non-null only when this object owns the Surface and releases it.
    private final Surface mSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mEGLSurface = eglCore.createWindowSurface(surface);
        mSurface = releaseSurface ? surface : null;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    /**
     * Stamps the next swapped frame, which the encoder uses as its timestamp.
     */
    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEGLSurface, nsecs);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    public void release() {
        mEglCore.releaseSurface(mEGLSurface);
        if (mSurface != null) {
            mSurface.release();
        }
    }
}
