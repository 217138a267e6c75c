package event.playlist

/**
 * Posted when a page of the playlist has been loaded or the loaded pages were updated.
 */
class PlayListPagingEvent
