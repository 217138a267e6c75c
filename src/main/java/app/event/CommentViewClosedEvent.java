package app.event;

/**
 * Tells the players that the comment screen was closed, so they load the comment count again.
 */
public class CommentViewClosedEvent {
}
