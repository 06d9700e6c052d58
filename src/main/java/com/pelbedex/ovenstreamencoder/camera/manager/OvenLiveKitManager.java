/*
 * Wraps one OvenLiveCore streaming session and stores encoder settings in the Activity's
 * SharedPreferences; a single instance is shared through getInstance. setActivity must be called
 * before any preference getter or setter and before startSession, because all of them dereference
 * the stored Activity. Each startSession call tears down the previous core, maps the current
 * display rotation to an encoder orientation, and reads bitrate, frame rate, resolution and audio
 * settings from preferences. It then builds a new core aimed at "url/key" and starts it. The
 * session callback starts the preview once the core is initialized, publishes the supported
 * resolutions, and forwards broadcast start and stop to the registered listener; other methods
 * delegate to the current core and do nothing, or return defaults, when there is none.
 */
package com.pelbedex.ovenstreamencoder.camera.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.OvenSize;
import com.pelbedex.android.ovenlivesdk.av.OvenMuxer;
import com.pelbedex.android.ovenlivesdk.camera.OvenCameraView;
import com.pelbedex.android.ovenlivesdk.destination.DestinationUrl;
import com.pelbedex.android.ovenlivesdk.quality.AudioQuality;
import com.pelbedex.android.ovenlivesdk.quality.VideoQuality;
import com.pelbedex.ovenstreamencoder.camera.OvenStreamEncoderApp;
import com.pelbedex.ovenstreamencoder.camera.R;


public class OvenLiveKitManager {
    static String LOGTAG = "LiveKitManager";
    
    /**
     * Set by the first getInstance call; no shown code clears it.
     */
    private static OvenLiveKitManager instance = null;

    /**
     * Source of the display rotation and of every SharedPreferences read and write, so it must be
     * non-null before startSession or any preference method runs.
     */
    private Activity mActivity = null;
    private OvenCameraView mCameraView = null;
    /**
     * Current session. It is null until a startSession gets as far as assigning a built core, and
     * null again after release. Every delegating method checks it for null.
     */
    private OvenLiveCore mLivekitCore = null;
    /**
     * Only one listener is kept; when it is null, broadcast events are only logged.
     */
    private OvenLiveKitManager.CallbackCameraViewListener mCallbackCameraViewListener = null;
    /**
     * Read only when startSession builds the destination, so changing the URL or key affects only
     * the next session.
     */
    private String mRTMPUrl = "";
    private String mRTMPStreamKey = "";

    /**
     * Receives the broadcast start and stop results exactly as the session callback gets them:
     * core, error code and reason.
     */
    public interface CallbackCameraViewListener {
        void onStartBroadcast(OvenLiveCore core, int error, String reason);
        void onStopBroadcast(OvenLiveCore core, int error, String reason);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OvenLiveKitManager getInstance() {
        if (instance == null) {
            instance = new OvenLiveKitManager();
        }
        return instance;
    }

    /**
     * Each setter returns this, so configuration can be chained, e.g.
     * getInstance().setActivity(a).setRTMPDestination(u, k).setListener(l).
     */
    public OvenLiveKitManager setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public OvenLiveKitManager setRTMPDestination(String rtmpUrl, String streamKey) {
        mRTMPUrl = rtmpUrl;
        mRTMPStreamKey = streamKey;
        return this;
    }

    public OvenLiveKitManager setListener(CallbackCameraViewListener listener){
        mCallbackCameraViewListener = listener;
        return this;
    }

    /**
     * Passed to every core that startSession builds, so all sessions report back through this one
     * object and through the shared fields.
     */
    private OvenLiveCore.Callback mSessionCallback = new OvenLiveCore.Callback() {
        @Override
        public void onInitialized(OvenLiveCore core, int err, String reason) {
            Log.i(LOGTAG, String.format("====== onInitialized. invoke. err(%d), reason(%s)", err, reason));

            // The preview starts only after the core reports that it is initialized. The check
            // guards against the field having been cleared by release before this callback
            // arrives.
            if (mLivekitCore != null) {
                // Initialize 완료 후 preview를 시작합니다.
                mLivekitCore.previewStart();
                Log.i(LOGTAG, "== onInitialized previewStart : " + mLivekitCore.isPreviewing());
            }
        }

        @Override
        public void onStartPreview(OvenLiveCore core, int err, String reason) {
            Log.i(LOGTAG, String.format("====== onStartPreview. invoke. err(%d), reason(%s)", err, reason));

            // Once the preview is running, the resolutions the core supports are stored in
            // app-level state.
            OvenStreamEncoderApp.setOvenSizeList(mLivekitCore.getSupportedResolutions());
        }

        @Override
        public void onStopPreview(OvenLiveCore core, int err, String reason) {
            Log.d(LOGTAG, String.format("====== onStopPreview. invoke. err(%d), reason(%s)", err, reason));
        }

        @Override
        public void onStartBroadcast(OvenLiveCore core, int err, String reason) {
            Log.d(LOGTAG, String.format("====== onStartBroadcast. invoke. err(%d), reason(%s)", err, reason));

            // Broadcast results reach the app only when a listener is registered; the error code
            // and reason pass through unchanged.
            if (mCallbackCameraViewListener != null) {
                mCallbackCameraViewListener.onStartBroadcast(core, err, reason);
            }
        }

        @Override
        public void onStopBroadcast(OvenLiveCore core, int err, String reason) {
            Log.d(LOGTAG, String.format("====== onStopBroadcast. invoke. err(%d), reason(%s)", err, reason));

            if (mCallbackCameraViewListener != null) {
                mCallbackCameraViewListener.onStopBroadcast(core, err, reason);
            }
        }

        @Override
        public void onReport(OvenLiveCore core) {
            OvenMuxer muxer = core.getMuxer();
            if (muxer != null) {
                muxer.getAVSync();
                muxer.getAudioPts();
                muxer.getVideoPts();
            }
        }
    };

    /**
     * Starts a screen-capture plus microphone session using the given MediaProjection. Any
     * exception is logged and swallowed. If the failure happens before the new core is assigned,
     * the result is null; if start() itself throws, the already-built core stays assigned and is
     * returned.
     */
    public OvenLiveCore startSession(MediaProjection mediaProjection) {

        try {
            Log.i(LOGTAG, "==================================================");
            Log.i(LOGTAG, " Remove previous session");

            // The old session is stopped in order (broadcast, then preview) and released before
            // being dropped, so the manager holds at most one core.
            if (mLivekitCore != null) {
                mLivekitCore.broadcastStop();
                mLivekitCore.previewStop();
                mLivekitCore.release();
                mLivekitCore = null;
            }

            int surfaceOrientation;

            // The display rotation maps to an encoder orientation a quarter turn away: ROTATION_0
            // gives 90, ROTATION_90 gives 0, ROTATION_270 gives 180, and anything else
            // (ROTATION_180) gives 270.
            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0)
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_90;
            else if (rotation == Surface.ROTATION_90)
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_0;
            else if (rotation == Surface.ROTATION_270)
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_180;
            else
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_270;

            // Resolution comes from preferences, defaulting to 1280x720.
            OvenSize ovenSize = getOvenSize();

            Log.i(LOGTAG, "Orientation :" + surfaceOrientation);
            Log.i(LOGTAG, "VideoBitrate : " + getVideoBitrate());
            Log.i(LOGTAG, "AudioBitrate : " + getAudioBitrate());
            Log.i(LOGTAG, "Resolution : " + ovenSize.getWidth() + ", " + ovenSize.getHeight());

            // The URL and stream key are joined with a slash: a URL U and a key K give "U/K".
            String rtmp = String.format("%s/%s", mRTMPUrl, mRTMPStreamKey);
            // The stream key is kept out of the log
            Log.i(LOGTAG, "RTMP : " + mRTMPUrl);

            // Bitrates are stored in kbps and multiplied by 1000 here, so the default 700 becomes
            // 700000 and audio 64 becomes 64000. This screen session takes GOP from preferences
            // and fixes the key interval at 1; the volume is always the maximum, whatever level is
            // saved.
            mLivekitCore = new OvenLiveCore.Builder()
                    .setSource(OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC)
                    .setDestination(new DestinationUrl(rtmp))
                    .setMediaProjection(mediaProjection)
                    .setVideoQuality(new VideoQuality.Builder()
                            .setBitRate(getVideoBitrate() * 1000)
                            .setFrameRate(getVideoFramerate())
                            .setGOP(getVideoGOP())
                            .setKeyInt(1)
                            .setScreenOrientation(surfaceOrientation)
                            .setWidth(ovenSize.getWidth())
                            .setHeight(ovenSize.getHeight())
                            .build())
                    .setAudioQuality(new AudioQuality.Builder()
                            .setBitRate(getAudioBitrate() * 1000)
                            .setSampleRate(getAudioSamplerate())
                            .setChannelLayout(getAudioChannel())
                            .setVolumeLevel(OvenLiveDefine.AUDIO_VOLUME_MAX)
                            .build())
                    .setSessionCallback(mSessionCallback)
                    .build();
            // start() only begins initialization; the preview is started later, by onInitialized.
            mLivekitCore.start();

        } catch (Exception e) {
            Log.w(LOGTAG, "[ERROR] startSession : " + e.getMessage());
            e.printStackTrace();
        }

        Log.i(LOGTAG, "===== OvenLiveCore mLivekitCore : " + mLivekitCore);

        return mLivekitCore;
    }

    /**
     * Starts a camera plus microphone session that renders into the given view with the given
     * camera face. The view is kept in a field. Failure handling matches the screen-capture
     * overload: errors are logged and the current field value is returned, possibly null.
     */
    public OvenLiveCore startSession(OvenCameraView cameraView, int face, int filterType) {
        this.mCameraView = cameraView;

        try {
            // Same teardown as the screen overload, so switching between camera and screen
            // sessions never leaves two cores alive.
            if (mLivekitCore != null) {
                mLivekitCore.broadcastStop();
                mLivekitCore.previewStop();
                mLivekitCore.release();
                mLivekitCore = null;
            }

            int surfaceOrientation;

            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0)
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_90;
            else if (rotation == Surface.ROTATION_90)
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_0;
            else if (rotation == Surface.ROTATION_270)
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_180;
            else
                surfaceOrientation = OvenLiveDefine.SCRREN_ORIENTATION_270;

            OvenSize ovenSize = getOvenSize();

            Log.e(LOGTAG, "Orientation :" + surfaceOrientation);
            Log.e(LOGTAG, "VideoBitrate : " + getVideoBitrate());
            Log.e(LOGTAG, "AudioBitrate : " + getAudioBitrate());
            Log.e(LOGTAG, "Resolutation : " + ovenSize.getWidth() + ", " + ovenSize.getHeight());

            String rtmp = String.format("%s/%s", mRTMPUrl, mRTMPStreamKey);
            // The stream key is kept out of the log
            Log.i(LOGTAG, "RTMP : " + mRTMPUrl);

            // Unlike the screen session, this one takes the key interval from preferences and sets
            // no GOP, so the saved GOP value has no effect on camera sessions.
            mLivekitCore = new OvenLiveCore.Builder()
                    .setSource(OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC)
                    .setCameraView(mCameraView)
                    .setDestination(new DestinationUrl(rtmp))
                    .setVideoQuality(new VideoQuality.Builder()
                            .setBitRate(getVideoBitrate() * 1000)
                            .setFrameRate(getVideoFramerate())
                            .setKeyInt(getVideoKeyInterval())
                            .setScreenOrientation(surfaceOrientation)
                            .setFace(face)
                            .setWidth(ovenSize.getWidth())
                            .setHeight(ovenSize.getHeight())
                            .build())
                    .setAudioQuality(new AudioQuality.Builder()
                            .setBitRate(getAudioBitrate() * 1000)
                            .setSampleRate(getAudioSamplerate())
                            .setChannelLayout(getAudioChannel())
                            .setVolumeLevel(OvenLiveDefine.AUDIO_VOLUME_MAX)
                            .build())
                    .setSessionCallback(mSessionCallback)
                    .build();
            // The filter is applied to the preview before start(). It is not written to
            // preferences here, unlike setCameraFilter.
            mLivekitCore.setCameraFilter(filterType, OvenLiveDefine.FILTER_TARGET_PREVIEW);
            mLivekitCore.start();

        } catch (Exception e) {
            Log.w(LOGTAG, "[ERROR] startSession : " + e.getMessage());
            e.printStackTrace();
        }

        Log.i(LOGTAG, "===== OvenLiveCore mLivekitCore : " + mLivekitCore);

        return mLivekitCore;
    }

    /**
     * preview 종료
     */
    public void previewStop() {
        if (mLivekitCore != null) {
            mLivekitCore.previewStop();
        }
    }

    /**
     * 전송/녹화 시작
     */
    public void broadcastStart() {
        if (mLivekitCore != null) {
            Log.i(LOGTAG, "Request to broadcast start");
            mLivekitCore.broadcastStart();
        }
    }

    /**
     * 전송/녹화 종료
     */
    public void broadcastStop() {
        if (mLivekitCore != null) {
            Log.i(LOGTAG, "Request to broadcast stop");
            mLivekitCore.broadcastStop();
        }
    }

    /**
     * 세션을 종료하고 리소스를 해제
     */
    public void release() {
        // A running broadcast is stopped before release. The field is then cleared, so later
        // delegating calls do nothing and isBroadcasting returns false until a new session is
        // started.
        if (mLivekitCore != null) {
            if (isBroadcasting()) {
                broadcastStop();
            }

            mLivekitCore.release();
            mLivekitCore = null;
        }
    }

    /**
     * 전송/녹화 상태 조회
     */
    public boolean isBroadcasting() {
        // With no session this reports false rather than throwing.
        if (mLivekitCore != null) {
            return mLivekitCore.isBroadcating();
        }

        return false;
    }

    /**
     * 플래시 켜기
     */
    public void turnOnFlash() {
        if (mLivekitCore != null) {
            mLivekitCore.turnOnFlash();
        }
    }

    /**
     * 플래시 끄기
     */
    public void turnOffFlash() {
        if (mLivekitCore != null) {
            mLivekitCore.turnOffFlash();
        }
    }


    /**
     * 플래시 켜짐 상태 확인
     */
    public boolean isTurnedOnFlash() {
        if (mLivekitCore != null) {
            return mLivekitCore.isTurnedOnFlash();
        }

        return false;
    }

    /**
     * Only persists the value; neither a running session nor startSession reads it, since
     * startSession uses the live display rotation.
     */
    public void setDisplayOrientation(int orientation) {
        Log.i(LOGTAG, "display_orientation : " + orientation);
        setPreferenceValue("display_orientation", orientation);
    }

    public int getDisplayOrientation() {
        // Defaults to portrait when nothing has been saved.
        return getPreferenceValue("display_orientation", Configuration.ORIENTATION_PORTRAIT);
    }

    public String getDisplayOrientationText(Context context) {
        // Any saved value other than portrait is labelled as landscape.
        return context.getString(getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.string.video_orientation_portrait : R.string.video_orientation_landscape);
    }

    /**
     * Camera Face (Front, Rear) 변경
     */
    public void switchCameraFace() {
        if (mLivekitCore != null) {
            // The core returns the facing it switched to, and that value is saved. startSession
            // takes the face as a parameter, so callers must read getCameraFacing to reuse it.
            int facing = mLivekitCore.switchCameraFace();
            Log.i(LOGTAG, "Camera facing -> " + facing + " / " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front" : "Back"));
            setCameraFacing(facing);
        }
    }

    public void setCameraFacing(int facing) {
        setPreferenceValue("camera_facing", facing);
    }

    public int getCameraFacing() {
        // Defaults to the front camera.
        return getPreferenceValue("camera_facing", Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public String getCameraFacingText(Context context) {
        // Any facing other than front is labelled as rear.
        return context.getString(getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT ? R.string.video_facing_front : R.string.video_facing_rear);
    }

    /**
     * The filter is applied and saved only while a core exists; with no session, the call neither
     * applies nor saves anything.
     */
    public void setCameraFilter(int type, int filterTarget) {
        if (mLivekitCore != null) {
            mLivekitCore.setCameraFilter(type, filterTarget);
            saveCameraFilter(type);
        }
    }

    /**
     * Saves the filter without applying it to any session.
     */
    public void saveCameraFilter(int type) {
        setPreferenceValue("camera_filter", type);
    }

    public int getCameraFilter() {
        return getPreferenceValue("camera_filter", 0);
    }

    /**
     * 비디오 프레임으레이트 설정(float)
     * @param framerate
     */
    public void setVideoFramerate(float framerate) {
        // Stored as a float. startSession passes it straight to the video frame rate; it defaults
        // to 30.
        setPreferenceValue("video_framerate", framerate);
    }

    public float getVideoFramerate() {
        return getPreferenceValue("video_framerate", 30f);
    }

    public String getVideoFramerateText() {
        // Formatted with two decimals in the default locale, so 30 gives "30.00".
        return String.format("%.2f", getVideoFramerate());
    }

    /**
     * 비디오 Bitrate 설정(kbps 단위)
     * @param bitrate
     */
    public void setVideoBitrate(int bitrate) {
        setPreferenceValue("video_bitrate", bitrate);
    }

    public int getVideoBitrate() {
        // Stored in kbps and defaulting to 700; startSession converts it to bits per second.
        return getPreferenceValue("video_bitrate", 700);
    }

    public String getVideoBitrateText() {
        return getVideoBitrate() + "kbps";
    }

    /**
     * Video Resolution 설정
     *
     * @param size
     */
    public void setOvenSize(OvenSize size) {
        // Width and height are kept under separate keys and committed one after the other.
        setPreferenceValue("display_width", size.getWidth());
        setPreferenceValue("display_height", size.getHeight());
    }

    public OvenSize getOvenSize() {
        // Each dimension falls back to its own default, so a saved width with no saved height
        // pairs with 720.
        int width = getPreferenceValue("display_width", 1280);
        int height = getPreferenceValue("display_height", 720);
        Log.i(LOGTAG, "getOvenSize: " + width + ", " + height);
        return new OvenSize(width, height);
    }

    public String getOvenSizeText() {
        OvenSize size = getOvenSize();
        // For example, the defaults give "1280 X 720".
        return String.format("%d X %d", size.getWidth(), size.getHeight());
    }

    /**
     * GOP값 설정
     * @param gop
     */
    public void setVideoGOP(int gop) {
        setPreferenceValue("video_gop", gop);
    }

    public int getVideoGOP() {
        // Defaults to 1; only the screen-capture session uses it.
        return getPreferenceValue("video_gop", 1);
    }


    public String getVideoGOPText() {
        return String.valueOf(getVideoGOP());
    }

    /**
     * 키프레임 간격(Interval) 설정
     *
     * @param keyint
     */
    public void setVideoKeyInterval(int keyint) {
        setPreferenceValue("video_keyint", keyint);
    }

    public int getVideoKeyInterval() {
        // Defaults to 1; only the camera session uses it.
        return getPreferenceValue("video_keyint", 1);
    }

    public String getVideoKeyIntervalText() {
        return String.valueOf(getVideoKeyInterval());
    }

    /**
     * Audio 채널 설정
     * @param channel
     */
    public void setAudioChannel(int channel) {
        setPreferenceValue("audio_channel", channel);
    }

    public int getAudioChannel() {
        // Defaults to stereo.
        return getPreferenceValue("audio_channel", OvenLiveDefine.AUDIO_CH_LAYOUT_STEREO);
    }

    public String getAudioChannelText(Context context) {
        // Any value other than mono is labelled as stereo.
        return context.getString(getAudioChannel() == OvenLiveDefine.AUDIO_CH_LAYOUT_MONO ? R.string.audio_channel_mono : R.string.audio_channel_stereo);
    }

    /**
     * Audio Bitrate 설정
     * @param bitrate
     */
    public void setAudioBitrate(int bitrate) {
        setPreferenceValue("audio_bitrate", bitrate);
    }

    public int getAudioBitrate() {
        // Defaults to 64 kbps; startSession multiplies it by 1000.
        return getPreferenceValue("audio_bitrate", 64);
    }

    public String getAudioBitrateText() {
        return getAudioBitrate() + "kbps";
    }

    /**
     * Audio SamplingRate 설정
     *
     * @param samplerate
     */
    public void setAudioSamplerate(int samplerate) {
        setPreferenceValue("audio_samplerate", samplerate);
    }

    public int getAudioSamplerate() {
        return getPreferenceValue("audio_samplerate", OvenLiveDefine.AUDIO_SAMPLERATE_44100);
    }

    public String getAudioSamplerateText() {
        // Float division keeps the fraction: a stored 48000 gives "48.0kHz".
        return (getAudioSamplerate() / 1000f)  + "kHz";
    }

    /**
     * Audio Volume Level 설정
     * @param volumeLevel
     */
    public void setVolumeLevel(int volumeLevel) {
        // Nothing happens without a session. A zero level is applied but not saved, so muting
        // keeps the last non-zero level in preferences for a later restore.
        if (mLivekitCore != null) {
            if (volumeLevel != 0) {
                setPreferenceValue("volume_level", volumeLevel);
            }

            mLivekitCore.setVolumeLevel(volumeLevel);
        }
    }

    public int getVolumeLevel() {
        if (mLivekitCore != null) {
            // Returns the live level from the core, or 0 when there is no session; that 0 cannot
            // be told apart from a muted session.
            return mLivekitCore.getVolumeLevel();
        }
        return 0;
    }

    public int getPrefVolumeLevel() {
        // Defaults to the maximum level. startSession does not read this value.
        return getPreferenceValue("volume_level", OvenLiveDefine.AUDIO_VOLUME_MAX);
    }

    public boolean setPreferenceValue(String key, int val) {
        // Every setting lives in the one private file "preference_key". commit() writes
        // synchronously and returns whether the write succeeded.
        return mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE).edit().putInt(key, val).commit();
    }

    public boolean setPreferenceValue(String key, float val) {
        return mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE).edit().putFloat(key, val).commit();
    }

    public boolean setPreferenceValue(String key, String val) {
        return mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE).edit().putString(key, val).commit();
    }

    public int getPreferenceValue(String key, int defVal) {
        // SharedPreferences throws ClassCastException if the key was stored with a different type,
        // so each key must always be written and read through the same overload.
        return mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE).getInt(key, defVal);
    }

    public float getPreferenceValue(String key, float defVal) {
        return mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE).getFloat(key, defVal);
    }

    public String getPreferenceValue(String key, String defVal) {
        return mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE).getString(key, defVal);
    }
}
