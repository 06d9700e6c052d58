/*
 * Base for encoders that do their codec work on a dedicated Looper thread. start() spawns that
 * thread, waits on _ReadyFence until run() has created the EncoderHandler, then sets the capture
 * flag and posts MSG_START_RECORDING. stop() posts MSG_STOP_RECORDING and clears the flag, and
 * release() also posts MSG_QUIT, which ends the loop, then reports onClose. The handler turns each
 * message into a call on openCodec, closeCodec or handlerFrameAvailable, so those hooks all run on
 * the encoder thread.
 */
package com.pelbedex.android.ovenlivesdk.av;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class OvenEncoder implements  Runnable{

    private static final String TAG = "OvenLiveKit::Encoder";
    public static final int MSG_START_RECORDING = 0;
    public static final int MSG_STOP_RECORDING = 1;
    public static final int MSG_FRAME_AVAILABLE = 2;
    public static final int MSG_QUIT = 4;
    public MediaCodec.BufferInfo _bufferInfo;
    public MediaCodec _mediaCodec;
    public MediaFormat _mediaFormat;
    public boolean _Ready;
    public boolean _Running;
    /**
     * Written by the encoder thread in run() and read by callers under _ReadyFence; it is null
     * before the thread is ready and after its loop ends.
     */
    public volatile EncoderHandler _Handler;

    protected OvenMuxer _muxer = null;
    protected Callback _callback;
    /**
     * Volatile because the caller of start and stop sets it while subclass capture threads read
     * it.
     */
    protected volatile boolean _isCapturingNow = false;

    protected abstract void openCodec();
    protected abstract void closeCodec();
    protected abstract int getAudioSampleRate();
    protected abstract int getAudioChannelLayout();
    protected abstract int getAudioProfileLevel();
    protected abstract void handlerFrameAvailable(float[] transform, long timestamp);

    public void setCallback(Callback callback){
        _callback = callback;
    }
    public boolean start() throws IOException {
        if (isCapturingNow())
            return true;

        synchronized (_ReadyFence) {
            // The Looper thread keeps running after stop() until MSG_QUIT ends it, so a start()
            // while it is still running takes this branch and returns false.
            if (_Running) {
                Log.w(TAG, "Encoder thread already running");
                return false;
            }
            _Running = true;
            new Thread(this, "TextureMovieEncoder").start();
            // Waits in a loop on _Ready rather than once, so a wakeup or interrupt before run()
            // sets it simply waits again; after the loop _Handler is non-null.
            while (!_Ready) {
                try {
                    _ReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }
        _currentTimestamp = 0;
        // Set first, as the capture thread that openCodec starts runs only while it holds.
        _isCapturingNow = true;
        _Handler.sendMessage(_Handler.obtainMessage(MSG_START_RECORDING));

        return true;
    }

    public boolean stop() {
        if (!isCapturingNow()) {
            return true;
        }
        synchronized (_ReadyFence) {
            if (_Handler != null) {
                _Handler.sendMessage(_Handler.obtainMessage(MSG_STOP_RECORDING));
            }
        }
        // The flag is cleared after the stop message is posted; the handler's closeCodec may be
        // waiting for capture threads that exit only once they see it false.
        _isCapturingNow = false;

        return true;
    }

    public void release() {
        stop();
        synchronized (_ReadyFence) {
            if (_Handler != null) {
                _Handler.sendMessage(_Handler.obtainMessage(MSG_QUIT));
            }
        }
        _isCapturingNow = false;

        if(_callback != null){
            _callback.onClose();
        }

    }

    public boolean isCapturingNow() {
        return _isCapturingNow;
    }

    public Object _ReadyFence = new Object();
    public long _currentTimestamp;
    public long getCurrentTimestamp(){
        return _currentTimestamp;
    }

    @Override
    public void run() {
        // prepare must come before the Handler is created, because a Handler binds to the looper
        // of the thread that builds it.
        Looper.prepare();
        synchronized(_ReadyFence) {
            _Handler = new OvenEncoder.EncoderHandler(this);
            _Ready = true;
            _ReadyFence.notify();
        }
        Log.d(TAG, "Encoder thread start");
        Looper.loop();

        Log.d(TAG, "Encoder thread exiting");
        // Clearing _Running and _Ready lets a later start() spawn a new thread.
        synchronized(_ReadyFence) {
            _Running = _Ready = false;
            _Handler = null;
        }
    }

    public void OnFrameAvailable(SurfaceTexture st) {
        synchronized(_ReadyFence) {

            float[] transform = new float[16];      // TODO - avoid alloc every frame
            st.getTransformMatrix(transform);
            long timestamp = st.getTimestamp();
            // Zero-timestamp frames are dropped before any message is sent.
            if (timestamp == 0) {
                // drop frames that have a zero timestamp
                Log.w(TAG, "SurfaceTexture with timestamp of zero");
                return;
            }

            // Message args are ints, so the 64-bit timestamp travels as its high and low 32 bits
            // and is rebuilt in EncoderHandler.
            _Handler.sendMessage(_Handler.obtainMessage(MSG_FRAME_AVAILABLE,
                    (int) (timestamp >> 32), (int) timestamp, transform));
        }
    }

    public static class EncoderHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep the encoder reachable; once it has been
         * collected, messages are dropped with a warning.
         */
        private WeakReference<OvenEncoder> mWeakEncoder;

        public EncoderHandler(OvenEncoder encoder) {
            mWeakEncoder = new WeakReference<OvenEncoder>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            OvenEncoder encoder = mWeakEncoder.get();
            if (encoder == null) {
                Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START_RECORDING:
                    Log.e(TAG, "MSG_START_RECODING");
                    encoder.openCodec();
                    break;
                case MSG_STOP_RECORDING:
                    encoder.closeCodec();
                    break;
                case MSG_FRAME_AVAILABLE:
                    // Masking the low half undoes its sign extension. For 0x180000000, arg1 is 1
                    // and arg2 is the negative int 0x80000000; the mask restores 0x80000000 before
                    // the OR with 1 << 32.
                    long timestamp = (((long) msg.arg1) << 32) |
                            (((long) msg.arg2) & 0xffffffffL);
                    encoder.handlerFrameAvailable((float[]) obj, timestamp);
                    break;
                case MSG_QUIT:
                    // Ends Looper.loop() in run(), which then clears the thread state.
                    Looper.myLooper().quit();
                    break;
                default:
                    // Any other message code is thrown as a runtime error on the encoder thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    public interface Callback{
        void onStart();
        void onStreaming();
        void onStreamingError();
        void onStop();
        void onClose();
    }
}
