package app.event;

/**
 * What happened to a bookmark.
 */
public enum BookmarkEventType {
    ADDED,
    EDITED,
    DELETED,
}
