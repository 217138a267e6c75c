package com.navercorp.vtech.broadcast.record.filter.g;

import com.navercorp.vtech.util.opengl.math.Vector3;

public class ScreenPointMapper {
    // Maps a screen point onto the plane at z = -500 seen through a perspective camera with the given field of view
    public static Vector3 toWorldPoint(double fovRadians, int width, int height, float x, float y) {
        final float dz = -500f;
        final float w = width;
        final float h = height;
        // Half-height of the visible plane. With 50 degrees, tan(25°) x 500 ≈ 233.2, and on a 1080
        // x 1920 view maxX ≈ 131.2.
        final float maxY = (float) Math.tan(fovRadians / 2) * Math.abs(dz);
        final float maxX = (maxY * w) / h;
        final float xFactor = 2f * maxX;
        final float yFactor = 2f * maxY;
        final float posX = ((x / w) - 0.5f) * xFactor;
        // Screen y grows downward and world y grows upward, hence the negation. The view centre
        // maps to (0, 0, -500).
        final float posY = -((y / h) - 0.5f) * yFactor;
        return new Vector3(posX, posY, dz);
    }
}
