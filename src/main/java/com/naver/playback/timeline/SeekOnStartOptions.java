/*
 * Immutable timeline option holding one start position in milliseconds, stored as given; it is
 * serializable through TimelineOptions, so it can travel inside a PlaybackSource.
 */
package com.naver.playback.timeline;

/**
 * Starts playback at a given position (ms).
 */
public class SeekOnStartOptions extends TimelineOptions {
    private final long seekPosition;

    public SeekOnStartOptions(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    @Override
    public String toString() {
        return "SeekOnStartOptions{seekPosition=" + seekPosition + '}';
    }
}
