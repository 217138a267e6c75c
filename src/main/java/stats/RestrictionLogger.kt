/*
 * Writes five restriction readings as one info log line. A null reading prints as the text null,
 * so an unknown value stays apart from false.
 */
package stats

import app.monitor.NeloLogger

/**
 * Logs the device's background restrictions, as read at the main screen's start.
 */
object RestrictionLogger {
    fun logRestrictionState(
        powerSaveMode: Boolean?,
        ignoringBatteryOptimizations: Boolean?,
        backgroundRestricted: Boolean?,
        standbyBucket: Int?,
        restrictedBucket: Boolean?
    ) {
        NeloLogger.logInfo(
            "RESTRICTION_STATE",
            "powerSaveMode=$powerSaveMode, ignoringBatteryOptimizations=$ignoringBatteryOptimizations, " +
                "backgroundRestricted=$backgroundRestricted, standbyBucket=$standbyBucket, restrictedBucket=$restrictedBucket"
        )
    }
}
