package app.util2

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import app.prefs2.GeneralInfoPrefs

object DeviceRestrictSettings {
    /**
     * Any throwable during the lookup becomes null.
     */
    fun getDataSaverStatus(context: Context) = kotlin.runCatching {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).restrictBackgroundStatus
    }.getOrNull()

    /**
     * A null status stays null rather than false.
     */
    fun isDataSaverRestricted(status: Int?) = status?.let {
        it == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }

    fun getPowerSaveStatus(context: Context) = kotlin.runCatching {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // First: power saver on. Second: app exempt from battery optimization.
        Pair(powerManager.isPowerSaveMode, powerManager.isIgnoringBatteryOptimizations(context.packageName))
    }.getOrNull()

    fun isBackgroundRestricted2(context: Context) = kotlin.runCatching {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
    }.getOrNull()

    fun saveCheckTime() {
        GeneralInfoPrefs.getInstance().deviceRestrictTimestamp = System.currentTimeMillis()
    }

    fun isOlderThanMonth(): Boolean {
        val timeDiff = System.currentTimeMillis() - GeneralInfoPrefs.getInstance().deviceRestrictTimestamp
        // Whole seconds compared with 31 × 86,400 = 2,678,400.
        return timeDiff / 1000L > 31 * 24 * 60 * 60
    }

    /**
     * The app's standby bucket; null where it can't be read.
     */
    fun getStandbyBucket(context: Context) = kotlin.runCatching {
        (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).appStandbyBucket
    }.getOrNull()

    fun isRestrictedBucket(bucket: Int?) = bucket?.let {
        it == UsageStatsManager.STANDBY_BUCKET_RESTRICTED
    }
}
