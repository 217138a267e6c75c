/*
 * Immutable timeline option naming a loop range in milliseconds; the constructor stores both ends
 * as given, without checking their order.
 */
package com.naver.playback.timeline;

/**
 * Plays the range start..end (ms) in a loop.
 */
public class LoopRangeOptions extends TimelineOptions {
    private final long start;
    private final long end;

    public LoopRangeOptions(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "LoopRangeOptions{start=" + start + ", end=" + end + '}';
    }
}
