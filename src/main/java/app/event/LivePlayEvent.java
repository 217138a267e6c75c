package app.event;

/**
 * Posted when the live stream to play changes.
 */
public class LivePlayEvent {
}
