// Stand-in: the crash-reporting service's client (its server can't be had). Messages recorded for
// crash reports go to the app's log (Logger2, logcat and the playback log sink) instead.
package crash

import android.content.Context
import playback.log.Logger2

object CrashReporter {

    private const val TAG = "CrashReporter"

    /** Leaves a message that a later crash report would carry. */
    fun log(message: String) {
        Logger2.info(TAG, message)
    }

    /** Starts collecting reports for the app; with no service behind it, that is only noted. */
    fun init(context: Context) {
        log("crash reporting started for ${context.packageName}")
    }

    fun recordException(message: String) {
        log(message)
    }
}
