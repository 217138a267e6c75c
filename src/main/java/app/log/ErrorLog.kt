package app.log

import crash.CrashReporter
import playback.log.Logger2

/** Logs a caught failure that the caller handles itself. */
fun logError(throwable: Throwable) = Logger2.error(throwable)

/** Logs a failure that nobody handled and leaves it for the crash report. */
fun reportError(throwable: Throwable) {
    Logger2.error(throwable)
    CrashReporter.recordException(throwable.toString())
}
