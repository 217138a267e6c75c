package app.config

/**
 * App-wide playback switches: the playback notification uses its full layout (with the seek
 * buttons), and playback errors are shown to the user.
 */
object ConfigUtils {
    fun isCompactNotification(): Boolean = false

    fun shouldIgnorePlaybackErrors(): Boolean = false
}
