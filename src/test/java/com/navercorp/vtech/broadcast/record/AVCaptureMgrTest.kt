package com.navercorp.vtech.broadcast.record

import android.widget.FrameLayout
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J81: the capture manager as the broadcast service drives it: prepared without capture devices
 * (the app hands in its own audio), a publish to the RTMP URL that starts once, then stop and
 * unprepare.
 */
@RunWith(RobolectricTestRunner::class)
class AVCaptureMgrTest {

    @Test
    fun anAudioOnlyBroadcastStartsOnceAndStops() {
        val app = RuntimeEnvironment.getApplication()
        val mgr = AVCaptureMgr(app)
        mgr.prepare(FrameLayout(app), 0, AVCaptureMgr.OpenCaptureDevice.None, 1, 0)
        assertTrue(mgr.isPrepared)

        fun start() = mgr.startBroadcast(RTMPMetaInfo("app", "2.24.0"), RTMPTimeoutPolicy(),
            "rtmp://localhost/live/key", "", "", "")
        assertEquals(AVCaptureMgr.BroadcastResult.OK, start())
        assertTrue(mgr.isBroadcast)
        assertEquals(AVCaptureMgr.BroadcastResult.ALREADY, start())

        mgr.stopBroadcast()
        assertFalse(mgr.isBroadcast)
        mgr.unPrepare()
        assertFalse(mgr.isPrepared)
    }
}
