/*
 * Rebuilds the notification channels: four fixed legacy channel ids are deleted from the system
 * notification manager, then one channel is created per NotificationChannelType value.
 */
package app.theme

import android.app.NotificationManager
import android.content.Context
import app.audio.encoding.NotificationChannelType

/**
 * Recreates the app's notification channels.
 */
object NotificationChannels {

    /**
     * Channel ids that are deleted before the channels are created again.
     */
    private fun getLegacyChannelIds(): List<String> {
        return listOf(
            "MediaPlaybackChannel",
            "AudioClipNotificationChannel",
            "AudioClipLowNotificationChannel",
            "sleepTimer"
        )
    }

    fun recreateChannels(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Deleting before creating means an id found in both lists ends up recreated rather than
        // removed.
        getLegacyChannelIds().forEach(manager::deleteNotificationChannel)

        NotificationChannelType.values().forEach {
            manager.createNotificationChannel(it.createNotificationChannel())
        }
    }
}
