package libraryevent

/**
 * Posted just before the main screen switches to the library tab.
 */
class LibraryTabEvent
