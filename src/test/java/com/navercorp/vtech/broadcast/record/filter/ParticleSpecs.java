/*
 * Builds particle emitter config JSON by string concatenation for the particle tests. spec
 * assembles the whole document: a non-looping SEQUENCE texture of 128 x 128 cells named flake.png,
 * one type-specific property block, and a common block. The common block has fixed sizes 1, 3 and
 * 2, a single energy value, colours of 1 with variances of 0, and zero velocity and acceleration.
 * drag, press and shape each build only the body of their type block and pass it to spec.
 */
package com.navercorp.vtech.broadcast.record.filter;

/** Particle config JSON documents in the layout EmitterParser reads. */
public final class ParticleSpecs {
    private ParticleSpecs() { }

    /**
     * Floats print through Java string concatenation, so vector(0, 0, -100) yields
     * {"x":0.0,"y":0.0,"z":-100.0}.
     */
    public static String vector(float x, float y, float z) {
        return "{\"x\":" + x + ",\"y\":" + y + ",\"z\":" + z + "}";
    }

    /**
     * One value fills all four channels; spec uses 1 for the start and end colours and 0 for their
     * variances.
     */
    private static String color(float v) {
        return "{\"r\":" + v + ",\"g\":" + v + ",\"b\":" + v + ",\"a\":" + v + "}";
    }

    /** A spec of the given type; property is the body of its type's property block. */
    public static String spec(String type, String propertyKey, String property, int countMax, int energy,
                              int frameCount) {
        // energyMin and energyMax both take energy, so the energy range collapses to one value.
        String zero = vector(0, 0, 0);
        return "{\"emissionType\":\"" + type + "\","
                + "\"textureResource\":{\"resourceType\":\"SEQUENCE\",\"path\":\"flake.png\",\"width\":128,"
                + "\"height\":128,\"blendMode\":\"ADDITIVE\",\"looped\":false,\"frameCount\":" + frameCount + ","
                + "\"frameRandomOffset\":0,\"frameDuration\":100},"
                + "\"" + propertyKey + "\":{" + property + "},"
                + "\"commonProperty\":{\"particleCountMax\":" + countMax + ","
                + "\"sizeStartMin\":1,\"sizeStartMax\":1,\"sizeMiddleMin\":3,\"sizeMiddleMax\":3,"
                + "\"sizeEndMin\":2,\"sizeEndMax\":2,\"energyMin\":" + energy + ",\"energyMax\":" + energy + ","
                + "\"colorStart\":" + color(1) + ",\"colorStartVar\":" + color(0) + ","
                + "\"colorEnd\":" + color(1) + ",\"colorEndVar\":" + color(0) + ","
                + "\"velocity\":" + zero + ",\"velocityVar\":" + zero + ","
                + "\"acceleration\":" + zero + ",\"accelerationVar\":" + zero + "}}";
    }

    /**
     * Shared by drag and press: a linear strength range of 2 to 5, and a circular move with
     * angular velocity 90 and radius 10 as fixed ranges.
     */
    public static final String MOVES = "\"additionalMove\":{"
            + "\"linear\":{\"strengthMin\":2,\"strengthMax\":5},"
            + "\"circular\":{\"angularVelocityMin\":90,\"angularVelocityMax\":90,\"radiusMin\":10,\"radiusMax\":10}}";

    /**
     * emissionRangeVar is the zero vector, so the block asks for no spread around the emission
     * point; the texture has 8 frames.
     */
    public static String drag(int rate, int countMax, int energy) {
        return spec("TOUCH_DRAG", "touchDragProperty", "\"emissionRangeVar\":" + vector(0, 0, 0)
                + ",\"emissionRate\":" + rate + "," + MOVES, countMax, energy, 8);
    }

    /**
     * Energy is fixed at 800 and the frame count at 8.
     */
    public static String press(int perPress, int countMax) {
        return spec("TOUCH_PRESS", "touchPressProperty", "\"emissionRangeVar\":" + vector(0, 0, 0)
                + ",\"emissionCountPerPress\":" + perPress + "," + MOVES, countMax, 800, 8);
    }

    /**
     * The box or ellipsoid is centred at z -100 with variances 10, 20 and 30, which the tests use
     * as the bounds of a spawned position; all three orbit flags are off.
     */
    public static String shape(String type, String propertyKey, int rate, int countMax) {
        return spec(type, propertyKey, "\"emissionRate\":" + rate + ",\"orbitPosition\":false,"
                + "\"orbitVelocity\":false,\"orbitAcceleration\":false,"
                + "\"position\":" + vector(0, 0, -100) + ",\"positionVar\":" + vector(10, 20, 30),
                countMax, 800, 8);
    }
}
