package com.pelbedex.android.ovenlivesdk.glutils;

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
        return new FullFrameRect(null).createTextureObject();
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
