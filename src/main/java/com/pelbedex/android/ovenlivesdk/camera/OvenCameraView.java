/*
 * Hosts a camera preview child view, opens an android.hardware.Camera, streams its frames into
 * that child's SurfaceTexture, and draws the same frames into a video encoder's input surface. The
 * child's GL callbacks supply the SurfaceTexture, the current EGL context and the texture name;
 * onSurfaceChanged marks the surface created, and only then can a posted startPreview open and
 * configure the camera. onLayout letterboxes the child to the preview's aspect ratio. For
 * encoding, onCreatedVideoCodec builds a second EGL context that shares the child's context, and
 * each handlerFrameAvailable call draws the shared texture into the codec surface under
 * _ReadyFence.
 */
package com.pelbedex.android.ovenlivesdk.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.gles.EglCore;
import com.pelbedex.android.ovenlivesdk.gles.FullFrameRect;
import com.pelbedex.android.ovenlivesdk.gles.Texture2dProgram;
import com.pelbedex.android.ovenlivesdk.gles.WindowSurface;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OvenCameraView extends ViewGroup implements SurfaceTexture.OnFrameAvailableListener, CameraSurfaceView.CameraViewCallback {
    private static final String TAG = "OvenCameraView";
    /**
     * The child view is created in init() and is always child 0, which onLayout sizes and centers.
     */
    public CameraSurfaceView	_cameraView = null;
    OvenCameraViewCallback		_CameraViewCallback = null;
    private boolean				_surfaceCreated = false;
    private Camera				_camera = null;
    /**
     * The _preview* values hold what was actually applied to the camera; onLayout and
     * switchCameraFacing read them, and stopPreview leaves them set.
     */
    private int					_previewWidth = 0;
    private int					_previewHeight = 0;
    private int					_previewFpsMin = 0;
    private int					_previewFpsMax = 0;
    private int					_previewOrientation = 0;
    private int					_previewFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean				_isCameraPreviewing = false;
    public Object				_ReadyFence = new Object();	// guards ivars
    /**
     * The _desired* values keep the last startPreview request so that onSurfaceChanged can replay
     * it if the surface did not exist yet.
     */
    private int					_desiredWidth = 0;
    private int					_desiredHeight = 0;
    private int					_desiredFps = 0;
    private int					_desiredFacing = 0;
    private int					_desiredOrientation = 0;
    private boolean				_desiredPreview = false;
    boolean isTurnedOnFlash = false;
    /**
     * Set to the context current on the child's GL thread at each GL callback; it stays null until
     * the first one, which onCreatedVideoCodec waits for.
     */
    private EGLContext          _shareEglContext = null;
    /**
     * Stays -1 until a GL callback reports a texture name.
     */
    private int					_sharedTextureId = -1;



    /**
     * Every method passes this view first; the GL methods forward the child's arguments, and
     * onStartedCameraPreview gets the applied preview size, fps range and orientation.
     */
    public interface OvenCameraViewCallback {
        void onStartedCameraPreview(OvenCameraView view, int width, int height, int fpsMin, int fpsMax, int orientation);
        void onFinishCameraPreview(OvenCameraView view);
        void onSurfaceCreated(OvenCameraView view, GL10 gl, EGLConfig config, SurfaceTexture surface, int texName);
        void onSurfaceChanged(OvenCameraView view, GL10 gl, int width, int height, SurfaceTexture surface, int texName);
        void onDrawFrame(OvenCameraView view, GL10 gl, SurfaceTexture surface, int texName);
    };


    public OvenCameraView(Context context) {
        super(context);
        init();
    }


    public OvenCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public OvenCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * All three constructors come here, so the child view and its callback are wired exactly once
     * per instance.
     */
    private void init() {
        _surfaceCreated = false;
        _cameraView = new CameraSurfaceView(getContext());

        _cameraView.setCameraSurfaceViewCallback(this);
        addView(_cameraView);

        _isCameraPreviewing = false;
    }


    public EGLContext getSharedEGLContext() { return _shareEglContext; }
    public int getTexName() {
        return _sharedTextureId;
    }

    public boolean isTurnedOnFlash() {
        return isTurnedOnFlash;
    }

    /**
     * Runs on the UI thread via post(), after any startPreview already queued; with no camera open
     * at that point nothing changes, the flag included.
     */
    public void turnOnFlash() {
        post(new Runnable() {
            @Override
            public void run() {
                if (_camera == null) return;
                isTurnedOnFlash = true;
                Camera.Parameters params = _camera.getParameters();
                List<String> supportedFlashModeList = params.getSupportedFlashModes();
                // The flag already records the request even when the device lists no torch mode
                // and the parameters are left unchanged.
                if (supportedFlashModeList == null || supportedFlashModeList.contains(Camera.Parameters.FLASH_MODE_TORCH) == false) return;
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                _camera.setParameters(params);
            }
        });
    }

    /**
     * Mirrors turnOnFlash, using FLASH_MODE_OFF and clearing the flag.
     */
    public void turnOffFlash() {
        post(new Runnable() {
            @Override
            public void run() {
                if (_camera == null) return;
                isTurnedOnFlash = false;
                Camera.Parameters params = _camera.getParameters();
                List<String> supportedFlashModeList = params.getSupportedFlashModes();
                if (supportedFlashModeList == null || supportedFlashModeList.contains(Camera.Parameters.FLASH_MODE_OFF) == false) return;
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                _camera.setParameters(params);
            }
        });
    }

    /**
     * Returns null while no camera is open, so callers must check before iterating.
     */
    public List<Camera.Size> getSupportedPreviewSizes() {
        if (_camera == null) {
            return null;
        }
        Camera.Parameters parms = _camera.getParameters();

        parms.getPreferredPreviewSizeForVideo();
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
        }

        return parms.getSupportedPreviewSizes();
    }


    public void setCameraViewCallback(OvenCameraViewCallback callback) {
        _CameraViewCallback = callback;
    }


    /**
     * Called from the posted startPreview task; the child receives the size first, then the
     * external callback.
     */
    public void startedCameraPreview(int width, int height, int fpsMin, int fpsMax, int orientation) {
        Log.d(TAG, String.format("OvenCameraView.startedCameraPreview(width=%d, height=%d, fps=%d..%d, orientation=%d)", width, height, fpsMin, fpsMax, orientation));
        if (_cameraView != null) {
            _cameraView.setCameraPreviewSize(width, height, fpsMin, fpsMax, orientation);
        }
        if (_CameraViewCallback != null) {
            _CameraViewCallback.onStartedCameraPreview(this, width, height, fpsMin, fpsMax, orientation);
        }
    }

    //---------------------------------------
    // Interface CameraSurfaceView
    //---------------------------------------
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig, SurfaceTexture surface, int texName) {
        // These GL callbacks run on the child's render thread, so the context captured here is the
        // one the encoder context will share.
        _shareEglContext = EGL14.eglGetCurrentContext();
        _sharedTextureId = texName;

        if (_CameraViewCallback != null) {
            _CameraViewCallback.onSurfaceCreated(this, gl10, eglConfig, surface, texName);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height, SurfaceTexture surface, int texName) {
        _shareEglContext = EGL14.eglGetCurrentContext();
        _sharedTextureId = texName;
        // The texture is handed over before the surface is marked created; a startPreview task
        // then never finds _surfaceCreated true before a texture has been set.
        handleSetSurfaceTexture(surface);
        setSurfaceCreated(true);
        // A preview asked for before the surface existed was dropped; it starts now. Posted behind
        // any request still queued, which then has opened the camera.
        post(new Runnable() {
            @Override
            public void run() {
                if (_desiredPreview && _camera == null)
                    startPreview(_desiredWidth, _desiredHeight, _desiredFps, _desiredFacing, _desiredOrientation);
            }
        });
        if (_CameraViewCallback != null) {
            _CameraViewCallback.onSurfaceChanged(this, gl10, width, height, surface, texName);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10, SurfaceTexture surface, int texName) {
        // Refreshed on every frame so the shared context and texture name follow whatever the
        // child currently uses.
        _shareEglContext = EGL14.eglGetCurrentContext();
        _sharedTextureId = texName;
        if (_CameraViewCallback != null) {
            _CameraViewCallback.onDrawFrame(this, gl10, surface, texName);
        }
    }



    //
    // implements OnFrameAvailableListener
    //
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each new camera frame asks the child to render, which brings onDrawFrame on its GL
        // thread.
        _cameraView.requestRender();
    }



    public boolean isSurfaceCreated() { return _surfaceCreated; }
    public void setSurfaceCreated(boolean value) {
        _surfaceCreated = value;
    }


    //---------------------------------------
    // Override ViewGroup
    //---------------------------------------
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);

            final int width = r - l;
            final int height = b - t;

            // Falls back to the parent's own size until a preview has started.
            int previewWidth = width;
            int previewHeight = height;
            if (_previewWidth > 0 && _previewHeight > 0) {
                // For the 0 and 180 orientation constants the camera's width and height are used
                // as is; for any other value they are swapped, so a 1280x720 preview in portrait
                // lays out as 720x1280.
                if (_previewOrientation == OvenLiveDefine.SCRREN_ORIENTATION_0 || _previewOrientation == OvenLiveDefine.SCRREN_ORIENTATION_180) {
                    previewWidth = _previewWidth;
                    previewHeight = _previewHeight;
                } else {
                    previewWidth = _previewHeight;
                    previewHeight = _previewWidth;
                }
            }
            Log.i(TAG, String.format("onLayout, ltrb(%d, %d, %d, %d), previewWH(%dx%d)", l, t, r, b, previewWidth, previewHeight));

            // Center the child SurfaceView within the parent. A parent with no room yet, and so no
            // ratio to fit, gives the child its own empty size.
            if (previewWidth == 0 || previewHeight == 0) {
                child.layout(0, 0, width, height);
            } else if (width * previewHeight > height * previewWidth) {
                final int scaledChildWidth = previewWidth * height / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                Log.i(TAG, String.format("onLayout, child1(%d, %d, %d, %d)", (width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height));
            } else {
                final int scaledChildHeight = previewHeight * width / previewWidth;
                child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
                Log.i(TAG, String.format("onLayout, child2(%d, %d, %d, %d)", 0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2));
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With match_parent or a fixed size the spec size is used; with wrap_content resolveSize
        // gives the suggested minimum unless the spec is smaller.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        Log.d(TAG, String.format("OvenCameraView.onMeasure(widthMeasureSpec=%d, heightMeasureSpec=%d", width, height));
        setMeasuredDimension(width, height);
    }


    //
    // Desired Preview Parameters
    //
/*
@param desiredWidth
@param desiredHeight
@param desireFps
@param desireFacing Camera.CameraInfo.CAMERA_FACING_FRONT or CAMERA_FACING_BACK
@param desireOrientation
*/
    public void startPreview(final int desiredWidth, final int desiredHeight, final int desireFps, final int desireFacing, final int desireOrientation) {
        Log.v(TAG, String.format("OvenCameraView.startPreview(%d, %d, %d, %d, %d)", desiredWidth, desiredHeight, desireFps, desireFacing, desireOrientation));
        // The request is stored on the caller's thread before posting, so the retry in
        // onSurfaceChanged sees it even if this task is dropped.
        _desiredWidth = desiredWidth;
        _desiredHeight = desiredHeight;
        _desiredFps = desireFps;
        _desiredFacing = desireFacing;
        _desiredOrientation = desireOrientation;
        _desiredPreview = true;

        // run on ui thread
        post(new Runnable() {
            @Override
            public void run() {
                // Without a created surface the request is logged and dropped here; onSurfaceChanged
                // asks again.
                if (_surfaceCreated == false) {
                    Log.e(TAG, "not created surface yet.");
                    return;
                }

                // Any open camera is released first, so repeated calls reopen rather than stack
                // cameras.
                if (_camera != null) {
                    _camera.stopPreview();
                    _camera.release();
                    _camera = null;
                    _isCameraPreviewing = false;
                }

                // Open the first camera with the desired facing.
                Camera.CameraInfo info = new Camera.CameraInfo();
                try {
                    int numCameras = Camera.getNumberOfCameras();
                    for (int i = 0; i < numCameras; i++) {
                        Camera.getCameraInfo(i, info);
                        // The first camera whose facing matches is opened; if opening throws, the
                        // task logs and returns with no preview and no callback.
                        if (info.facing == desireFacing) {
                            _camera = Camera.open(i);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Unable to open camera");
                    return;
                }

                if (_camera == null) {
                    Log.d(TAG, "No front-facing camera found; opening default");
                    // When no camera matched, the default camera is tried; if that also yields
                    // null, the UI-thread task throws.
                    _camera = Camera.open();    // opens first back-facing camera
                }
                if (_camera == null) {
                    throw new RuntimeException("Unable to open camera");
                }


                Camera.Parameters parms = _camera.getParameters();

                CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);
                CameraUtils.chooseFixedPreviewFps(parms, desireFps);

                // Give the camera a hint that we're recording video.  This can have a big
                // impact on frame rate.
                parms.setRecordingHint(true);

                // Set the focus mode to continuous video if available.
                List<String> focusModes = parms.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                // The orientation value goes straight to setDisplayOrientation and is also stored
                // for onLayout's width and height swap.
                _camera.setDisplayOrientation(desireOrientation);
                _camera.setParameters(parms);
                int fpsRange[] = new int[2];
                // Size and fps range are read back from the parameters rather than taken from the
                // request, so callbacks and layout report what was chosen.
                Camera.Size psize = parms.getPreviewSize();
                parms.getPreviewFpsRange(fpsRange);
                _previewWidth = psize.width;
                _previewHeight = psize.height;
                _previewFpsMin = fpsRange[0];
                _previewFpsMax = fpsRange[1];
                _previewOrientation = desireOrientation;
                _isCameraPreviewing = true;
                _previewFacing = desireFacing;
                // Attaching the texture also starts the preview; the started callback and
                // requestLayout follow so the child is re-fitted to the new aspect ratio.
                setSurfaceTextureToCamera(_camera, _surfaceTexture);
                startedCameraPreview(_previewWidth, _previewHeight,
                        _previewFpsMin, _previewFpsMax, _previewOrientation);
                requestLayout();
            }
        });
    }



    /**
     * Runs on the caller's thread, not posted; with no open camera it returns early and no finish
     * callback is sent.
     */
    public void stopPreview() {
        if (_camera == null) return;

        synchronized (_ReadyFence) {
            _camera.stopPreview();
            _camera.release();
            _camera = null;
            _isCameraPreviewing = false;
            // Clearing the request stops the retry posted by onSurfaceChanged from reopening the
            // camera.
            _desiredPreview = false;
        }

        // The callback runs after the lock is released, so a listener that takes _ReadyFence does
        // not nest inside it.
        if (_CameraViewCallback != null) {
            _CameraViewCallback.onFinishCameraPreview(this);
        }
    }



    /**
     * Reuses the last applied size, the upper end of the fps range and the orientation, changing
     * only the facing; the restart is posted, so the new camera opens later on the UI thread.
     */
    public void switchCameraFacing(int facing) {
        // save previous and exit
        stopPreview();

        // start again.
        startPreview(_previewWidth, _previewHeight, _previewFpsMax, facing, _previewOrientation);
    }

    public int getCurrentCameraFacing() {
        return _previewFacing;
    }


    public boolean isCameraPreviewing() {
        return _isCameraPreviewing;
    }


    @Override
    public void setKeepScreenOn(boolean enable) {
        Log.d(TAG, String.format("enable keep screen : %s", enable ? "true" : "false"));
        _cameraView.setKeepScreenOn(enable);
    }

    @Override
    public boolean getKeepScreenOn() {
        return _cameraView.getKeepScreenOn();
    }

    //-------------------------
    // SurfaceTexture
    //-------------------------
    private SurfaceTexture	_surfaceTexture = null;
    /**
     * A null texture is logged and ignored, leaving any earlier texture and listener in place.
     */
    private void handleSetSurfaceTexture(SurfaceTexture surfaceTexture) {
        if( surfaceTexture == null )
        {
            Log.e(TAG, "OvenVameraView :: invalid surface texture");
            return;
        }
        _surfaceTexture = surfaceTexture;
        _surfaceTexture.setOnFrameAvailableListener(this);

        // 이미 카메라가 동작중이라면 설정
        setSurfaceTextureToCamera(_camera, _surfaceTexture);
    }



    // camera & surfacetexture
    private void setSurfaceTextureToCamera(Camera camera, SurfaceTexture surfaceTexture) {
        // With no camera nothing happens; an IOException from setPreviewTexture is printed and
        // startPreview is skipped.
        if (camera != null) {
            try {
                Log.d(TAG, "OvenCameraView.setSurfaceTextureToCamera " + surfaceTexture);
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }


    /**
     * Changes only the on-screen filter in the child; the encoder's filter is set separately
     * through changeBroadcastFilterMode.
     */
    public void changeFilterMode(int filterType) {
        if (_cameraView == null) return;
        _cameraView.changeFilterMode(filterType);
    }




    /**
     * Encoder-side GL objects, created and released only under _ReadyFence.
     */
    private EGLContext	_eglContext = null;
    private EglCore			_EglCore = null;
    private WindowSurface	_InputWindowSurface = null;
    private FullFrameRect	_FullScreen = null;
    /**
     * The filter the encoder program was built for, and the one requested; handlerFrameAvailable
     * brings the first up to the second.
     */
    private int				mCurrentFilter;
    private int				mNewFilter;



    /**
     * Rebuilds the encoder's GL objects for a new codec input surface. Earlier objects are
     * released in reverse order of creation: the drawing program, then the window surface, then
     * the EGL core.
     */
    public void onCreatedVideoCodec(Surface surface) {
        Log.d(TAG, "onCreatedVideoCodec : " + surface);
        synchronized (_ReadyFence) {
            if (_FullScreen != null) {
                _FullScreen.release(true);
                _FullScreen = null;
            }
            if (_InputWindowSurface != null) {
                _InputWindowSurface.release();
                _InputWindowSurface = null;
            }
            if (_EglCore != null) {
                _EglCore.release();
                _EglCore = null;
            }
            // egl 컨텍스를 구해온다.
            for (int i=0; i<10; i++) {
                _eglContext = getSharedEGLContext();
                if (_eglContext != null)
                {
                    Log.e(TAG, "getSharedEGLContext : " + _eglContext);
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Read once more after the loop and used even if still null.
            _eglContext = getSharedEGLContext();
            _EglCore = new EglCore(_eglContext, EglCore.FLAG_RECORDABLE);
            _InputWindowSurface = new WindowSurface(_EglCore, surface, true);
            // Nothing later calls makeCurrent, so handlerFrameAvailable draws into the codec
            // surface only when it runs on the thread that called this method.
            _InputWindowSurface.makeCurrent();
            _FullScreen = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));

            Log.d(TAG, "_eglContext:" + _eglContext +", eglCore:" + _EglCore + ", _InputWindowSurface:" + _InputWindowSurface);
        }
    }


    /**
     * Draws one camera frame into the encoder surface; it does nothing until onCreatedVideoCodec
     * has built the surface and the drawing program.
     */
    public void handlerFrameAvailable(float[] transformMatrix, long timeStampNanos) {
        synchronized (_ReadyFence)
        {
            if (_FullScreen == null || _InputWindowSurface == null) {
                Log.e(TAG, "Invalid _FullScreen, InputWindowSurface");
                return;
            }
            // A filter change is applied here rather than in changeBroadcastFilterMode, because building a
            // program needs the encoder's GL context to be current.
            if (mCurrentFilter != mNewFilter) {
                updateFilter();
            }
            // The texture name belongs to the child's context and is usable here because the
            // encoder context was created sharing it.
            _FullScreen.drawFrame(getTexName(), transformMatrix, false);
            // The timestamp, in nanoseconds, is set before swapBuffers, which submits the frame to
            // the codec surface.
            _InputWindowSurface.setPresentationTime(timeStampNanos);
            boolean isSuccess = _InputWindowSurface.swapBuffers();
            if (isSuccess == false) {
                Log.e(TAG, (isSuccess ? "swapBufferr is true" : "swapBuffer is false"));
            }
        }
    }

    /**
     * Only records the value, from any thread; the program is rebuilt on the next
     * handlerFrameAvailable.
     */
    public void changeBroadcastFilterMode(int filterType) {
        mNewFilter = filterType;
    }

    public void updateFilter() {
        Log.d(TAG, "Updating filter to " + mNewFilter);
        Texture2dProgram.ProgramType programType;
        // Values 0 to 8 select the plain external-texture program or one of the eight filtered
        // variants.
        switch (mNewFilter) {
            case 0:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT;
                break;
            case 1:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW;
                break;
            case 2:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW2;
                break;
            case 3:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW3;
                break;
            case 4:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW4;
                break;
            case 5:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW5;
                break;
            case 6:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW6;
                break;
            case 7:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW7;
                break;
            case 8:
                programType = Texture2dProgram.ProgramType.TEXTURE_EXT_BW8;
                break;
            default:
                // An unmapped value throws before mCurrentFilter is updated, so the next frame
                // tries it again.
                throw new RuntimeException("Unknown filter mode " + mNewFilter);
        }

        // Do we need a whole new program?  (We want to avoid doing this if we don't have
        // too -- compiling a program could be expensive.)
        if (programType != _FullScreen.getProgram().getProgramType()) {
            _FullScreen.changeProgram(new Texture2dProgram(programType));
        }

        // Recording the applied filter stops handlerFrameAvailable from calling this again until
        // the request changes; for example, after changeBroadcastFilterMode(3) one frame builds
        // TEXTURE_EXT_BW3 and sets this to 3.
        mCurrentFilter = mNewFilter;
    }


}
