/*
 * A plain holder of four public floats, set by the constructor and writable afterward.
 */
package com.navercorp.vtech.util.opengl.math;

public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
