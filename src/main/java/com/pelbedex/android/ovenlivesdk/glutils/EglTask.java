package com.pelbedex.android.ovenlivesdk.glutils;

import java.util.ArrayDeque;

/**
 * Runs queued events in order on one thread that holds an EGL context. The owner starts a Thread
 * with this Runnable; run() sets up EGL with a 1x1 pbuffer surface current, calls onStart(), runs
 * events until releaseSelf(), then calls onStop() and tears EGL down.
 */
public abstract class EglTask implements Runnable {
    private final EGLBase.IContext mSharedContext;
    // Guards itself and mReleaseRequested.
    private final ArrayDeque<Runnable> mQueue = new ArrayDeque<>();
    private boolean mReleaseRequested = false;
    private EGLBase mEgl;
    private EGLBase.IEglSurface mOffscreen;

    /**
     * @param sharedContext context to share with, or null for none
     * @param maxRequest    not used; the event queue is unbounded
     */
    public EglTask(EGLBase.IContext sharedContext, int maxRequest) {
        mSharedContext = sharedContext;
    }

    /** Called on the task thread once EGL is set up, before any event runs. */
    protected abstract void onStart();

    /** Called on the task thread after the last event, while EGL is still current. */
    protected abstract void onStop();

    /** Called when an event throws. Returning true ends the task. */
    protected abstract boolean onError(Exception e);

    protected abstract Object processRequest(int request, int arg1, int arg2, Object obj);

    protected EGLBase getEgl() {
        return mEgl;
    }

    /**
     * Makes the task's own pbuffer surface current again, e.g. after drawing to another surface.
     */
    protected void makeCurrent() {
        mOffscreen.makeCurrent();
    }

    public void queueEvent(Runnable event) {
        synchronized (mQueue) {
            mQueue.add(event);
            mQueue.notifyAll();
        }
    }

    /**
     * Ends the task after the running event, if any. Events still queued are dropped.
     */
    public void releaseSelf() {
        synchronized (mQueue) {
            mReleaseRequested = true;
            mQueue.notifyAll();
        }
    }

    @Override
    public void run() {
        mEgl = new EGLBase(mSharedContext);
        mOffscreen = mEgl.createOffscreen(1, 1);
        mOffscreen.makeCurrent();
        onStart();

        while (true) {
            Runnable event;
            synchronized (mQueue) {
                while (mQueue.isEmpty() && !mReleaseRequested) {
                    try {
                        mQueue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the task like releaseSelf().
                        mReleaseRequested = true;
                    }
                }
                if (mReleaseRequested) {
                    break;
                }
                event = mQueue.poll();
            }
            try {
                event.run();
            } catch (Exception e) {
                if (onError(e)) {
                    break;
                }
            }
        }

        onStop();
        mOffscreen.release();
        mEgl.release();
    }
}
