/*
 * One process-wide holder of upload settings: a thread-safe list of weakly held NeloLogger
 * listeners, mutable timeout, item-count, 16 MiB cache and interval limits, a fixed total-size
 * cap, one-day retention and a consent state.
 */
package app.crashreport

import app.events.NeloLogger
import app.logger.PermissionState
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object UploadLimits {
    val listeners: MutableList<WeakReference<NeloLogger>> = CopyOnWriteArrayList()

    var timeoutMillis: Long = 5000L
    var maxItems: Int = 100
    var maxCacheBytes: Long = 16 * 1024 * 1024L
    val maxTotalBytes: Long = 252000000L
    val retentionMillis: Long = 24L * 60L * 60L * 1000L
    var intervalMillis: Long = 30 * 1000L
    var consent: PermissionState = PermissionState.GRANTED

    /**
     * Bounds input to min..max. If min exceeds max, inputs below min give min and all others give
     * max, so clampLong(7, 10, 5) returns 5.
     */
    fun clampLong(input: Long, min: Long, max: Long): Long {
        return when {
            input < min -> min
            input in min..max -> input
            else -> max
        }
    }

    fun clampInt(input: Int, min: Int, max: Int): Int {
        return when {
            input < min -> min
            input in min..max -> input
            else -> max
        }
    }
}
