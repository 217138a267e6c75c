package com.navercorp.vtech.util;

import android.os.SystemClock;

/**
 * Measures time from start() on the monotonic clock. Invalid until started.
 */
public class ElapsedTimer {
    private static final long INVALID = Long.MIN_VALUE;
    private long startNanos = INVALID;

    public void start() {
        startNanos = SystemClock.elapsedRealtimeNanos();
    }

    /** Restarts and returns the milliseconds elapsed before the restart. */
    public long restart() {
        return nsecsRestart() / 1000000L;
    }

    /** Restarts and returns the nanoseconds elapsed before the restart. */
    public long nsecsRestart() {
        long now = SystemClock.elapsedRealtimeNanos();
        long elapsed = now - startNanos;
        startNanos = now;
        return elapsed;
    }

    public long nsecsElapsed() {
        return SystemClock.elapsedRealtimeNanos() - startNanos;
    }

    public boolean isValid() {
        return startNanos != INVALID;
    }

    public void invalidate() {
        startNanos = INVALID;
    }

    /** Milliseconds from this timer's start to the other's start. */
    public long msecsTo(ElapsedTimer other) {
        return (other.startNanos - startNanos) / 1000000L;
    }
}
