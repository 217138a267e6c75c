/*
 * Defines each notification channel the app registers as an enum constant holding its id,
 * display-name string resource and importance. createNotificationChannel builds a platform
 * NotificationChannel from those three values, then passes it to the constant's own
 * configureChannel override. This keeps per-channel settings, such as muting sound or turning
 * vibration on or off, next to the constant they belong to. The @TargetApi(26) marks reflect that
 * NotificationChannel exists only from API 26.
 */
package app.audio.encoding

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.NotificationManager.IMPORTANCE_LOW
import app.util2.ResourceUtils
import com.naver.naveraudio.R

@TargetApi(24) // [24, )
enum class NotificationChannelType(
    val channelId: String,
    private val nameResId: Int,
    private val importance: Int
) {
    /**
     * The id, not the constant name, is what the system stores, so changing a channelId registers
     * a new channel instead of updating the old one.
     */
    GENERAL_PUSH(channelId = "subscription", nameResId = R.string.general_push_channel_name, importance = IMPORTANCE_DEFAULT) {
        override fun configureChannel(channel: NotificationChannel) = Unit
    },
    USERTIPS(channelId = "usetips", nameResId = R.string.user_tip_noti_channel_name, importance = IMPORTANCE_DEFAULT) {
        override fun configureChannel(channel: NotificationChannel) = Unit
    },
    /**
     * Sound and vibration are both switched off, so this channel posts silently while keeping
     * default importance.
     */
    SLEEPTIMER(channelId = "sleep_timer_v2", nameResId = R.string.sleeptimer_noti_channel_name, importance = IMPORTANCE_DEFAULT) {
        @TargetApi(26) // [26, )
        override fun configureChannel(channel: NotificationChannel) {
            channel.enableVibration(false)
            channel.setSound(null, null)
        }
    },
    /**
     * Low importance means playback notifications appear without making a sound.
     */
    PLAYBACK(channelId = "playback", nameResId = R.string.playback_noti_channel_name, importance = IMPORTANCE_LOW) {
        @TargetApi(26) // [26, )
        override fun configureChannel(channel: NotificationChannel) = Unit
    },
    PLAYBACK_ERROR(channelId = "playback_error", nameResId = R.string.playback_error_noti_channel_name, importance = IMPORTANCE_DEFAULT) {
        override fun configureChannel(channel: NotificationChannel) = Unit
    },
    DOWNLOAD(channelId = "download", nameResId = R.string.download_noti_channel_name, importance = IMPORTANCE_DEFAULT) {
        @TargetApi(26) // [26, )
        override fun configureChannel(channel: NotificationChannel) {
            channel.enableVibration(false)
            channel.setSound(null, null)
        }
    },
    LIVE_BROADCAST(channelId = "live_broadcast", nameResId = R.string.live_broadcast_noti_channel_name, importance = IMPORTANCE_LOW) {
        @TargetApi(26) // [26, )
        override fun configureChannel(channel: NotificationChannel) = Unit
    },
    /**
     * Shares its display name with LIVE_BROADCAST but has its own id and high importance, so
     * settings show two channels with the same label; this one vibrates but stays silent.
     */
    LIVE_BROADCAST_HEAD_UP(channelId = "live_head_up", nameResId = R.string.live_broadcast_noti_channel_name, importance = IMPORTANCE_HIGH) {
        @TargetApi(26) //[26, )
        override fun configureChannel(channel: NotificationChannel) {
            channel.enableVibration(true)
            channel.setSound(null, null)
        }
    };

    @TargetApi(26) // [26, )
    fun createNotificationChannel(): NotificationChannel {
        val name = ResourceUtils.getString(nameResId)
        val newChannel = NotificationChannel(channelId, name, importance)
        // configureChannel runs after the id, name and importance are set and before the channel
        // is returned, so overrides can adjust a fully built channel before any caller registers
        // it.
        configureChannel(newChannel)
        return newChannel
    }

    /**
     * 알림의 세부 설정을 한곳에 모아너토록 한다.
     */
    abstract fun configureChannel(channel: NotificationChannel)
}
