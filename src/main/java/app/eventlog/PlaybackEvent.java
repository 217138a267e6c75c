/*
 * Lists playback event names and decides which ones end a playback: END, ERROR, STOP and SKIP are
 * the values passed as terminal.
 */
package app.eventlog;

import app.util.EnumUtils;

public enum PlaybackEvent {
    PLAY,
    PLAYING,
    PAUSE,
    SEEKING,
    SEEKED,
    END,
    ERROR,
    SKIP,
    STOP;

    /**
     * Matches the name exactly as valueOf does, so case must agree ("end" is not END); a null or
     * unknown name becomes null and is passed to isTerminal instead of throwing.
     */
    public static boolean isTerminalName(String name) {
        PlaybackEvent playbackEvent = null;
        if (name != null) {
            try {
                playbackEvent = valueOf(name);
            } catch (IllegalArgumentException ignored) {
                playbackEvent = null;
            }
        }
        return isTerminal(playbackEvent);
    }

    public static boolean isTerminal(PlaybackEvent playbackEvent) {
        return EnumUtils.isOneOf(playbackEvent, new PlaybackEvent[]{END, ERROR, STOP, SKIP});
    }
}
