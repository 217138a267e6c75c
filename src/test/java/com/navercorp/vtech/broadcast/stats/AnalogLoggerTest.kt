package com.navercorp.vtech.broadcast.stats

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats
import com.navercorp.vtech.broadcast.stats.model.LiveLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J81: the capture manager's broadcast stats. A session reports at its start, once a minute of
 * logs and at its stop; event-less logs are kept at most every ten seconds, and the stream key
 * only for the known RTMP hosts.
 */
@RunWith(RobolectricTestRunner::class)
class AnalogLoggerTest {
    private val reports = mutableListOf<BroadcastQualityStats>()

    @After
    fun release() {
        AnalogLogger.release()
    }

    @Test
    fun aSessionReportsItsLogsAtStartEachMinuteAndStop() {
        val listener = object : AnalogListener {
            override fun onPolicyStats(url: String, policyStats: BroadcastPolicyStats) {}
            override fun onQualityStats(url: String, qualityStats: BroadcastQualityStats) {
                reports += qualityStats
            }
        }
        val profile = Profile.ProfileBuilder().setDeviceId("device").setServiceId("audio")
            .setAppVersion("2.24.0").setSdkVersion("2.1.8").build()
        AnalogLogger.start(RuntimeEnvironment.getApplication(), profile, listener, Handler(Looper.getMainLooper()))

        AnalogLogger.recordRequest(Uri.parse("rtmp://publish.other.host/live/secret"), "rtmp")
        AnalogLogger.setContentId("live", "7")
        val now = System.currentTimeMillis()
        AnalogLogger.startStreaming("recorder", now - 61_000L)
        idle()
        assertEquals(1, reports.size)
        assertNull(reports[0].rtmpStreamKey)
        assertTrue(reports[0].logs.isEmpty())

        AnalogLogger.recordRequest(Uri.parse("rtmp://rtmp.live.example.com/live/key1"), "rtmp")
        // Over a minute since the start: the log is kept and a report goes out with it.
        assertTrue(AnalogLogger.recordLiveLog(LiveLog()))
        // Right after: an event-less log is dropped, a log with an event is kept.
        assertFalse(AnalogLogger.recordLiveLog(LiveLog()))
        assertTrue(AnalogLogger.recordLiveLog(LiveLog("RTMP_INFO", "1", now, 40, 30.0, null, 0)))
        AnalogLogger.stopStreaming(now)
        idle()

        assertEquals(3, reports.size)
        assertEquals(1, reports[1].logs.size)
        val last = reports[2]
        assertEquals("live:7", last.contentId)
        assertEquals("/live/key1", last.rtmpStreamKey)
        assertEquals(now, last.closedAt)
        assertEquals(listOf("RTMP_INFO"), last.logs.map { it.eventType })
        assertFalse(AnalogLogger.isStreaming())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
