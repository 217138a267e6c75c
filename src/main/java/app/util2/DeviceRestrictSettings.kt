package app.util2

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.location.LocationManager
import android.os.BatteryManager
import android.net.ConnectivityManager
import android.os.PowerManager
import app.prefs2.GeneralInfoPrefs
import tuple.Pair2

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

    fun isBackgroundRestricted(context: Context) = kotlin.runCatching {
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

    /**
     * First: the GPS provider is on. Second: it has a last known fix (false without the location
     * permission). Null where the location service can't be read.
     */
    fun getGpsStatus(context: Context): Pair2<Boolean, Boolean>? = kotlin.runCatching {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val hasFix = kotlin.runCatching {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null
        }.getOrDefault(false)
        Pair2(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER), hasFix)
    }.getOrNull()

    /**
     * The battery charge in percent; null where it can't be read.
     */
    fun getBatteryLevel(context: Context): Int? = kotlin.runCatching {
        (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }.getOrNull()?.takeIf { it in 0..100 }

    fun describeBatteryLevel(level: Int?): String? = level?.let { "$it%" }

    /**
     * The restrictions the system puts on the app, as read above; an entry is null where it
     * can't be read.
     */
    fun readDeviceState(context: Context): Any? = mapOf(
        "dataSaver" to isDataSaverRestricted(getDataSaverStatus(context)),
        "powerSave" to getPowerSaveStatus(context)?.first,
        "batteryOptimizationExempt" to getPowerSaveStatus(context)?.second,
        "backgroundRestricted" to isBackgroundRestricted(context),
        "restrictedBucket" to isRestrictedBucket(getStandbyBucket(context))
    )
}
