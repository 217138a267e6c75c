/*
 * Holds the settings of one face warp, which FaceStickerRenderer reads each frame. These are the
 * warp kind, the anchor landmark, radius, offset scale, strength, angle and smoothstep bounds.
 * Without setters, the defaults give a bulge anchored at LEFT_EYE. WarpType connects text labels
 * to the integer codes the shader branches on.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import java.util.HashMap;
import java.util.Map;

public class StickerEffect {
    /**
     * Bulge strength is multiplied by the renderer's bulgeScale, and shift strength is multiplied
     * by 0.5 times the eye-based scale.
     */
    private float strength = 8.901345f;
    private float scaleX = .0f;
    private float scaleY = -.2298851f;
    private FaceLandmark anchor = FaceLandmark.LEFT_EYE;
    /**
     * The radius is multiplied by the per-frame eye scale, so 1.473214 at an eye scale of 0.04
     * gives about 0.059 in texture units.
     */
    private float radiusX = 1.473214f;
    private float radiusY = 1.473214f;
    private int angleOffset = 0;
    private WarpType type = WarpType.bulge;
    /**
     * These are the edges passed to smoothstep in the shader. A bulge feeds its scale through
     * them, and a shift feeds its falloff 1 - d.
     */
    private float minValue = 0.0f;
    private float maxValue = 1.0f;

    /**
     * Codes 1 and 2 pick the bulge and shift branches in the shader, and code 0 is reserved for
     * skipped slots.
     */
    public enum WarpType {
        bulge("bulge", 1),
        shift("shift", 2);

        private static final Map<String, WarpType> byName = new HashMap<String, WarpType>();

        /**
         * Matching is exact and case-sensitive. An unknown label returns null.
         */
        public static WarpType fromLabel(String label) {
            return byName.get(label);
        }

        static {
            for (WarpType warpType : WarpType.values()) {
                byName.put(warpType.getLabel(), warpType);
            }
        }

        private final String label;
        private int code;

        WarpType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public int getCode() {
            return code;
        }

        /**
         * The renderer uses this to choose between bulgeScale and the eye-based scale for the
         * strength.
         */
        public boolean isBulge(){
            return this == bulge;
        }
    }

    public float getStrength() {
        return strength;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public FaceLandmark getAnchor() {
        return anchor;
    }

    public float getRadiusX() {
        return radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }

    public int getAngleOffset() {
        return angleOffset;
    }

    public WarpType getType() {
        return type;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Given in degrees. The renderer adds the face rotation offset and converts the sum to
     * radians.
     */
    public void setAngleOffset(int angleOffset) {
        this.angleOffset = angleOffset;
    }

    /**
     * The anchor's point is read from each frame's FaceInfo and becomes the warp center once the
     * rotated offset is added.
     */
    public void setAnchor(FaceLandmark anchor) {
        this.anchor = anchor;
    }

    public void setType(WarpType type) {
        this.type = type;
    }
}
