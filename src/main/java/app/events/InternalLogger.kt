package app.events

import android.util.Log

/**
 * The log SDK's own diagnostics, written to logcat under one tag; the caller's tag is named in the
 * line.
 */
object InternalLogger {

    private const val TAG = "NeloInternal"

    @JvmStatic
    fun logError(source: Any?, message: String, throwable: Throwable? = null) {
        Log.e(TAG, "[$source] $message", throwable)
    }

    @JvmStatic
    fun logWarn(source: Any?, message: String, throwable: Throwable? = null) {
        Log.w(TAG, "[$source] $message", throwable)
    }
}
