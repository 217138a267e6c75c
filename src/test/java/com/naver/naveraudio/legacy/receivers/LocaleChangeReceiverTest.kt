/*
 * Sends the locale-changed broadcast through the test app, then idles the main looper so the
 * receiver runs, and checks the notification channels. The legacy MediaPlaybackChannel must be
 * gone, and the playback channel must exist again with its name taken from the current resources.
 */
package com.naver.naveraudio.legacy.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocaleChangeReceiverTest {

    @Test
    fun aLocaleChangeDropsTheLegacyChannelsAndRecreatesTheCurrentOnes() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)
        // The state before the broadcast is the legacy channel present and the playback channel
        // absent, so the assertions pass only if the receiver both deletes and creates.
        manager.createNotificationChannel(NotificationChannel("MediaPlaybackChannel", "old", NotificationManager.IMPORTANCE_LOW))
        manager.deleteNotificationChannel("playback")

        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(manager.getNotificationChannel("MediaPlaybackChannel"))
        assertEquals(app.getString(R.string.playback_noti_channel_name), manager.getNotificationChannel("playback").name.toString())
    }
}
