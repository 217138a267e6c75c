package app.util2

/**
 * Forwards the three strings to LogProxy in the same order.
 */
fun logEvent(screen: String, category: String, action: String) {
    LogProxy.logEvent(screen, category, action)
}
