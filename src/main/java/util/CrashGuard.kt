package util

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Process
import app.device2.LogTags
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import kotlin.system.exitProcess

/**
 * The crash report's guard against restart loops: the time of the last crash is kept, and a crash
 * that follows another within [CRASH_LOOP_MILLIS] gets no dialog.
 */
private const val PREFS = "nelo_crash"
private const val KEY_LAST_CRASH = "lastCrashTime"
private const val CRASH_LOOP_MILLIS = 3000L

/** The log SDK's own logger. */
fun tag(): LogTags.InternalLogger = LogTags.tag()

fun isLargeScreen(context: Context): Boolean =
    (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
        Configuration.SCREENLAYOUT_SIZE_LARGE

fun saveLastCrashTime(context: Context, time: Long) {
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_CRASH, time).commit()
}

fun wasCrashedRecently(context: Context): Boolean {
    val last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_CRASH, 0L)
    return last > 0L && System.currentTimeMillis() - last < CRASH_LOOP_MILLIS
}

/**
 * True when the crash comes from the report dialog itself or from the Application's onCreate:
 * a dialog started then would crash again.
 */
fun isCrashInOwnComponents(throwable: Throwable): Boolean {
    var current: Throwable? = throwable
    while (current != null) {
        for (frame in current.stackTrace) {
            if (frame.className == CrashReportDialog::class.java.name) return true
            if (frame.methodName == "onCreate" && isApplicationClass(frame.className)) return true
        }
        current = current.cause
    }
    return false
}

private fun isApplicationClass(className: String): Boolean = try {
    Application::class.java.isAssignableFrom(Class.forName(className))
} catch (e: Throwable) {
    false
}

/**
 * Ends the crashed process once the report dialog is started: the dialog runs in a new one.
 */
fun clearCrashGuard() {
    Process.killProcess(Process.myPid())
    exitProcess(10)
}
