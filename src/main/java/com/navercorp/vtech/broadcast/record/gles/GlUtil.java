/*
 * Static GL helpers. createProgram builds a program from two shader sources through loadShader.
 * checkGlError and checkLocation turn GL failures into RuntimeExceptions. The buffer helpers make
 * direct, native-order buffers that GL calls can read. Compile and link failures are logged and
 * reported as 0 rather than thrown.
 */
package com.navercorp.vtech.broadcast.record.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * GL helpers of the capture pipeline: program building, error checks and native-order buffers.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";
    private static final int SIZEOF_FLOAT = 4;
    private static final int SIZEOF_SHORT = 2;

    /** Identity matrix for general use. Don't modify or life will get weird. */
    public static final float[] IDENTITY;
    /** Texture matrix that mirrors s (s -> 1 - s), for a front camera. */
    public static final float[] FLIP_MATRIX = {
            -1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            1f, 0f, 0f, 1f
    };

    static {
        // Filled once at class load. ProgramDrawer passes this shared array as the MVP of every
        // full-screen draw.
        IDENTITY = new float[16];
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private GlUtil() {
    }

    /**
     * Compiles and links the two shaders. Returns 0 when any step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            // Each failure path deletes the shaders already made, so no shader object is left
            // behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        if (program == 0) {
            Log.e(TAG, "Could not create program");
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        // Deleting after linking only flags the shaders. GL keeps them alive while they are
        // attached and frees them when the program is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A link failure returns 0, the same value as a failed compile, so callers only need to
        // test one result.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    /**
     * Compiles one shader. Returns 0 on failure.
     */
    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The compile log is read before the shader is deleted, because the log goes away with the
        // shader.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Throws when GL reports an error for the operation just done.
     */
    public static void checkGlError(String op) {
        // glGetError returns and clears one pending flag, so an earlier unchecked error can
        // surface here under this op's name.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * A negative location means the program has no attribute or uniform of that name.
     */
    public static void checkLocation(int location, String label) {
        // glGetAttribLocation and glGetUniformLocation return -1 for a name that is missing or
        // unused, and this turns that into an exception.
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // The position is reset to 0 after put, so GL reads from the first coordinate instead of
        // from the end.
        FloatBuffer fb = allocateFloatBuffer(coords.length);
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    public static FloatBuffer createFloatBuffer(int count) {
        return allocateFloatBuffer(count);
    }

    public static FloatBuffer allocateFloatBuffer(int count) {
        // GL's buffer calls read direct storage in the platform's byte order. For example, 8
        // floats take 8 * 4 = 32 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(count * SIZEOF_FLOAT);
        bb.order(ByteOrder.nativeOrder());
        return bb.asFloatBuffer();
    }

    public static ShortBuffer createShortBuffer(int count) {
        ByteBuffer bb = ByteBuffer.allocateDirect(count * SIZEOF_SHORT);
        bb.order(ByteOrder.nativeOrder());
        return bb.asShortBuffer();
    }
}
