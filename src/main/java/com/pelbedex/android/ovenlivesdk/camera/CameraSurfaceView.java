/*
 * A GLSurfaceView that acts as its own renderer and shows a camera preview from an external
 * texture. When the surface is created it builds a full-frame drawer, a texture and a
 * SurfaceTexture, then passes the texture and its id to the registered callback, which also hears
 * of size changes and of each frame. Rendering happens only when requested. Each frame latches the
 * newest image and draws nothing until setCameraPreviewSize has stored a positive size. After
 * that, any pending filter change and size update are applied on the GL thread before the
 * full-frame quad is drawn.
 */
package com.pelbedex.android.ovenlivesdk.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.pelbedex.android.ovenlivesdk.gles.FullFrameRect;
import com.pelbedex.android.ovenlivesdk.gles.Texture2dProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Contents view for camera preview.
 */
public class CameraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "CameraSurfaceView";

    /**
     * Recreated in onSurfaceCreated, because a new surface brings a new GL context without the old
     * programs.
     */
    private FullFrameRect mFullScreen;

    private final float[] mSTMatrix = new float[16];
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;

    private int mIncomingWidth;
    private int mIncomingHeight;
    /**
     * Set whenever the program must be told the incoming size; cleared only after onDrawFrame
     * passes that size to the program.
     */
    private boolean mIncomingSizeUpdated;

    /**
     * mNewFilter is the requested mode and mCurrentFilter the one applied; a difference is
     * resolved in the next drawn frame.
     */
    private int mCurrentFilter;
    private int mNewFilter;

    //////////////////////////////////////////////////////////
    // CameraSurfaceView_Callback
    //////////////////////////////////////////////////////////
    private CameraViewCallback _callback = null;

    /**
     * Implemented by the owner to receive the SurfaceTexture and texture id that it must feed;
     * every method is called on the GL thread.
     */
    interface CameraViewCallback {
        void onSurfaceCreated(GL10 gl, EGLConfig config, SurfaceTexture surfaceTexture, int texture_id);
        void onSurfaceChanged(GL10 gl, int width, int height, SurfaceTexture surfaceTexture, int texture_id);
        void onDrawFrame(GL10 gl, SurfaceTexture surfaceTexture, int texture_id);
    }

    public void setCameraSurfaceViewCallback(CameraViewCallback cb) {
        _callback = cb;
    }

    //////////////////////////////////////////////////////////
    // CameraSurfaceView
    //////////////////////////////////////////////////////////

    public CameraSurfaceView(Context context) {
        super(context);

        // Configure client for GLES2.
        setEGLContextClientVersion(2);
        // Uses this view as its own renderer, so the three Renderer methods below run on
        // GLSurfaceView's render thread.
        setRenderer(this);
        // onDrawFrame runs only when a render is requested, not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    //////////////////////////////////////////////////////////
    // GLSurfaceView.Renderer
    //////////////////////////////////////////////////////////

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Starts with TEXTURE_EXT, the program for filter mode 0, so mode 0 needs no program
        // change later.
        mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));

        mTextureId = mFullScreen.createTextureObject();
        // A recreated surface replaces the texture of the one before.
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        mSurfaceTexture = new SurfaceTexture(mTextureId);

        // Notify changing.
        if(_callback != null) _callback.onSurfaceCreated(gl, config, mSurfaceTexture, mTextureId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, String.format("onSurfaceChanged(%d, %d)", width, height));
        // Maps GL drawing to the whole new surface size.
        GLES20.glViewport(0, 0, width, height);

        // Notify changing.
        if(_callback != null) _callback.onSurfaceChanged(gl, width, height, mSurfaceTexture, mTextureId);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latch the latest frame.  If there isn't anything new, we'll just re-use whatever
        // was there before.
        mSurfaceTexture.updateTexImage();

        if (mIncomingWidth <= 0 || mIncomingHeight <= 0) {
            // Texture size isn't set yet; skip drawing.
            return;
        }

        // Notify
        if(_callback != null) _callback.onDrawFrame(gl, mSurfaceTexture, mTextureId);

        // The filter is applied here because building a program needs the GL context of this
        // thread.
        if (mCurrentFilter != mNewFilter) {
            updateFilter();
        }
        if (mIncomingSizeUpdated) {
            // Runs after any filter change in this same frame, so a newly created program also
            // gets the size.
            mFullScreen.getProgram().setTexSize(mIncomingWidth, mIncomingHeight);
            mIncomingSizeUpdated = false;
        }

        // Draw the video frame.
        mSurfaceTexture.getTransformMatrix(mSTMatrix);
        // mSTMatrix comes from the frame just latched, so the quad uses that frame's texture
        // transform.
        mFullScreen.drawFrame(mTextureId, mSTMatrix, false);
    }

    //////////////////////////////////////////////////////////
    // Util
    //////////////////////////////////////////////////////////

    public void setCameraPreviewSize(int width, int height, int fpsMin, int fpsMax, int orientation) {
        // Only width and height are kept; the flag makes the next drawn frame pass them to the
        // program.
        mIncomingWidth = width;
        mIncomingHeight = height;
        mIncomingSizeUpdated = true;
    }

    public void changeFilterMode(int filterMode) {
        // Only records the request; updateFilter applies it later on the GL thread.
        mNewFilter = filterMode;
    }

    public void updateFilter() {
        Texture2dProgram.ProgramType programType;

        Log.d(TAG, "Updating filter to " + mNewFilter);
        // Modes 0 to 8 each map to one program type; for example 3 maps to TEXTURE_EXT_BW3.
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
                // Any other value throws on the GL thread while a frame is being drawn.
                throw new RuntimeException("Unknown filter mode " + mNewFilter);
        }

        // Do we need a whole new program?
        if (programType != mFullScreen.getProgram().getProgramType()) {
            mFullScreen.changeProgram(new Texture2dProgram(programType));
            // If we created a new program, we need to initialize the texture width/height.
            mIncomingSizeUpdated = true;
        }

        // Recorded even when no new program was built, so the comparison in onDrawFrame stops
        // firing.
        mCurrentFilter = mNewFilter;
    }
}
