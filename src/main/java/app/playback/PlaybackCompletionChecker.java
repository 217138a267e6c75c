package app.playback;

/**
 * Tells a player whether the current track may be reported as completed.
 */
public interface PlaybackCompletionChecker {
    boolean isComplete();
}
