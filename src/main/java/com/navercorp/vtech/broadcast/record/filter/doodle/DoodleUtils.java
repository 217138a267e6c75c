package com.navercorp.vtech.broadcast.record.filter.doodle;

/**
 * Plane geometry of a stroke segment from (x1, y1) to (x2, y2).
 */
public final class DoodleUtils {
    private DoodleUtils() {
    }

    public static float makeLength(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The segment's direction in degrees, counter-clockwise from the x axis, in -180..180. */
    public static float makeDegree(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
