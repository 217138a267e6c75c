package app.eldelia

import playback.log.Logger2 as Logger

/**
 * Logs errors from the periodic check observable
 */
object PeriodicCheckErrorLogger : ((Throwable) -> Unit) {
    /**
     * Only logs. No download emitter is signalled from here.
     */
    override fun invoke(error: Throwable) {
        Logger.error(error, "EldeLiaHelper: Error in periodic check observable")
    }
}
