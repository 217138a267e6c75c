/*
 * Immutable point for drawing a wave: the x position on screen and the value drawn there.
 */
package com.naver.audioeditor.data;

public class WaveDrawData {
    private final float drawPositionX;
    private final float waveValue;

    public WaveDrawData(float xPosition, float value) {
        drawPositionX = xPosition;
        waveValue = value;
    }

    public float getDrawPositionX() {
        return drawPositionX;
    }

    public float getWaveValue() {
        return waveValue;
    }

    @Override
    public String toString() {
        // Formats both fields for logging, for example "Position X = 1.0   waveValue = 0.5".
        return "Position X = " + drawPositionX + "   waveValue = " + waveValue;
    }
}
