/*
 * Works out which process the code is running in, whether that is the app's main process, and a
 * hashed Android ID. getProcessName tries three sources in turn: Application.getProcessName, a
 * reflective ActivityThread call, and the ActivityManager running-process list. It keeps the first
 * non-empty answer in cachedProcessName. isMainProcess compares that answer with the main process
 * name from applicationInfo or, failing that, from a manifest meta-data entry. Failures are logged
 * and turned into null, an empty string or a placeholder rather than thrown.
 */
package app.device2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import app.events.InternalLogger

object AppInfoUtils {
    /**
     * Shared by every call to getProcessName. Once it holds a non-empty name, that name is
     * returned with no further lookups.
     */
    private var cachedProcessName: String? = null

    fun getProcessNameByActivityManager(context: Context?): String? {
        if (context == null) {
            return null
        }

        try {
            val currentProcId = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The list may be null. The entry whose pid equals this process's pid is the current
            // one, and if none matches the method falls through to null.
            val processes: List<ActivityManager.RunningAppProcessInfo>? = am.runningAppProcesses
            if (processes != null) {
                for (process in processes) {
                    if (process.pid == currentProcId) {
                        return process.processName
                    }
                }
            }
            return null
        } catch (t: Throwable) {
            // Any throwable, including a failed cast of the system service, is logged and reported
            // as null.
            InternalLogger.logError(LogTags.tag(), "AppInfoUtils, getCurrentProcessNameByActivityManager error", t)
            return null
        }
    }

    fun getProcessNameByActivityThread(): String? {
        var processName: String? = null
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val method = activityThreadClass.getDeclaredMethod("currentProcessName")
            method.setAccessible(true)
            // The call passes null as the receiver because currentProcessName is static. Any
            // result that is not a String leaves processName null.
            val invokeResult: Any = method.invoke(null)
            if (invokeResult is String) {
                processName = invokeResult
            }
        } catch (t: Throwable) {
            InternalLogger.logError(LogTags.tag(), "AppInfoUtils, getCurrentProcessNameByActivityThread error", t)
        }
        return processName
    }

    val processNameFromApplication: String?
        get() {
            var processName: String? = null

            // Application.getProcessName exists only from API 28. Below that, null is returned so
            // getProcessName moves on to the reflective lookup.
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName()
            }
            return processName
        }

    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getHashedAndroidId(context: Context): String {
        val androidId = getAndroidId(context)
        // A missing or empty ID yields "" instead of being hashed, so the non-null assertion below
        // only runs on a non-empty value.
        return if (TextUtils.isEmpty(androidId)) {
            ""
        } else AttributeValidator.hash(androidId!!)
    }

    fun getMainProcessName(context: Context?): String {
        if (context == null) {
            return ""
        }

        try {
            val processName = context.applicationContext.applicationInfo.processName
            // The meta-data lookup is used only when applicationInfo gives an empty process name.
            return if (TextUtils.isEmpty(processName)) {
                getMainProcessNameFromMeta(context)
            } else processName
        } catch (e: Exception) {
            InternalLogger.logError(LogTags.tag(), "AppInfoUtils, getMainProcessName error", e)
            return ""
        }
    }

    fun getMainProcessNameFromMeta(context: Context?): String {
        if (context == null) {
            return ""
        }

        try {
            val packageName: String = context.applicationContext.packageName
            val appInfo = context.applicationContext.packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // A missing metaData bundle is replaced with an empty one, so a missing key ends as ""
            // rather than a null dereference.
            val appInfoMetaData = if (appInfo.metaData != null) {
                appInfo.metaData
            } else {
                Bundle()
            }
            return appInfoMetaData.getString("com.naver.nelo.sdk.android.MainProcessName")
                ?: ""
        } catch (e: Exception) {
            InternalLogger.logError(LogTags.tag(), "AppInfoUtils, getMainProcessNameFromMeta error", e)
            return ""
        }
    }

    fun isMainProcess(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val mainProcessName = getMainProcessName(context)
        // When the main process name cannot be found, the process is treated as the main one.
        if (TextUtils.isEmpty(mainProcessName)) {
            return true
        }

        val currentProcess: String? = getProcessName(context.applicationContext)
        return if (TextUtils.isEmpty(currentProcess)) {
            true
        } else {
            // When every lookup fails, getProcessName returns "unknown process", which does not
            // equal a real name, so the result is false.
            mainProcessName == currentProcess
        }
    }

    fun getProcessName(context: Context?): String? {
        try {
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }
            cachedProcessName = processNameFromApplication
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }
            cachedProcessName = getProcessNameByActivityThread()
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }
            cachedProcessName = getProcessNameByActivityManager(context)
            // The placeholder is returned but never cached, so a later call retries all three
            // sources.
            return if (!TextUtils.isEmpty(cachedProcessName)) {
                cachedProcessName
            } else "unknown process"
        } catch (t: Throwable) {
            InternalLogger.logError(LogTags.tag(), "AppInfoUtils, getCurrentProcessName error", t)
        }
        return "unknown process"
    }
}
