/*
 * Runs one live broadcast session: the Builder checks that the source, destination, quality and
 * camera settings fit together, then fills a private constructor that also starts a report loop.
 * Public methods do their work at once and post internal message codes to SessionHandler, which
 * turns them into Callback events on the constructing thread. Muxer disconnections arrive the same
 * way, through the muxer callback. broadcastStart wires a fresh muxer to new video and audio
 * encoders. When the video codec's input surface is created, it is fed either by the camera view
 * or by a virtual display running on its own thread. release stops reporting, broadcast and
 * preview, then frees the muxer.
 */
package com.pelbedex.android.ovenlivesdk;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.pelbedex.android.ovenlivesdk.av.OvenAudioEncoder;
import com.pelbedex.android.ovenlivesdk.av.OvenMuxer;
import com.pelbedex.android.ovenlivesdk.av.OvenVideoEncoder;
import com.pelbedex.android.ovenlivesdk.av.OvenVirtualDisplay;
import com.pelbedex.android.ovenlivesdk.camera.OvenCameraView;
import com.pelbedex.android.ovenlivesdk.destination.DestinationUrl;
import com.pelbedex.android.ovenlivesdk.quality.AudioQuality;
import com.pelbedex.android.ovenlivesdk.quality.VideoQuality;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This is a live streaming class. Entrance to use OvenLiveKit.
 */
public class OvenLiveCore {
    private static final String TAG = "OvenLiveKit";

    // internal message
    public static final int INTERNAL_MSG_INITIALIZE             = 0;
    /**
     * INITIALIZE and SURFACE_CHANGED are handled alike: the first of either to arrive while a
     * callback is set fires onInitialized, and later ones do nothing.
     */
    public static final int INTERNAL_MSG_SURFACE_CHANGED        = 1;
    /**
     * The 100-range codes report broadcast results; each _ERR variant, and STOP, first runs
     * broadcastStopInternal on the handler thread before calling the callback.
     */
    public static final int INTERNAL_MSG_BROADCAST_START        = 100;
    public static final int INTERNAL_MSG_BROADCAST_START_ERR    = 101;
    public static final int INTERNAL_MSG_BROADCAST_STOP         = 102;
    public static final int INTERNAL_MSG_BROADCAST_STOP_ERR     = 103;

    // error code
    public static final int ERROR_CONNECTION_FAILED = 1000;

    /**
     * All delegate event method
     */
    public interface Callback {
        // initialize and uninitialize
        void onInitialized(OvenLiveCore session, int what, String info);

        // start and stop preview
        void onStartPreview(OvenLiveCore session, int what, String info);
        /**
         * In this class it is called only from the camera view callback, with what 0 and info
         * "success".
         */
        void onStopPreview(OvenLiveCore session, int what, String info);

        // start and stop broadcast
        void onStartBroadcast(OvenLiveCore session, int what, String info);
        /**
         * what is 0 for a requested stop, or the muxer's error number when the connection closed.
         */
        void onStopBroadcast(OvenLiveCore session, int what, String info);

        // report
        void onReport(OvenLiveCore session);
    }

    /**
     * The builder class for the parameters used to create a OvenLiveCore instance
     * To set the config. It is needed to create a OvenLiveCore.
     */
    public static class Builder {
        /**
         * Defaults to 0, which equals SOURCE_TYPE_NONE, so build rejects a builder whose setSource
         * was never called.
         */
        private int _sourceType;
        private DestinationUrl _destinationUrl   = null;
        private AudioQuality   _audioQuality     = null;
        private VideoQuality   _videoQuality     = null;
        private OvenCameraView _cameraView       = null;
        private Callback       _callback         = null;
        private MediaProjection _mediaProjection = null;

        /**
         * Set the stream type
         *
         Set source type
         * @param   sourceType  source type(SOURCE_TYPE_CAMARA_AND_MIC, SOURCE_TYPE_MIC, SOURCE_TYPE_SCREEN_AND_MIC)
         * @return  Builder class
         */
        public Builder setSource(int sourceType) { _sourceType = sourceType; return this; }

        /**
        Set destination uri of ome server
         * @param  destinationUrl     Url(see DestinationUrl class)
         * @return  Builder class
         */
        public Builder setDestination(DestinationUrl destinationUrl) { _destinationUrl = destinationUrl; return this; }

        /**
         Set media projection to handle information relating to an active projection
         * @param   mediaProjection
         * @return  Builder class
         */
        public Builder setMediaProjection(MediaProjection mediaProjection) { _mediaProjection = mediaProjection; return this; }

        /**
         Set audio quality
         * @param   audioQuality      Audio quality object
         * @return  Builder class
         */
        public Builder setAudioQuality(AudioQuality audioQuality) { _audioQuality = audioQuality; return this; }

        /**
         * Set video quality
         * @param   videoQuality      Video quality object
         * @return  Builder class
         */
        public Builder setVideoQuality(VideoQuality videoQuality) { _videoQuality = videoQuality; return this; }

        /**
         * Set camera view object
         * Needed only when source type is SOURCE_TYPE_CAMARA_AND_MIC
         * @param   cameraView  Oven Live KIT Camera view instance(see OvenCameraView class)
         * @return  Builder class
         */
        public Builder setCameraView(OvenCameraView cameraView) { _cameraView = cameraView; return this; }

        /**
         * Sets the callback events for OvenLiveCore
         * @param   callback    Callback class instance
         * @return  Builder class
         */
        public Builder setSessionCallback(Callback callback) { _callback = callback; return this; }

        /**
         * Create OvenLiveCore instance
         * @return  OvenLiveCore instance
         */
        public OvenLiveCore build() throws IllegalAccessException {
            // check condition.
            OvenLiveCore session = new OvenLiveCore();

            // need setup source, destination, video quality, cameraview params
            if(_sourceType==OvenLiveDefine.SOURCE_TYPE_NONE) throw new IllegalArgumentException("Please, set the Source parameter");
            session.setSource(_sourceType);

            // A destination is required for every source type.
            if(_destinationUrl==null) throw new IllegalArgumentException("Please, set the Destination parameter");
            session.setDestination(_destinationUrl);

            // The camera source needs both video quality and a camera view; setCameraView also
            // registers this session's camera view callback.
            if(_sourceType==OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC) {
                if(_videoQuality==null) throw new IllegalArgumentException("Please, set the VideoQuality parameter");
                session.setVideoQuality(_videoQuality);
                if(_cameraView==null)  throw new IllegalArgumentException("Please, set the LiveCameraView parameter");
                session.setCameraView(_cameraView);
            }

            // Screen capture needs video quality but no camera view, since its frames come from a
            // virtual display.
            if(_sourceType==OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC) {
                if(_videoQuality==null) throw new IllegalArgumentException("Please, set the VideoQuality parameter");
                session.setVideoQuality(_videoQuality);
            }

            // Each of the three known sources needs audio quality; for example SOURCE_TYPE_MIC (3)
            // requires only a destination and audio quality.
            if(_sourceType==OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC
            || _sourceType==OvenLiveDefine.SOURCE_TYPE_MIC
            || _sourceType==OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC) {
                if(_audioQuality==null) throw new IllegalArgumentException("Please, set the AudioQuality parameter");
                session.setAudioQuality(_audioQuality);
            }

            // callback is option
            if(_callback!=null) session.setCallback(_callback);

            // media projection is option
            if(_mediaProjection!=null)  session.setMediaProjection(_mediaProjection);

            // The returned session already has its report loop scheduled by the constructor.
            return session;
        }
    }

    // environments
    private boolean         _isInitialized          = false;
    private DestinationUrl  _destination;
    /**
     * Set only for the camera source; the camera, flash, filter and preview methods do nothing or
     * return defaults while it is null.
     */
    public OvenCameraView  _cameraView;
    private AudioQuality    _audioQuality;
    private VideoQuality    _videoQuality;
    private int             _sourceType;
    private Callback        _callback;

    /**
     * Lets the inner handler and callbacks pass this session to Callback methods.
     */
    public  OvenLiveCore _self;

    // codecs and muxers
    private OvenMuxer           _muxer;
    /**
     * Both encoders are created anew in broadcastStart and released and cleared in
     * broadcastStopInternal.
     */
    private OvenVideoEncoder    _videoEncoder;
    private OvenAudioEncoder    _audioEncoder;
    /**
     * Created when a screen-capture codec surface arrives and stopped and cleared on broadcast
     * stop.
     */
    private OvenVirtualDisplay  _virtualDisplay = null;

    // user broadcasting flag
    private boolean         _isBroadcast;

    // handler
    private volatile Handler _handlerCallback;

    // periodic report
    private Handler mHandlerReport;

    /**
     * A random id per instance, used only in the start-up log.
     */
    String classUuid = "";
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Constructor
     * Create a OvenLiveCore instance
     */
    private OvenLiveCore() {
        classUuid = getUuid();
        // Both handlers are created with new Handler(), so they bind to the Looper of the thread
        // running build; that thread must have a Looper, and every callback runs on it.
        _handlerCallback = new SessionHandler();
        mHandlerReport = new Handler();
        _self = this;
        Log.i(TAG, "");
        Log.i(TAG, "===[OvenLiveSDK for Android 1.0.3.170807] =================================");
        Log.i(TAG, String.format("Guid : %s", classUuid));
        Log.i(TAG, String.format("OS Version : SDK %d/%s/%s"
                , Build.VERSION.SDK_INT
                , Build.VERSION.RELEASE
                , Build.VERSION.CODENAME));
        Log.i(TAG, String.format("Manufacturer : %s"
                , Build.MANUFACTURER));
        Log.i(TAG, String.format("Model: %s"
                , Build.MODEL));
        Log.i(TAG, String.format("Product : %s"
                , Build.PRODUCT));
        Log.i(TAG, String.format("Processor Count : %d"
                , Runtime.getRuntime().availableProcessors()));
        Log.i(TAG, String.format("Total Mem : %d KB / Free Mem : %d KB"
                , Runtime.getRuntime().totalMemory()
                , Runtime.getRuntime().freeMemory()));
        Log.i(TAG, "===========================================================================");
        // The first report runs 500 ms after construction, then once per second.
        monitorStart();
    }

    /**
     * Request initialization; the result is reported through Callback.onInitialized
     */
    public void start() {
        // Posting instead of calling means onInitialized arrives on the handler thread after start
        // has returned.
        _handlerCallback.sendEmptyMessageDelayed(INTERNAL_MSG_INITIALIZE, 0);
    }

    /**
     * Stop streaming and release codecs
     */
    public void stop() {
        release();
    }

    /**
     * Release OvenLiveCore
     */
    public void release() {
        // The report loop stops first so no onReport follows release; broadcastStop still posts
        // BROADCAST_STOP, so onStopBroadcast can arrive after release returns.
        monitorStop();
        broadcastStop();
        previewStop();
        // The muxer is usually already cleared by broadcastStopInternal; this frees one still
        // held, such as after a failed start whose error message has not yet been handled.
        if (_muxer != null) {
            _muxer.release();
            _muxer = null;
        }
    }

    // internal code
    private void setSource(int type) {
        _sourceType = type;
    }
    private int getSource() { return _sourceType; }
    private void setDestination(DestinationUrl destination) {
        _destination = destination;
    }
    private void setAudioQuality(AudioQuality audioQuality) {
        _audioQuality = audioQuality;
    }
    private void setVideoQuality(VideoQuality videoQuality) { _videoQuality = videoQuality; }
    /**
     * Registering the callback here routes preview, surface and frame events to this session;
     * previewStart registers it again.
     */
    private void setCameraView(OvenCameraView cameraView) {
        _cameraView = cameraView;
        _cameraView.setCameraViewCallback(_cameraViewCallback);
    }
    private void setCallback(Callback callback) { _callback = callback; }

    /**
     * Runs handleMessage on the Looper of the thread that built the session and maps each internal
     * code to one Callback call.
     */
    class SessionHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            Log.d(TAG, "handlerMessage. what:"+msg.what);
            if(msg.what==INTERNAL_MSG_INITIALIZE || msg.what==INTERNAL_MSG_SURFACE_CHANGED) {
                // The lock is the handler object itself.
                synchronized (this) {
                    if (_callback != null) {
                        // Every surface change posts SURFACE_CHANGED, so this flag keeps
                        // onInitialized to a single call.
                        if (!_self._isInitialized) {
                            _self._isInitialized = true;
                            _callback.onInitialized(_self, 0, "");
                        } else {
                            if (_self._isInitialized) {
                            }
                        }
                    }
                }
            } else if(msg.what==INTERNAL_MSG_BROADCAST_START) {
                if(_callback!=null) _callback.onStartBroadcast(_self, 0, "Broadcast Start");
            } else if(msg.what==INTERNAL_MSG_BROADCAST_START_ERR) {
                // broadcastStart has already returned false; the muxer and encoders it built are
                // torn down here before reporting what 1.
                broadcastStopInternal();
                if(_callback!=null) _callback.onStartBroadcast(_self, 1, "Connection Refused");
            } else if(msg.what==INTERNAL_MSG_BROADCAST_STOP) {
                // After a requested stop, broadcastStop has already torn everything down, so this
                // pass finds the references null and only clears the flag again.
                broadcastStopInternal();
                if(_callback!=null) _callback.onStopBroadcast(_self, 0, "Broadcast Stop");
            } else if(msg.what==INTERNAL_MSG_BROADCAST_STOP_ERR) {
                broadcastStopInternal();
                // arg1 carries the number the muxer callback read from getLastErrNo.
                int errNo = msg.arg1;
                String strMsg;
                // error numbers reported by the muxer
                switch(errNo) {
                case 2:    strMsg = "Disconnected from server";
                    break;
                case 1:    strMsg = "Streaming broken";
                    break;
                case 3:    strMsg = "Network disconnection";
                    break;
                default:                                strMsg = "Other network error";
                    break;
                }
                if(_callback!=null) _callback.onStopBroadcast(_self, errNo, strMsg);
            }
        }
    };

    /**
     * Check if the broadcast is activated
     * @return  true:broadcat started, false:stopped
     */
    public boolean isBroadcating() {
        return _isBroadcast;
    }

    /**
     * Start streaming
     */
    public boolean broadcastStart() {
        Log.d(TAG, "OvenLiveCore.broadcastStart()");
        // A second start while running returns true and posts no new callback.
        if(isBroadcating()) {
            Log.e(TAG, "already  started broadcast");
            return true;
        }

        // A muxer left over from an earlier attempt is stopped and released before a new one is
        // built.
        if(_muxer!=null) {
            _muxer.stop();
            _muxer.release();
            _muxer = null;
        }

        // muxer mode: 2 = audio only, 0 = audio and video
        if(getSource()==OvenLiveDefine.SOURCE_TYPE_MIC) {
            Log.d(TAG, "STREAM_AUDIOONLY");
            _muxer = new OvenMuxer(this, _destination.getDestination(), OvenMuxer.STREAM_AUDIO_ONLY);
        } else if(getSource()==OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC) {
            Log.d(TAG, "STREAM_CAMERA");
            _muxer = new OvenMuxer(this, _destination.getDestination(), OvenMuxer.STREAM_AUDIO_VIDEO);
        } else if(getSource()==OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC) {
            Log.d(TAG, "STREAM_SCREEN");
            _muxer = new OvenMuxer(this, _destination.getDestination(), OvenMuxer.STREAM_AUDIO_VIDEO);
        }
        // The callback is set before start so a closed connection is posted as BROADCAST_STOP_ERR.
        _muxer.setCallback(_muxerCallback);
        // Both encoders are built for every source type and hold the muxer, and the muxer is given
        // both encoders, so it receives audio and video output.
        _videoEncoder = new OvenVideoEncoder(this, _videoQuality, _muxer);
        _muxer.setVideoEncoder(_videoEncoder);
        _audioEncoder = new OvenAudioEncoder(this, _audioQuality, _muxer);
        _muxer.setAudioEncoder(_audioEncoder);

        boolean ret = false;
        try {
            // An IOException is only logged and is then handled like a false return.
            ret = _muxer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed start is reported later through START_ERR, and _isBroadcast stays false.
        if(!ret) {
            _handlerCallback.sendEmptyMessageDelayed(INTERNAL_MSG_BROADCAST_START_ERR, 0);
            return false;
        } else {
            _handlerCallback.sendEmptyMessageDelayed(INTERNAL_MSG_BROADCAST_START, 0);
        }

        _isBroadcast = true;

        return true;
    }

    /**
     * Stop streaming
     */
    public void broadcastStop() {
        // When not broadcasting, nothing is posted, so no onStopBroadcast follows.
        if(!isBroadcating()) {
            Log.d(TAG, "already stopped.");
            return;
        }

        // Teardown happens at once on the calling thread; only the notification is deferred to the
        // handler.
        broadcastStopInternal();
        _handlerCallback.sendEmptyMessageDelayed(INTERNAL_MSG_BROADCAST_STOP, 0);
    }

    private void broadcastStopInternal() {
        // The flag is cleared first, so isBroadcating reads false while teardown runs.
        _isBroadcast = false;
        if(_muxer!=null) {
            _muxer.stop();
            _muxer = null;
        }
        // A virtual display exists only for screen capture.
        if(getSource()==OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC) {
            if(_virtualDisplay!=null) {
                _virtualDisplay.stop();
                _virtualDisplay = null;
            }
        }
        if(_videoEncoder!=null)
        {
            _videoEncoder.release();
            _videoEncoder = null;
        }
        if(_audioEncoder!=null) {
            _audioEncoder.release();
            _audioEncoder = null;
        }
    }
    /**
     * Toggles between back and front, treating any facing other than back as front; returns the
     * new facing, or -1 without a camera view.
     */
    public int switchCameraFace() {
        if(_cameraView==null) return -1;
        if(_cameraView.getCurrentCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            _cameraView.switchCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            _cameraView.switchCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
            return Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    public int getCameraFace() {
        if(_cameraView==null) return -1;
        return _cameraView.getCurrentCameraFacing();
    }

    public void turnOnFlash() {
        if(_cameraView!=null) {
            _cameraView.turnOnFlash();
        }
    }

    public void turnOffFlash() {
        if(_cameraView!=null) {
            _cameraView.turnOffFlash();
        }
    }

    public boolean isTurnedOnFlash() {
        if(_cameraView==null) return false;
        return _cameraView.isTurnedOnFlash();
    }

    /**
     * Returns the preview sizes supported by the camera
     * @return  list of supported sizes, empty if there is no camera view
     */
    public List<OvenSize> getSupportedResolutions() {
        // A new list is built on each call, with each Camera.Size copied into an OvenSize; a null
        // size list gives an empty result.
        List<OvenSize>list = new ArrayList<OvenSize>();
        if(_cameraView==null) return list;
        List<Camera.Size> supportsList = _cameraView.getSupportedPreviewSizes();
        if(supportsList!=null) {
            for (Camera.Size s : supportsList) {
                list.add(new OvenSize(s.width, s.height));
            }
        }
        return list;
    }

    public void setVolumeLevel(int vol) {
        Log.v(TAG, "set volume level : " + vol);
        // Clamps into the range 0 to 20 before storing; for example 25 becomes 20 and -3 becomes
        // 0.
        if(vol<OvenLiveDefine.AUDIO_VOLUME_MUTE) vol=OvenLiveDefine.AUDIO_VOLUME_MUTE;
        else if(vol>OvenLiveDefine.AUDIO_VOLUME_MAX) vol=OvenLiveDefine.AUDIO_VOLUME_MAX;
        // build requires audio quality for every source it accepts, so this field is set for all
        // three known sources.
        _audioQuality.setVolumeLevel(vol);
    }

    public int getVolumeLevel() {
        return _audioQuality.getVolumeLevel();
    }

    public boolean isPreviewing() {
        if(_cameraView==null) return false;
        return _cameraView.isCameraPreviewing();
    }

    /**
     * Does nothing for mic and screen sessions, which have no camera view; on success
     * onStartPreview arrives through the camera view callback.
     */
    public void previewStart() {
        if(_cameraView==null || _videoQuality==null) return;
        _cameraView.setCameraViewCallback(_cameraViewCallback);
        _cameraView.startPreview(
                _videoQuality.getWidth(),
                _videoQuality.getHeight(),
                _videoQuality.getFrameRate(),
                _videoQuality.getFace(),
                _videoQuality.getScreenOrientation());
    }

    public void previewStop() {
        if(_cameraView!=null) {
            _cameraView.stopPreview();
        }
    }

    public void setCameraFilter(int filterId, int filterTarget) {
        // Filters apply only to camera sessions.
        if(getSource()!=OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC)
            return;
        if(_cameraView==null) return;

        // Target 0 changes both preview and broadcast, 1 only the preview, 2 only the broadcast.
        if(_cameraView!=null &&
        (filterTarget == OvenLiveDefine.FILTER_TARGET_BOTH || filterTarget==OvenLiveDefine.FILTER_TARGET_PREVIEW)) {
            _cameraView.changeFilterMode(filterId);
        }
        // The broadcast filter changes only while a video encoder exists, so target 2 outside a
        // broadcast has no effect.
        if(_videoEncoder!=null &&
        (filterTarget == OvenLiveDefine.FILTER_TARGET_BOTH || filterTarget==OvenLiveDefine.FILTER_TARGET_BROADCAST)) {
            _cameraView.changeBroadcastFilterMode(filterId);
        }
    }

    /**
     * Null whenever no broadcast is running.
     */
    public OvenMuxer getMuxer() { return _muxer; }

    /**
     * A Runnable that carries the session reference given to init, which must be set before the
     * first run.
     */
    abstract class ReportRunnable implements Runnable {
        protected OvenLiveCore session = null;
        public void init(OvenLiveCore arg){
            session = arg;
        }
    }

    /**
     * Each run reports, matches keep-screen-on to the preview state and reschedules itself until
     * monitorStop removes it.
     */
    private ReportRunnable updateTimeTask = new ReportRunnable() {
        public void run() {
            // callback
            if(session._callback!=null) session._callback.onReport(session);
            if(_cameraView!=null) {
                // The flag is written only when it differs from the preview state.
                if (isPreviewing() && !_cameraView.getKeepScreenOn()) {
                    _cameraView.setKeepScreenOn(true);
                } else if (!isPreviewing() && _cameraView.getKeepScreenOn()) {
                    _cameraView.setKeepScreenOn(false);
                }
            }
            // Self-rescheduling gives one report per second.
            mHandlerReport.postDelayed(this, 1000);
        }
    };

    private void monitorStart() {
        updateTimeTask.init(this);
        // Removing pending runs first means repeated monitorStart calls never leave two loops
        // running.
        mHandlerReport.removeCallbacks(updateTimeTask);
        mHandlerReport.postDelayed(updateTimeTask, 500);
    }

    private void monitorStop() {
        Log.d(TAG, "=== Stop Report Daemon ===");
        mHandlerReport.removeCallbacks(updateTimeTask);
    }

    public AudioQuality getCurrentAudioQuality() {
        return _audioQuality;
    }

    public VideoQuality getCurrentVideoQuality() {
        return _videoQuality;
    }

    public long getCurrentTimestamp(int mediaType) {
        // Returns 0 when neither encoder exists, that is, outside a broadcast, or for a media type
        // that is neither audio nor video.
        if ((_audioEncoder == null) && (_videoEncoder == null))
            return 0;
        if (mediaType == OvenLiveDefine.MEDIA_TYPE_AUDIO)
            return _audioEncoder.getCurrentTimestamp();
        else if (mediaType == OvenLiveDefine.MEDIA_TYPE_VIDEO)
            return _videoEncoder.getCurrentTimestamp();
        return 0;
    }

    /**
     * Read only when a screen-capture codec surface arrives, so a later call affects the next
     * virtual display setup.
     */
    private MediaProjection _mediaProjection = null;
    public void setMediaProjection(MediaProjection mediaProjection) {
        Log.d(TAG, "setMediaProjection : " + mediaProjection);
        _mediaProjection = mediaProjection;
    }

    /**
     * Called when the video media codec input surface has been created
     * @param surface   Video media codec surface
     */
    public void onCreatedMediaCodecInputSurface(Surface surface) {
        Log.d(TAG, "onCreatedMediaCodecInputSurface : " + surface);
        // For the camera source, the camera view renders into the encoder's input surface.
        if(getSource()==OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC) {
            _cameraView.onCreatedVideoCodec(surface);
        }
        if(getSource()==OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC) {
            int w, h;
            // Orientation 0 or 180 keeps width and height; 90 or 270 swaps them, so 1280x720
            // quality at 90 gives a 720x1280 display.
            if(_videoQuality.getScreenOrientation() == OvenLiveDefine.SCRREN_ORIENTATION_0 || _videoQuality.getScreenOrientation() == OvenLiveDefine.SCRREN_ORIENTATION_180) {
                w = _videoQuality.getWidth();
                h = _videoQuality.getHeight();
            } else {
                w = _videoQuality.getHeight();
                h = _videoQuality.getWidth();
            }
            // An existing virtual display is reused and given new parameters.
            if (_virtualDisplay == null) {
                _virtualDisplay = new OvenVirtualDisplay(null, 0);
            }
            _virtualDisplay.setParameters(_mediaProjection, w, h, 420, _videoQuality.getFrameRate(), surface);
            _virtualDisplay.start();
            // After start, the virtual display runs as a Runnable on a new thread named
            // ScreenCaptureThread.
            new Thread(_virtualDisplay, "ScreenCaptureThread").start();
        }
    }

    /**
     * Forwards camera view events to the session Callback and passes frames to the video encoder.
     */
    private OvenCameraView.OvenCameraViewCallback _cameraViewCallback = new OvenCameraView.OvenCameraViewCallback() {
        @Override
        public void onStartedCameraPreview(OvenCameraView cameraView, final int width, final int height, final int fpsMin, final int fpsMax, final int orientation) {
            if(_callback!=null) _callback.onStartPreview(_self, 0, "success");
        }

        @Override
        public void onFinishCameraPreview(OvenCameraView cameraView) {
            if(_callback!=null) _callback.onStopPreview(_self, 0, "success");
        }

        @Override
        public void onSurfaceCreated(OvenCameraView cameraView, GL10 gl10, EGLConfig eglConfig, SurfaceTexture surfaceTexture, int texName) {
            // Runs on the rendering thread, where an EGL context is current, and only logs it.
            String eglObj = EGL14.eglGetCurrentContext().toString();
            Log.d(TAG, "onSurfaceCreated : " + eglObj);
        }

        @Override
        public void onSurfaceChanged(OvenCameraView cameraView, GL10 gl10, int width, int height, SurfaceTexture surfaceTexture, int texName) {
            String eglObj = EGL14.eglGetCurrentContext().toString();
            Log.d(TAG, "onSurfaceChanged : " + eglObj);
            // Posted rather than handled here so the handler thread, not the rendering thread,
            // calls onInitialized.
            _handlerCallback.sendEmptyMessageDelayed(INTERNAL_MSG_SURFACE_CHANGED, 0);
        }

        @Override
        public void onDrawFrame(OvenCameraView cameraView, GL10 gl10, SurfaceTexture surfaceTexture, int texName) {
            // Frames are dropped while no broadcast encoder exists. The field is read once, as a
            // stop on the handler thread may clear it meanwhile.
            OvenVideoEncoder videoEncoder = _videoEncoder;
            if(videoEncoder!=null) videoEncoder.OnFrameAvailable(surfaceTexture);
        }
    };

    /**
     * Receive draw frame from opengl
     * @param mtx Transform matrix
     * @param timestamp render timestamp
     */
    public void onDrawFrameCallback(float[] mtx, long timestamp) {
        // Only the camera source sets _cameraView.
        _cameraView.handlerFrameAvailable(mtx, timestamp);
    }

    private OvenMuxer.Callback _muxerCallback = new OvenMuxer.Callback() {
        @Override
        public void onConnectionClosed() {
            // The number is read now and carried in arg1 because broadcastStopInternal drops the
            // muxer before the handler reports it.
            int errNo = _muxer.getLastErrNo();
            Message msg = Message.obtain();
            msg.what = INTERNAL_MSG_BROADCAST_STOP_ERR;
            msg.arg1 = errNo;
            _handlerCallback.sendMessageDelayed(msg, 0);
        }
    };
}
