package com.navercorp.vtech.util.opengl.math2;

/**
 * A 3D float vector kept as values[0..2] (x, y, z), as Matrix4F reads and writes it.
 */
public class Vector3F {
    public static final Vector3F X_AXIS = new Vector3F(1f, 0f, 0f);
    public static final Vector3F Y_AXIS = new Vector3F(0f, 1f, 0f);
    public static final Vector3F Z_AXIS = new Vector3F(0f, 0f, 1f);

    public final float[] values = new float[3];

    public Vector3F() {
    }

    public Vector3F(float x, float y, float z) {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }
}
