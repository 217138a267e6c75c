package event.playlist

/**
 * Posted when the playlist's paging reaches its last item: no further page follows.
 */
class LastItemEvent
