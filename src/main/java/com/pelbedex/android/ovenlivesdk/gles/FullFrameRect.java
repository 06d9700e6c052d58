package com.pelbedex.android.ovenlivesdk.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an external OES texture over the whole viewport with a replaceable Texture2dProgram.
 */
public class FullFrameRect {
    private static final float[] IDENTITY = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };
    private static final float[] FLIP_VERTICAL = {
            1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };

    // Triangle strip corners: bottom-left, bottom-right, top-left, top-right.
    private final FloatBuffer mVertices = floatBuffer(-1, -1, 1, -1, -1, 1, 1, 1);
    private final FloatBuffer mTexCoords = floatBuffer(0, 0, 1, 0, 0, 1, 1, 1);
    private Texture2dProgram mProgram;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    // GL reads client-side vertex arrays only from direct, native-order buffers.
    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public Texture2dProgram getProgram() {
        return mProgram;
    }

    /**
     * Releases the current program and draws with the new one from now on.
     */
    public void changeProgram(Texture2dProgram program) {
        mProgram.release();
        mProgram = program;
    }

    /**
     * @param doEglCleanup true while the program's GL context is still current, so the program
     *                     can be deleted; false when the context is already gone
     */
    public void release(boolean doEglCleanup) {
        if (doEglCleanup) {
            mProgram.release();
        }
        mProgram = null;
    }

    /**
     * Creates an external OES texture, for a SurfaceTexture, with linear filtering and edge
     * clamping.
     */
    public int createTextureObject() {
        final int target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        return textures[0];
    }

    /**
     * @param texMatrix    the SurfaceTexture transform matrix
     * @param flipVertical draws the frame upside down
     */
    public void drawFrame(int textureId, float[] texMatrix, boolean flipVertical) {
        mProgram.draw(flipVertical ? FLIP_VERTICAL : IDENTITY, mVertices, mTexCoords, textureId,
                texMatrix);
    }
}
