/*
 * Returns the wall-clock milliseconds since the previous tick(); the first call has no previous
 * time and returns 1000 / 30, which is 33 in integer math.
 */
package com.navercorp.vtech.broadcast.util;

public class FrameIntervalTimer {
    private long defaultIntervalMs = 1000 / 30; // default 30fps
    private long lastTimeMillis = -1;

    public long tick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTimeMs = -1 == lastTimeMillis ? defaultIntervalMs : currentTime - lastTimeMillis;
        lastTimeMillis = currentTime;
        return elapsedTimeMs;
    }
}
