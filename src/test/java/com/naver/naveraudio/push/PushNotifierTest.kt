package com.naver.naveraudio.push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import app.push.TargetType
import com.google.firebase.messaging.RemoteMessage
import com.naver.naveraudio.FcmIntentService
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import com.navercorp.npush.fcm.FcmService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotifierTest {

    @Test
    fun aChannelPushIsShownAndItsTapOpensTheChannelLink() {
        val app = RuntimeEnvironment.getApplication()
        val fcm = Robolectric.buildService(FcmService::class.java).create().get()
        fcm.onMessageReceived(
            RemoteMessage.Builder("audio@fcm")
                .addData("targetType", "CHANNEL")
                .addData("channelNo", "25")
                .addData("title", "New clip")
                .addData("content", "A channel you follow posted a clip")
                .build()
        )

        val receive = shadowOf(app).nextStartedService
        assertEquals(FcmIntentService::class.java.name, receive.component?.className)
        Robolectric.buildIntentService(FcmIntentService::class.java, receive).create().handleIntent()

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = manager.getNotification((25 shl 3) + TargetType.CHANNEL.ordinal)
        assertEquals("New clip", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("A channel you follow posted a clip", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NaverAudioSchemeActivity::class.java.name, tap.component?.className)
        assertEquals(ChannelScheme(25, null).toUri(), tap.data)
        assertEquals("CHANNEL", tap.getStringExtra("targetType"))
    }
}
