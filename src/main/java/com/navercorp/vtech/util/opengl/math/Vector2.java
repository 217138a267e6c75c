package com.navercorp.vtech.util.opengl.math;

/**
 * Mutable 2D vector of the sticker filters (face landmarks, offsets).
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        set(x, y);
    }

    public Vector2(Vector2 v) {
        set(v.x, v.y);
    }

    /** out = a + b; out may be a or b. */
    public static void add(Vector2 a, Vector2 b, Vector2 out) {
        out.set(a.x + b.x, a.y + b.y);
    }

    /** out = a - b; out may be a or b. */
    public static void subtract(Vector2 a, Vector2 b, Vector2 out) {
        out.set(a.x - b.x, a.y - b.y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 v) {
        return set(v.x, v.y);
    }

    public Vector2 add(Vector2 v) {
        return set(x + v.x, y + v.y);
    }

    public Vector2 subtract(Vector2 v) {
        return set(x - v.x, y - v.y);
    }

    public Vector2 scale(float s) {
        return set(x * s, y * s);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
