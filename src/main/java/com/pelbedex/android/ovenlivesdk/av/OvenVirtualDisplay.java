/*
 * Mirrors a MediaProjection screen capture into an encoder Surface through OpenGL ES. onStart
 * builds an external texture with its SurfaceTexture and Surface, points a virtual display at that
 * Surface, wraps the caller's Surface as an EGL surface and queues mDrawTask. Frame-available
 * callbacks on a private HandlerThread set requestDraw under mSync. mDrawTask latches that frame,
 * draws the texture into the encoder surface, requeues itself and paces itself with a sleep.
 * setParameters must come before onStart, and start and stop only toggle mIsRecording, which the
 * draw loop polls.
 */
package com.pelbedex.android.ovenlivesdk.av;

import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.pelbedex.android.ovenlivesdk.glutils.EGLBase;
import com.pelbedex.android.ovenlivesdk.glutils.EglTask;
import com.pelbedex.android.ovenlivesdk.glutils.GLDrawer2D;

public class OvenVirtualDisplay extends EglTask {
    private static final String TAG = "OvenVirtualDisplay";

    /**
     * Hosts the frame-available and virtual display callbacks, so they run apart from the thread
     * that runs mDrawTask.
     */
    HandlerThread thread = null;
    private Handler mHandler;

    private MediaProjection _mediaProjection = null;
    private Surface mSurface = null;

    private int _width;
    private int _height;
    private int _density;
    private float _fps;

    private VirtualDisplay display;
    private Surface mSourceSurface;
    private GLDrawer2D mDrawer;
    private int mTexId;
    /**
     * Holds the transform of the last latched frame; it is kept between passes, so a pass with no
     * new frame redraws with the same matrix.
     */
    private final float[] mTexMatrix = new float[16];

    private SurfaceTexture mSourceTexture;
    private EGLBase.IEglSurface mEncoderSurface;

    private final Object mSync = new Object();
    /**
     * Volatile because the listener thread and the draw task both read it without always holding
     * mSync.
     */
    private volatile boolean mIsRecording = false;

    private long mIntervals;

    private final VirtualDisplay.Callback mCallback = new VirtualDisplay.Callback() {
        @Override
        public void onPaused() {
            Log.v(TAG, "Callback#onPaused:");
        }

        @Override
        public void onResumed() {
            Log.v(TAG, "Callback#onResumed:");
        }

        @Override
        public void onStopped() {
            Log.v(TAG, "Callback#onStopped:");
        }
    };

    public OvenVirtualDisplay(EGLBase.IContext shared_context, int max_request) {
        super(shared_context, max_request);
    }

    /**
     * onStart reads every value stored here, so this call must come first.
     */
    public void setParameters(MediaProjection mediaProjection, int width, int height, int density, float fps, Surface surface) {
        _mediaProjection = mediaProjection;
        _width = width;
        _height = height;
        _density = density;
        _fps = fps;
        mSurface = surface;
    }

    public void start() {
        // A zero timestamp makes the next draw pass restart its pacing from the current time
        // rather than from an old deadline.
        _next_timestamp = 0;
        mIsRecording = true;
    }

    public void stop() {
        // The next draw pass sees false, skips drawing and calls releaseSelf instead of queueing
        // itself again.
        mIsRecording = false;
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");

        thread = new HandlerThread(TAG);
        thread.start();

        mHandler = new Handler(thread.getLooper());

        mDrawer = new GLDrawer2D();
        mTexId = GLDrawer2D.initTex();

        mSourceTexture = new SurfaceTexture(mTexId);
        // Sizes the texture's buffers to match the virtual display created below.
        mSourceTexture.setDefaultBufferSize(_width, _height);
        // Frame callbacks are delivered on mHandler's thread, not on the drawing thread.
        mSourceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener, mHandler);
        mSourceSurface = new Surface(mSourceTexture);

        mEncoderSurface = getEgl().createFromSurface(mSurface);

        // Computes 1000 / (_fps / 1000), which is 1,000,000 / _fps truncated; with _fps 30000 this
        // gives 33, and the draw task uses it in millisecond arithmetic.
        mIntervals = (long)(1000f / (_fps / 1000f));

        // The display renders into mSourceSurface, so each mirrored frame lands in mSourceTexture
        // and fires mOnFrameAvailableListener.
        display = _mediaProjection.createVirtualDisplay("Capturing Display",
                _width, _height, _density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mSourceSurface, mCallback, mHandler);

        // Starts the draw loop, which keeps queueing itself while mIsRecording is true.
        queueEvent(mDrawTask);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");

        if (mDrawer != null) {
            mDrawer.release();
            mDrawer = null;
        }
        if (mSourceSurface != null) {
            mSourceSurface.release();
            mSourceSurface = null;
        }
        if (mSourceTexture != null) {
            mSourceTexture.release();
            mSourceTexture = null;
        }
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
        // Switches back to the task's own EGL surface, as the draw task does after each swap, once
        // the encoder surface is released.
        makeCurrent();

        if (display != null) {
            display.release();
        }

        if(mHandler != null) {
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    @Override
    protected boolean onError(Exception e) {
        // Returning false reports the exception as not handled by this class.
        return false;
    }

    @Override
    protected Object processRequest(int request, int arg1, int arg2, Object obj) {
        // No requests are handled here; all drawing comes from mDrawTask.
        return null;
    }

    private final SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener
            = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture st) {
            // Frames arriving while not recording are not flagged, so the draw task does not latch
            // them.
            if(mIsRecording) {
                synchronized (mSync) {
                    requestDraw = true;
                    mSync.notifyAll();
                }
            }
        }
    };

    /**
     * Guarded by mSync: the listener sets it and the draw task clears it.
     */
    private boolean requestDraw = false;
    private int _stat_frame_count = 0;
    private int _stat_draw_count = 0;
    private long _next_timestamp = 0;
    private long _curr_timestamp = 0;
    private final Runnable mDrawTask = new Runnable() {
        @Override
        public void run() {
            synchronized (mSync) {
                // updateTexImage runs only when a frame was flagged, at most once per flag.
                if(requestDraw) {
                    if(mIsRecording) {
                        mSourceTexture.updateTexImage();
                        mSourceTexture.getTransformMatrix(mTexMatrix);
                        _stat_frame_count++;
                    }
                    // Cleared even when not recording, so a stale flag cannot trigger a latch
                    // after a restart.
                    requestDraw = false;
                }
            }
            // Draws on every pass while recording, even without a new frame, so the encoder gets
            // the last image again at the paced rate.
            if(mIsRecording) {
                _stat_draw_count++;
                mEncoderSurface.makeCurrent();
                mDrawer.draw(mTexId, mTexMatrix);
                mEncoderSurface.swap();
                makeCurrent();
                // Clears the task's own surface after switching back from the encoder surface.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glFlush();
                synchronized (mSync) {
                    mSync.notifyAll();
                }
                queueEvent(this);
            } else {
                releaseSelf();
            }

            _curr_timestamp = System.currentTimeMillis();
            long delay = _next_timestamp - _curr_timestamp;
            // Example with mIntervals 33: next 1000 and now 990 gives a delay of 10 and next 1033.
            // If now is 2100 the delay is -1100, so next is reset to 2100 and becomes 2133. The
            // first pass after start always resets, because next is 0.
            if(_next_timestamp <= 0 || delay < -1000) {
                _next_timestamp = _curr_timestamp;
            }
            _next_timestamp += mIntervals;
            // Clamps the sleep to 1..mIntervals ms, so a late pass still yields briefly and an
            // early one never waits longer than one interval.
            if(delay <= 0) {
                delay = 1;
            } else if (delay >= mIntervals) {
                delay = mIntervals;
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
}
