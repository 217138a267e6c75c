package com.navercorp.vtech.util.opengl;

/**
 * Texture matrices and checks used by the GL drawers.
 */
public class GLUtil {
    public static final float[] IDENTITY_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };
    /** Mirrors s (s -> 1 - s). */
    public static final float[] HFLIP_TEX_MATRIX = {
            -1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            1f, 0f, 0f, 1f
    };
    /** Mirrors t (t -> 1 - t). */
    public static final float[] VFLIP_TEX_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 1f, 0f, 1f
    };

    private GLUtil() {
    }

    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }
}
