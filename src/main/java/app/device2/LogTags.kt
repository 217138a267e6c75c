package app.device2

import android.content.Context
import android.content.pm.ApplicationInfo
import playback.log.Logger2

/**
 * The report-log SDK's own diagnostics, under the names its classes use (tag, TAG,
 * internalLogger(), getLogger(), getLogTag()): one logger that writes to [Logger2] under the tag
 * "LogSdk". Verbose and debug lines appear only while debug logging is on.
 */
object LogTags {

    private const val SDK_TAG = "LogSdk"

    class InternalLogger internal constructor() {

        @Volatile
        private var debugLogging = false

        fun setDebugLogging(enabled: Boolean) {
            debugLogging = enabled
        }

        fun logVerbose(message: String?) {
            if (debugLogging) Logger2.verbose(SDK_TAG, message.orEmpty())
        }

        fun debug(message: String?) {
            if (debugLogging) Logger2.debug(SDK_TAG, message.orEmpty())
        }

        fun logInfo(message: String?, t: Throwable? = null) = Logger2.info(SDK_TAG, message.orEmpty(), t)

        fun info(message: String?) = logInfo(message)

        fun logNotice(message: String?) = logInfo(message)

        fun logMessage(message: String?) = logInfo(message)

        fun logEvent(message: String?, t: Throwable? = null) = logInfo(message, t)

        fun logWarn(message: String?, t: Throwable? = null) = Logger2.warn(SDK_TAG, message.orEmpty(), t)

        fun logWarning(message: String?, t: Throwable? = null) = logWarn(message, t)

        fun warn(message: String?, t: Throwable? = null) = logWarn(message, t)

        fun logError(message: String?, t: Throwable? = null) = Logger2.error(SDK_TAG, message.orEmpty(), t)

        fun logFailure(message: String?, t: Throwable? = null) = logError(message, t)

        fun error(message: String?, t: Throwable? = null) = logError(message, t)
    }

    private val logger = InternalLogger()

    @JvmField
    val TAG: InternalLogger = logger

    val tag: InternalLogger
        get() = logger

    @JvmStatic
    fun tag(): InternalLogger = logger

    @JvmStatic
    fun internalLogger(): InternalLogger = logger

    @JvmStatic
    fun getLogger(): InternalLogger = logger

    @JvmStatic
    fun getLogTag(): InternalLogger = logger

    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** A key cut to its first 64 characters, for messages about keys that are too long. */
    @JvmStatic
    fun abbreviate(key: String?): String = key.orEmpty().let { if (it.length > 64) it.take(64) + "..." else it }

    @JvmStatic
    fun formatKey(key: String?): String = abbreviate(key)
}
