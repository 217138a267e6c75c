package app.util2

/** Screen events sent through EventTracker, under the names their callers use. */
object AnalyticsLogger {

    @JvmStatic
    fun logEvent(screenName: String, category: String, actionType: String) =
        EventTracker.trackEvent(screenName, category, actionType)

    @JvmStatic
    fun log(screenName: String, category: String, actionType: String) =
        EventTracker.trackEvent(screenName, category, actionType)
}
