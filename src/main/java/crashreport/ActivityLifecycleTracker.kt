/*
 * Tracks whether the app is in the foreground by counting started activities, ignoring
 * CrashReportDialog, and keeps a weak link to the last created activity. Going to the background
 * flushes AppLogger and records the time. Coming back compares the gap with
 * UploadLimits.intervalMillis. When the gap reaches it, the session id is reset and every live
 * listener is asked, on the background executor, to start a session.
 */
package crashreport

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.executor.BackgroundExecutor
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import app.crashreport.UploadLimits
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import app.logger.AppLogger
import nelo.log.BasicInfoManager
import app.device2.LogTags

/**
 * 활동(Activity) 수명 주기를 추적하는 싱글톤 객체.
 */
object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so holding the most recently created activity does not keep it from being
     * garbage-collected; a CrashReportDialog never replaces it.
     */
    var activityRef: WeakReference<Activity>? = null
        private set

    /**
     * Set once a CrashReportDialog is created and never cleared here.
     */
    var crashReportShown: Boolean = false
        private set

    /**
     * Counts started activities other than CrashReportDialog; going from 0 to 1 marks foreground
     * entry, and reaching 0 or below marks background entry.
     */
    private var startedCount = 0
    /**
     * Despite its name, this holds the time the app last went to the background until
     * onEnterForeground overwrites it with the return time; 0 means no time has been recorded yet.
     */
    private val lastForegroundTime: AtomicLong = AtomicLong(0)

    private fun onEnterBackground() {
        AppLogger.flush()
        val now = System.currentTimeMillis()
        lastForegroundTime.set(now)
    }

    private fun onEnterForeground() {
        val curTime: Long = System.currentTimeMillis()
        val lastTime = lastForegroundTime.get()

        // Example: with an interval of 30000 ms, leaving at 10000 and returning at 45000 gives
        // 35000 ≥ 30000, so a new session starts; the first start, with lastTime 0, never does.
        if (lastTime != 0L && UploadLimits.intervalMillis <= curTime - lastTime) {
            BasicInfoManager.resetSessionId()
            BackgroundExecutor.addTrackEventTask(object : Runnable {
                override fun run() {
                    try {
                        val iterator = UploadLimits.listeners.iterator()
                        while (iterator.hasNext()) {
                            val weakRef = iterator.next()
                            val logger = weakRef.get()
                            logger?.startSession(false, curTime)
                            // A listener whose weak reference has been cleared is dropped from the
                            // list during the same pass.
                            if (logger == null) {
                                UploadLimits.listeners.remove(weakRef)
                            }
                        }
                    } catch (th: Throwable) {
                        LogTags.tag().logWarning("foregroundStart, in addTrackEventTask error", th)
                    }
                }
            })
        }
        lastForegroundTime.set(curTime)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is CrashReportDialog) {
            crashReportShown = true
        } else {
            activityRef = WeakReference(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            if (activity is CrashReportDialog) {
                LogTags.tag().logInfo("onActivityStarted, ignoring CrashReportDialog")
                return
            }

            LogTags.tag().logInfo("onActivityStarted")
            if (++startedCount == 1) {
                LogTags.tag().logInfo("Background -> Foreground")
                onEnterForeground()
            }
        } catch (e: Exception) {
            LogTags.tag().logFailure("onActivityStarted error", e)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            if (activity is CrashReportDialog) {
                LogTags.tag().logInfo("onActivityStopped, ignoring CrashReportDialog")
                return
            }

            LogTags.tag().logInfo("onActivityStopped")
            // Using <= 0 also covers a stop with no matching counted start, so background handling
            // still runs.
            if (--startedCount <= 0) {
                LogTags.tag().logInfo("Foreground -> Background")
                onEnterBackground()
            }
        } catch (e: Exception) {
            LogTags.tag().logFailure("onActivityStopped error", e)
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
