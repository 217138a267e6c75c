package audiobook.event

/**
 * Posted on the event bus when the library (my page) lists must be loaded again, e.g. after a
 * purchase; each list's view model reloads on it.
 */
class RefreshMyPageEvent
