package playback;

/**
 * The retry settings a {@link RetryPlaybackSource} is made with.
 */
public class RetryConfig {
}
