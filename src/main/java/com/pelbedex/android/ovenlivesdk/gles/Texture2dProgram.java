package com.pelbedex.android.ovenlivesdk.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * A GL program that draws an external OES texture (the camera's SurfaceTexture) through one of
 * the colour filters in ProgramType.
 */
public class Texture2dProgram {
    private static final String TAG = "Texture2dProgram";

    /**
     * One fragment shader each. The filter modes 0 to 8 map to these in order.
     */
    public enum ProgramType {
        TEXTURE_EXT("gl_FragColor = c;"),
        // Mono
        TEXTURE_EXT_BW("gl_FragColor = vec4(vec3(y), c.a);"),
        // Sepia. vec3 * mat3 dots the colour with each group of three, giving r, g, b.
        TEXTURE_EXT_BW2("gl_FragColor = vec4(c.rgb * mat3(0.393, 0.769, 0.189,"
                + " 0.349, 0.686, 0.168, 0.272, 0.534, 0.131), c.a);"),
        // Negative
        TEXTURE_EXT_BW3("gl_FragColor = vec4(1.0 - c.rgb, c.a);"),
        // Warm
        TEXTURE_EXT_BW4("gl_FragColor = vec4(c.rgb * vec3(1.1, 1.0, 0.85), c.a);"),
        // Cool
        TEXTURE_EXT_BW5("gl_FragColor = vec4(c.rgb * vec3(0.85, 1.0, 1.1), c.a);"),
        // Vivid: pushes the colour away from its grey value.
        TEXTURE_EXT_BW6("gl_FragColor = vec4(mix(vec3(y), c.rgb, 1.5), c.a);"),
        // Sharpen: 3x3 kernel with 5 in the centre and -1 at the four edge neighbours.
        TEXTURE_EXT_BW7("gl_FragColor = vec4(5.0 * c.rgb - tex(vec2(-1.0, 0.0)).rgb"
                + " - tex(vec2(1.0, 0.0)).rgb - tex(vec2(0.0, -1.0)).rgb"
                + " - tex(vec2(0.0, 1.0)).rgb, c.a);"),
        // Emboss: brightness difference of the diagonal neighbours around mid grey.
        TEXTURE_EXT_BW8("gl_FragColor = vec4(vec3(0.5"
                + " + dot(tex(vec2(1.0)).rgb - tex(vec2(-1.0)).rgb, LUMA)), c.a);");

        private final String mFragmentBody;

        ProgramType(String fragmentBody) {
            mFragmentBody = fragmentBody;
        }
    }

    // The SurfaceTexture transform is applied to the texture coordinates.
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    // Shared start of every fragment shader: c is the sampled colour and y its luma. tex() samples
    // a neighbour, with the offset in texels.
    private static final String FRAGMENT_HEAD =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "uniform vec2 uTexelStep;\n"
            + "const vec3 LUMA = vec3(0.299, 0.587, 0.114);\n"
            + "vec4 tex(vec2 offset) {\n"
            + "    return texture2D(sTexture, vTextureCoord + offset * uTexelStep);\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 c = tex(vec2(0.0));\n"
            + "    float y = dot(c.rgb, LUMA);\n";

    private final ProgramType mProgramType;
    private final int mProgramHandle;
    private final int muMVPMatrixLoc;
    private final int muTexMatrixLoc;
    private final int muTexelStepLoc;
    private final int maPositionLoc;
    private final int maTextureCoordLoc;
    // Zero until setTexSize, so the neighbour samples fall on the centre texel.
    private float mTexelStepX;
    private float mTexelStepY;

    /**
     * Builds the program; needs a current GL context.
     */
    public Texture2dProgram(ProgramType programType) {
        mProgramType = programType;
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER,
                FRAGMENT_HEAD + "    " + programType.mFragmentBody + "\n}\n");
        mProgramHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgramHandle, vertexShader);
        GLES20.glAttachShader(mProgramHandle, fragmentShader);
        GLES20.glLinkProgram(mProgramHandle);
        int[] status = new int[1];
        GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link " + programType + ": "
                    + GLES20.glGetProgramInfoLog(mProgramHandle));
        }
        // The shaders are freed together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        muTexelStepLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexelStep");
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
    }

    /**
     * A failed compile is logged, not thrown; the program then draws nothing.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not compile shader " + type + ": "
                    + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public ProgramType getProgramType() {
        return mProgramType;
    }

    /**
     * Size of the incoming frame in pixels, which sets the neighbour offsets of the Sharpen and
     * Emboss filters.
     */
    public void setTexSize(int width, int height) {
        mTexelStepX = 1.0f / width;
        mTexelStepY = 1.0f / height;
    }

    /**
     * Draws a triangle strip of four vertices given as x,y pairs with matching s,t pairs.
     */
    void draw(float[] mvpMatrix, FloatBuffer vertices, FloatBuffer texCoords, int textureId,
              float[] texMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        // sTexture is left at its default of texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        // Location is -1 in shaders that do not sample neighbours; GL ignores the call then.
        GLES20.glUniform2f(muTexelStepLoc, mTexelStepX, mTexelStepY);

        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Deletes the program; needs the GL context it was built in to be current.
     */
    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
    }
}
