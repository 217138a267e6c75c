package app.util2

/**
 * Forwards the three strings to EventTracker in the same order.
 */
fun logEvent(screen: String, category: String, action: String) {
    EventTracker.trackEvent(screen, category, action)
}

/** The same screen event under the names its callers use. */
object EventLogger {

    @JvmStatic
    fun logEvent(screen: String, category: String, action: String) = app.util2.logEvent(screen, category, action)

    @JvmStatic
    fun log(screen: String, category: String, action: String) = app.util2.logEvent(screen, category, action)
}

typealias AnalyticsLogger = EventLogger
