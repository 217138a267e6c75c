package dr

import android.util.Log

/**
 * Debug and error logging of the live screens.
 */
object LoggingUtils {
    private const val TAG = "NaverAudio"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
