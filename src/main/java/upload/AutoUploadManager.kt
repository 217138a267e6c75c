/*
 * start is synchronized and takes effect once. The first call creates a single daemon thread that
 * calls LogStore.sendAll one interval after start, then one interval after each send ends.
 */
package upload

import app.crashreport.UploadLimits
import app.network2.LogStore
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Sends the stored report logs on a timer, every UploadLimits.timeoutMillis (the flush interval).
 */
object AutoUploadManager {

    @JvmStatic
    val instance: AutoUploadManager
        get() = this

    private var scheduler: ScheduledExecutorService? = null

    @Synchronized
    fun start() {
        // Later calls return at once, so the first schedule is the one kept.
        if (scheduler != null) return
        val interval = UploadLimits.timeoutMillis
        scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "NeloUpload").apply { isDaemon = true }
        }.apply {
            // With a fixed delay, a slow send pushes the next one back instead of overlapping it.
            scheduleWithFixedDelay({ LogStore.sendAll() }, interval, interval, TimeUnit.MILLISECONDS)
        }
    }
}
