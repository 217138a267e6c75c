/*
 * Returns fixed PlaybackMetrics values, where only two getters depend on baseTimeoutMs: with the
 * no-arg constructor's 60,000, getRetryCount returns 60000 and getDroppedFrames returns 65000.
 */
package app.audio;

import app.playback.PlaybackMetrics;

public class DefaultTimeoutPolicy implements PlaybackMetrics {
    private final int baseTimeoutMs;

    public DefaultTimeoutPolicy() {
        this.baseTimeoutMs = 60 * 1000;
    }

    public DefaultTimeoutPolicy(int baseTimeoutMs) {
        this.baseTimeoutMs = baseTimeoutMs;
    }

    @Override
    public int getBufferSize() {
        return 2500;
    }

    @Override
    public int getBufferCount() {
        return 5000;
    }

    @Override
    public int getDroppedFrames() {
        return baseTimeoutMs + 5000;
    }

    @Override
    public int getRetryCount() {
        return baseTimeoutMs;
    }
}
