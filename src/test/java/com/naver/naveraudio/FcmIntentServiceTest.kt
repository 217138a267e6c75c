/*
 * Delivers a channel push to FcmIntentService the way the push library does, as an intent carrying
 * the payload in an fcm_bundle extra. It then checks the notification posted and where a tap on it
 * leads. The notification may be posted off the test thread, so the test polls NotificationManager
 * for up to 10 s.
 */
package com.naver.naveraudio

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.push.TargetType
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmIntentServiceTest {

    @Test
    fun aChannelPushIsShownAndItsTapOpensTheChannelLink() {
        val app = RuntimeEnvironment.getApplication()
        val push = Bundle().apply {
            putString("targetType", "CHANNEL")
            putString("channelNo", "25")
            putString("title", "New clip")
            putString("content", "Listen now")
        }
        val received = Intent("com.navercorp.npush.fcm.intent.RECEIVE").putExtra("fcm_bundle", push)
        Robolectric.buildService(FcmIntentService::class.java, received).create().startCommand(0, 1)

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 10_000
        // Checks every 20 ms. On timeout the lookup below finds nothing and the test fails there.
        while (manager.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The notification id is channelNo shifted left 3 bits plus the target type's ordinal, so
        // 25 gives 200 plus CHANNEL's ordinal.
        val notification = manager.getNotification((25 shl 3) + TargetType.CHANNEL.ordinal)
        assertEquals("subscription", notification.channelId)
        assertEquals("New clip", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Listen now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent the PendingIntent would send when tapped.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NaverAudioSchemeActivity::class.java.name, tap.component!!.className)
        assertEquals("naveraudio", tap.data!!.scheme)
        assertEquals("channel", tap.data!!.host)
        assertEquals("25", tap.data!!.getQueryParameter("channelNo"))
        assertEquals("CHANNEL", tap.getStringExtra("targetType"))
        // Kotlin's infix and binds tighter than !=, so this tests the AUTO_CANCEL bit.
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
    }
}
