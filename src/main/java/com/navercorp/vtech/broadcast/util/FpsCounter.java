/*
 * Measures frame rate: start() zeroes the count and starts the timer, increment() counts each
 * frame, isIntervalElapsed() reports when the interval (one second by default) has passed, and
 * measureFps() turns the count into a rate and begins the next window.
 */
package com.navercorp.vtech.broadcast.util;

import com.navercorp.vtech.util.ElapsedTimer;

import java.util.concurrent.TimeUnit;

public class FpsCounter {
    private static final long oneSecondNanos = TimeUnit.SECONDS.toNanos(1);
    private static final double nanosToSeconds = 1.0d / (double) oneSecondNanos;

    private int count;
    private final long intervalNanos;
    private ElapsedTimer timer;

    public FpsCounter() {
        this(oneSecondNanos);
    }

    public FpsCounter(long intervalNanos) {
        resetCount();
        this.timer = new ElapsedTimer();
        this.intervalNanos = intervalNanos;
    }

    private void resetCount() {
        this.count = 0;
    }

    public boolean isValid() {
        return this.timer.isValid();
    }

    public void start() {
        resetCount();
        this.timer.start();
    }

    public void increment() {
        this.count++;
    }

    public boolean isIntervalElapsed() {
        return this.timer.nsecsElapsed() >= intervalNanos;
    }

    /**
     * Divides the frames counted by the elapsed seconds, e.g. 45 frames over 1,500,000,000 ns
     * gives 45 / 1.5 = 30.0.
     */
    public double measureFps() {
        double frameSec = nanosToSeconds * this.timer.nsecsRestart();
        int frameNum = this.count;
        resetCount();
        return ((double) frameNum) / frameSec;
    }

    public void stop() {
        resetCount();
        this.timer.invalidate();
    }
}
