package ext

/**
 * Value posted to ask the main screen's observers to refresh; it carries no data.
 */
object RefreshSignal
