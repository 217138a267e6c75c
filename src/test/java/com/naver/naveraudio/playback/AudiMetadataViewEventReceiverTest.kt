package com.naver.naveraudio.playback

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Looper
import app.playback3.PlaybackSettings
import com.naver.playback.service.MediaPlaybackService
import media.IMediaPlaybackService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import player2.AudioPlayerManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Its own class: the player binds the playback service once per process. */
@RunWith(RobolectricTestRunner::class)
class AudiMetadataViewEventReceiverTest {

    /**
     * J26: the notification's seek buttons jump from the playing position: at 20 s of a 60 s clip
     * that the playback service plays, back and forward move 15 s from there.
     */
    @Test
    fun notificationSeeksJumpFromThePosition() {
        val app = RuntimeEnvironment.getApplication()
        val seeks = mutableListOf<Long>()
        // The playback service as its binder answers while it plays the clip at 20 s.
        val playing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaPlaybackService::class.java)) { _, method, args ->
            when (method.name) {
                "getPosition" -> 20_000L
                "getDuration" -> 60_000L
                "seekTo" -> { seeks += args[0] as Long; null }
                else -> if (method.returnType == java.lang.Float.TYPE) 1f else null
            }
        } as IMediaPlaybackService
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlaybackService::class.java),
            object : Binder() { override fun queryLocalInterface(descriptor: String) = playing }
        )
        AudioPlayerManager.getPosition()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(20_000L, AudioPlayerManager.getPosition())

        for (action in listOf(".action.SEEK_BACKWARD", ".action.SEEK_FORWARD")) {
            AudiMetadataViewEventReceiver().onReceive(app, Intent(app, AudiMetadataViewEventReceiver::class.java).setAction(action))
        }

        val jumps = PlaybackSettings.getInstance().let { it.leftJumpOption.millis to it.rightJumpOption.millis }
        assertEquals(listOf(20_000L - jumps.first, 20_000L + jumps.second), seeks)
    }
}
