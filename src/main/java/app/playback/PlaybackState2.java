/*
 * Lifecycle states a Player2 reports through getState and progress messages.
 */
package app.playback;

public enum  PlaybackState2 {
    IDLE,
    PREPARING,
    PLAYING,
    PAUSED,
    COMPLETED,
    STOPPED,
    ERROR,
    RELEASED
}
