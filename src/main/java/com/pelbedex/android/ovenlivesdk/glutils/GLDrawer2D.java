package com.pelbedex.android.ovenlivesdk.glutils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.pelbedex.android.ovenlivesdk.gles.FullFrameRect;
import com.pelbedex.android.ovenlivesdk.gles.Texture2dProgram;

/**
 * Draws an external OES texture unfiltered over the whole viewport. Needs a current GL context
 * from construction to release.
 */
public class GLDrawer2D {
    private final FullFrameRect mRect =
            new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));

    /**
     * Creates an external OES texture for a SurfaceTexture, with linear filtering and edge
     * clamping.
     */
    public static int initTex() {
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
     * @param texMatrix the SurfaceTexture transform matrix
     */
    public void draw(int texId, float[] texMatrix) {
        mRect.drawFrame(texId, texMatrix, false);
    }

    public void release() {
        mRect.release(true);
    }
}
