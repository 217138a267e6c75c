package audiobook.event

/**
 * Sent once after the downloads of a set of chapters were all cleared.
 */
class AllChaptersDownloadedEvent
