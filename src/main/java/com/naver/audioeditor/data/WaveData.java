/*
 * Holds wave sample values together with the long passed as byteUnit.
 */
package com.naver.audioeditor.data;

public class WaveData {
    public final double[] values;
    public final long unit;

    public WaveData(double[] sample, long byteUnit) {
        // Stores the caller's array itself; final only fixes the reference, so later writes to the
        // array show up here.
        values = sample;
        unit = byteUnit;
    }
}
