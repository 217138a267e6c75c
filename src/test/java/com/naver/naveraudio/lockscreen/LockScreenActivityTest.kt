/*
 * Drives the lock-screen flow under Robolectric. A receiver service is created and a screen-off
 * broadcast is sent. The activity that broadcast starts is then built from that same intent and
 * its clock and controls are checked; the service is destroyed at the end.
 */
package com.naver.naveraudio.lockscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.naver.naveraudio.R
import com.naver.naveraudio.lockscreen.service.LockScreenReceiverService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {

    /**
     * J31: while audio plays, turning the screen off opens the lock-screen player, which shows
     * the clock and, with nothing playing yet, the play control.
     */
    @Test
    fun screenOffOpensTheLockScreenPlayerWithItsClockAndPlayControl() {
        val app = RuntimeEnvironment.getApplication()
        // The overlay permission is granted before the service exists, and the test expects the
        // screen-off broadcast to start the player with it in place.
        ShadowSettings.setCanDrawOverlays(true)
        val service = Robolectric.buildService(LockScreenReceiverService::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Broadcast delivery runs on the main looper, so the looper has to be idled before a
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(LockScreenActivity::class.java, started).setup().get()

        // The expected hour text uses the same string resource the screen shows, filled with the
        // hour of the current time.
        val now = ClockTimeMonitor.getTimeInfo(System.currentTimeMillis())
        assertEquals(
            activity.getString(R.string.lock_screen_clock_hour, now.hour),
            activity.findViewById<TextView>(R.id.lock_screen_time_hour).text.toString()
        )
        // With nothing playing, the toggle shows the play state, and its content description says
        // so.
        val play = activity.findViewById<View>(R.id.screen_lock_play_back_button)
        assertEquals(View.VISIBLE, play.visibility)
        assertEquals(activity.getString(R.string.play), play.contentDescription)
        assertEquals(activity.getString(R.string.lock_screen_like), activity.findViewById<TextView>(R.id.screen_lock_like_toggle).text.toString())
        service.destroy()
    }
}
