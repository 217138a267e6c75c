/*
 * Tests the broadcast activity and its service under Robolectric. A live number leads through the
 * permission activity to a start intent for LiveBroadcastService, whose run is built by hand and
 * followed through the local broadcasts it sends. A channel number instead opens the settings
 * form, and an emitted done event replaces an open settings fragment with the broadcast fragment.
 * idle runs pending main-looper tasks, and waitFor polls a finder between idles for up to 30
 * seconds.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.naver.naveraudio.data.model.live.LiveSettings
import com.naver.naveraudio.R
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.android.permissionlib.RuntimePermissionActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import live.viewmodel.LiveSharedViewModel

/**
 * J38: going on air. The broadcast screen asks for the microphone and then starts
 * LiveBroadcastService, which goes to the foreground and runs the start; here the live API is not
 * reachable, so the start ends in the API failure the service reports.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastServiceTest {

    @Test
    fun goingOnAirStartsTheServiceWhichReportsTheUnreachableLiveApi() {
        val app = RuntimeEnvironment.getApplication()
        // Granting RECORD_AUDIO up front lets the permission activity answer without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Robolectric.buildActivity(
            LiveBroadcastActivity::class.java,
            Intent(app, LiveBroadcastActivity::class.java).putExtra("KEY_LIVE_NO", 7)
        ).setup()
        idle()

        // The microphone is granted: the permission screen answers at once. The request and its
        // answer pass through a background coroutine, so both are waited for.
        val permissionRequest = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(RuntimePermissionActivity::class.java.name, permissionRequest.component?.className)
        // Building the permission activity runs its check, and with the grant in place its answer
        // lets the broadcast screen start the service.
        Robolectric.buildActivity(RuntimePermissionActivity::class.java, permissionRequest).setup()
        idle()

        // nextStartedService yields queued service starts one at a time until null; starts of
        // other services met on the way are skipped.
        val start = waitFor {
            generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == LiveBroadcastService::class.java.name }
        }
        assertEquals(LiveBroadcastService::class.java.name, start.component?.className)
        assertEquals("com.naver.naveraudio.ACTION_START_BROADCAST", start.action)
        assertEquals(7, start.getIntExtra("com.naver.naveraudio.EXTRA_LIVE_NO", -1))

        // The receiver runs on the main looper while the test thread reads the list, so a
        // copy-on-write list is used.
        val events = CopyOnWriteArrayList<Intent>()
        // Registered before the service is created, so its first event is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                events += intent
            }
        }, IntentFilter().apply {
            addAction("com.naver.naveraudio.EVENT_SERVICE_ACTION")
            addAction("com.naver.naveraudio.EVENT_ERROR")
        })
        // create and startCommand run the service's onCreate and onStartCommand with the captured
        // start intent, flags 0 and start id 1.
        val service = Robolectric.buildService(LiveBroadcastService::class.java, start).create().startCommand(0, 1).get()
        // Once the start command has run, the service must have posted a foreground notification.
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // The failed API call is reported asynchronously, so the loop waits up to 30 seconds for
        // an EVENT_ERROR broadcast, idling between sleeps so it can be delivered.
        val deadline = System.currentTimeMillis() + 30_000L
        while (events.none { it.action == "com.naver.naveraudio.EVENT_ERROR" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L)
            idle()
        }
        // The first event must echo the start action; the last must be the error, carrying a
        // LiveBroadcastException of the API-failure type.
        assertEquals("com.naver.naveraudio.ACTION_START_BROADCAST",
            events.first().getStringExtra("com.naver.naveraudio.EXTRA_ACTION"))
        val error = events.last().getSerializableExtra("com.naver.naveraudio.EXTRA_EXCEPTION") as LiveBroadcastException
        assertEquals(LiveBroadcastException.Type.LIVE_API_REQUEST_FAILED, error.getType())
        // After the failed start the service must report that it is not live.
        assertFalse(service.isLive())
    }

    @Test
    fun aNewLiveOpensOnItsSettingsWithEachLabelledFieldBelowTheOneBefore() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            LiveBroadcastActivity::class.java,
            Intent(app, LiveBroadcastActivity::class.java).putExtra("KEY_CHANNEL_NO", 11)
        ).setup().get()
        idle()

        // The labels are listed in their expected top-to-bottom order.
        val labels = listOf(R.id.toolbar_title, R.id.label_live_title, R.id.label_background_image, R.id.label_live_date,
            R.id.tv_send_notification, R.id.label_live_notice, R.id.label_live_description, R.id.label_live_host)
            .map { activity.findViewById<TextView>(it) }
        // Every label must show non-blank text.
        assertTrue(labels.all { it.text.isNotBlank() })
        // getLocationInWindow fills [x, y]; index 1 is the label's top.
        val tops = labels.map { IntArray(2).also(it::getLocationInWindow)[1] }
        // The list equals its sorted, de-duplicated copy only if the tops strictly increase, so
        // two labels on one row or out of order fail.
        assertEquals(tops.sorted().distinct(), tops)
    }

    @Test
    fun theBroadcastEndingClosesTheSettingsOpenOverIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            LiveBroadcastActivity::class.java,
            Intent(app, LiveBroadcastActivity::class.java).putExtra("KEY_LIVE_NO", 7)
        ).setup().get()
        idle()
        val shared = ViewModelProvider(activity)[LiveSharedViewModel::class.java]
        // Setting settings on the shared ViewModel opens the settings fragment over the broadcast
        // screen.
        shared.settingsEvent.value = LiveSettings(liveNo = 7, title = "live", channelNo = 11, bgImageUrl = "")
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("TAG_SETTING_FRAGMENT"))

        // emitDone must remove the settings fragment and leave the broadcast fragment in place.
        shared.emitDone()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("TAG_SETTING_FRAGMENT"))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("TAG_BROADCAST_FRAGMENT"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike the bounded loops above, this throws IllegalStateException with "not seen in time"
     * after 30 seconds. Each round idles first so posted work can produce the value.
     */
    private fun <T> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000L
        while (true) {
            idle()
            find()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "not seen in time" }
            Thread.sleep(20L)
        }
    }
}
