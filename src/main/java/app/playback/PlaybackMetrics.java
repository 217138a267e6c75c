/*
 * Read-only counters a player can expose about dropped frames, retries and buffering.
 */
package app.playback;

public interface PlaybackMetrics {
    int getDroppedFrames();
    int getRetryCount();
    int getBufferCount();
    int getBufferSize();
}
