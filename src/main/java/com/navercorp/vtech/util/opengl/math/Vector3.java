package com.navercorp.vtech.util.opengl.math;

/**
 * Mutable 3D vector of the particle and touch filters.
 */
public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3(Vector3 v) {
        set(v);
    }

    public static Vector3 unitZ() {
        return new Vector3(0f, 0f, 1f);
    }

    /** out = a x b; out may be a or b. */
    public static void cross(Vector3 a, Vector3 b, Vector3 out) {
        float cx = a.y * b.z - a.z * b.y;
        float cy = a.z * b.x - a.x * b.z;
        float cz = a.x * b.y - a.y * b.x;
        out.set(cx, cy, cz);
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 set(Vector3 v) {
        return set(v.x, v.y, v.z);
    }

    /** Takes the first three elements. */
    public Vector3 set(float[] v) {
        return set(v[0], v[1], v[2]);
    }

    public Vector3 add(Vector3 v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3 subtract(Vector3 v) {
        return set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3 scale(float s) {
        return set(x * s, y * s, z * s);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** Leaves a zero vector as it is. */
    public Vector3 normalize() {
        float len = length();
        if (len != 0f) {
            scale(1f / len);
        }
        return this;
    }
}
