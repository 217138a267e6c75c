package com.navercorp.vtech.broadcast.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * Follows which way the device is held from the accelerometer: 0 upright, 1 turned left, 2 upside
 * down, 3 turned right. Gravity is low-pass filtered, and a device lying flat keeps the last value.
 */
public class OrientationFilter {
    private static final float ALPHA = 0.8f;
    private static final float FLAT_THRESHOLD = 3.0f;

    private final float[] gravity = new float[3];
    private volatile int orientation;

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            gravity[i] = ALPHA * gravity[i] + (1 - ALPHA) * event.values[i];
        }
        float x = gravity[0];
        float y = gravity[1];
        if (Math.abs(x) < FLAT_THRESHOLD && Math.abs(y) < FLAT_THRESHOLD) {
            return;
        }
        if (Math.abs(y) >= Math.abs(x)) {
            orientation = y > 0 ? 0 : 2;
        } else {
            orientation = x > 0 ? 1 : 3;
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
