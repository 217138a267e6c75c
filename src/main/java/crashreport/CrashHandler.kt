/*
 * Installs itself as the process-wide uncaught exception handler on first use and keeps the
 * previous handler so crashes can be passed on. Each crash is checked against logger readiness and
 * tracking consent, then handled by CrashMessages.level. SILENT sends the crash through AppLogger
 * on a background task and then passes it on. DIALOG launches CrashReportDialog, and NONE passes
 * the crash on at once. An exception during handling still ends in passToDefaultHandler.
 */
package crashreport

import android.app.Application
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import com.naver.nelo.sdk.android.crash.BrokenInfo
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import app.crashreport.CrashMessages
import app.crashreport.UploadLimits
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit
import app.logger.AppLogger
import app.logger.CrashMode
import app.logger.PermissionState
import app.device2.AttributeValidator
import app.device2.LogTags
import util.clearCrashGuard
import util.isCrashInOwnComponents
import util.saveLastCrashTime
import util.wasCrashedRecently

/**
 * 앱 충돌(Crash) 발생 시 다이얼로그를 보여주거나, 시스템(Nelo) 로그로 전송하는 처리 클래스.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * This is the handler installed before this one; when it is null, passing a crash on does
     * nothing.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Runs on first access to the object and also registers ActivityLifecycleTracker.
     * AppLogger.context must be an Application, or the cast throws.
     */
    init {
        LogTags.tag().logInfo("CrashHandler created")
        (AppLogger.context as Application).registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * The body is empty, so calling it only forces the object's initializer to run if it has not
     * run yet.
     */
    fun reset() {}

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            LogTags.tag().logInfo("[" + "uncaughtException" + "] error occur : " + Log.getStackTraceString(ex) + " / message : " + ex.message)
            if (!AppLogger.builtFlag.get()) {
                LogTags.tag().logWarning("[" + "uncaughtException" + "] AppLogger not built yet, handing crash back")
                passToDefaultHandler(thread, ex)
                return
            }

            if (UploadLimits.consent == PermissionState.NOT_GRANTED) {
                LogTags.tag().logWarning("[" + "uncaughtException" + "] trackingConsent is NOT_GRANTED, handing crash back")
                passToDefaultHandler(thread, ex)
                return
            }

            when (CrashMessages.level) {
                CrashMode.SILENT -> {
                    LogTags.tag().logInfo("[" + "uncaughtException" + "] CrashReportMode is " + "SILENT" + ".")
                    // If the task takes longer than 3 seconds, get throws TimeoutException, and
                    // the catch below turns that into a pass to the previous handler.
                    SilentCrashReportTask(this, ex).execute().get(3, TimeUnit.SECONDS) // wait for the task to complete for up to 3 seconds
                    passToDefaultHandler(thread, ex)
                }

                CrashMode.DIALOG -> {
                    LogTags.tag().logInfo("[" + "uncaughtException" + "] CrashReportMode is " + "DIALOG" + ".")
                    // In this mode the crash reaches the previous handler only when
                    // showCrashDialog refuses or fails to launch the dialog.
                    showCrashDialog(thread, ex)
                }

                CrashMode.NONE -> {
                    LogTags.tag().logInfo("[" + "uncaughtException" + "] CrashReportMode is " + "NONE" + ".")
                    passToDefaultHandler(thread, ex)
                }
            }
        } catch (e: Exception) {
            LogTags.tag().logInfo("uncaughtException error", e)
            passToDefaultHandler(thread, ex)
        }
    }

    private class SilentCrashReportTask(ref: CrashHandler, error: Throwable) :
        AsyncTask<Void?, Void?, Void?>() {
        /**
         * When this reference has been cleared, the task logs a warning and sends nothing.
         */
        private val handlerRef: WeakReference<CrashHandler?>
        private val error: Throwable

        init {
            this.handlerRef = WeakReference<CrashHandler?>(ref)
            this.error = error
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                val ref = this.handlerRef.get()
                if (ref == null) {
                    LogTags.tag().logWarning("[CrashSilentTransport] CrashHandler obj is null")
                    return null
                }
                val logMsg = AttributeValidator.validate(error.toString(), "Nelo Crash Log")
                AppLogger.requireLogger.handleCrash(logMsg, error)
            } catch (e: Exception) {
                LogTags.tag().logWarning("CrashSilentTransport doInBackground error", e)
            }
            return null
        }
    }

    /**
     * Failures inside the previous handler are logged and swallowed, so they do not escape
     * uncaughtException.
     */
    private fun passToDefaultHandler(thread: Thread?, e: Throwable?) {
        try {
            if (defaultHandler != null) {
                defaultHandler!!.uncaughtException(thread, e)
            }
        } catch (e2: Exception) {
            LogTags.tag().logInfo("[" + "handCrashBack" + "] inner error occur : " + Log.getStackTraceString(e2) + " / message : " + e2.message)
        }
    }

    /**
     * Guards against a restart loop. A crash that wasCrashedRecently reports goes straight to the
     * previous handler; otherwise the current time is saved as the last crash time before checking
     * whether the crash came from the app's own components.
     */
    private fun showCrashDialog(thread: Thread, e: Throwable) {
        LogTags.tag().logInfo("handleDialogMode start")
        // Prevent dialog loop from occurring
        if (wasCrashedRecently(AppLogger.context)) {
            LogTags.tag().logWarning("App already crashed recently, not starting dialog because we may enter a restart loop.")
            passToDefaultHandler(thread, e)
            return
        } else {
            saveLastCrashTime(AppLogger.context, Date().time)
        }

        // Do not show dialog if crash occurred in the Application class or the error activity
        if (isCrashInOwnComponents(e)) {
            LogTags.tag().logWarning("Application class or the error activity have crashed, the dialog will not be launched!")
            passToDefaultHandler(thread, e)
        } else {
            LogTags.tag().logInfo("Launching dialog!")
            launchCrashDialog(e)
            // This runs only after a successful launch; when launchCrashDialog throws, the
            // exception skips this line and reaches the catch in uncaughtException.
            clearCrashGuard()
        }
    }

    /**
     * Launches the [CrashReportDialog] activity.
     */
    private fun launchCrashDialog(e: Throwable) {
        val crashDialog = Intent(AppLogger.context, CrashReportDialog::class.java)
        try {
            val summary = AttributeValidator.validate(e.toString(), "Nelo Crash Log")
            val logData = AppLogger.requireLogger.generateCrashLog(summary, e)

            // The dialog receives the throwable, the crash log from
            // requireLogger.generateCrashLog, a system alert icon, and the title and message from
            // CrashMessages, all under the BROKEN_INFO extra.
            val brokenInfo: BrokenInfo = BrokenInfo()
            brokenInfo.setThrowable(e)
            brokenInfo.setType(logData)
            brokenInfo.setCode(android.R.drawable.ic_dialog_alert)
            brokenInfo.setMessage(CrashMessages.title)
            brokenInfo.setDescription(CrashMessages.message)
            crashDialog.putExtra("BROKEN_INFO", brokenInfo)
            // NEW_TASK is needed to start an activity from the Application context, and
            // CLEAR_TASK, which works only together with NEW_TASK, clears the existing task.
            crashDialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

            (AppLogger.context as Application).startActivity(crashDialog)
        } catch (e2: Exception) {
            // A launch failure is logged and rethrown, so the caller passes the crash to the
            // previous handler.
            LogTags.tag().logFailure(("[" + "notifyDialog" + "] : " + e2.toString() + " / message : " + e2.message))
            throw e2
        }
    }
}
