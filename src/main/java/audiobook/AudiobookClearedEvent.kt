package audiobook

/**
 * Posted when the audiobook chapters were removed from the playing list.
 */
class AudiobookClearedEvent
