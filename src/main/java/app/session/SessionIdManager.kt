/*
 * Hands out a random long session id and replaces it once more than five minutes pass after the
 * last refresh. getSid is synchronized and renews the value lazily on read, and object init makes
 * the first refresh.
 */
package app.session

import playback.log.Logger2
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object SessionIdManager {
    private val timeoutNanos = TimeUnit.MINUTES.toNanos(5)
    private val sidGenerator: Random = Random(System.nanoTime())
    private var cachedSid: Long = 0L
    private var lastRefreshNanos: Long = 0

    init {
        refreshSid()

        Logger2.logd("initialized. sid: ${getSid()}")
    }

    // 세션 아이디 생성 (생성한 값을 반환)
    private fun refreshSid(): Long {
        lastRefreshNanos = System.nanoTime()
        val newSid = sidGenerator.nextLong()

        // lastRefreshNanos is already updated here, so getSid returns the previous id. At init
        // that id is 0, so the invalidate log is skipped.
        if (getSid() != 0L) {
            Logger2.logd("[invalidate] sid: $newSid")
        }

        cachedSid = newSid

        return cachedSid
    }

    @Synchronized
    fun getSid(): Long {
        return if (System.nanoTime() - lastRefreshNanos > timeoutNanos) {
            refreshSid()
        } else {
            cachedSid
        }
    }
}
