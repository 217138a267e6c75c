/*
 * Abstract reporter of playback events, identified by a key and creation timestamp and passed
 * between processes as an InterProcessParamElement; subclasses implement start, reset, report and
 * describe.
 */
package com.naver.playback.logreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.naver.playback.InterProcessParamElement;
import com.naver.playback.PlaybackSnapshot;

import java.util.Objects;

public abstract class LogReportAgent extends InterProcessParamElement {

    @NonNull
    private final String key;
    private final long timestamp;

    public LogReportAgent(@NonNull String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract void start();

    public abstract void reset();

    /**
     * Runs off the main thread; takes an event type, a snapshot of playback state and optional
     * extras, and returns an int defined by the implementation.
     */
    @WorkerThread
    public abstract int report(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle data);

    @Nullable
    public abstract String describe();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LogReportAgent)) return false;
        LogReportAgent that = (LogReportAgent) o;
        // Identity is key plus timestamp, matching the hash below.
        return getTimestamp() == that.getTimestamp() && getKey().equals(that.getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getKey(), getTimestamp());
    }
}
