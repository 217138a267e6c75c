package logging;

import playback.log.Logger2;

/**
 * The debug log under the name the DRM manager and the push notifier call it by: Logger2's static
 * log and debug methods.
 */
public class DebugLogger extends Logger2 {
}
