/*
 * Maps NotificationFactory's hooks onto four abstract builders that subclasses supply, and only
 * decides which builder runs and with what arguments. The full notification gets the playback
 * snapshot and a playing flag derived from it. The minimal one gets only the service and builder.
 * The compact one goes to the expanded builder with no snapshot and isPlaying false. Artwork
 * loading receives the metadata description as its url argument, and the service is passed
 * wherever a Context is expected.
 */
package app.playback.notification

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.media.NotificationFactory
import app.media.PlaybackService
import com.naver.playback.MetadataSource
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.PlaybackState

abstract class MediaNotificationProvider : NotificationFactory() {
    /**
     * Preparing and loading a source both count as playing here, so a source that is still loading
     * gets the same flag as one that is playing.
     */
    private fun isPlayingState(playbackSnapshot: PlaybackSnapshot): Boolean {
        val playbackState = playbackSnapshot.getPlayback().getState()
        return playbackState == PlaybackState.PLAYING || playbackState == PlaybackState.PREPARING_SOURCE || playbackState == PlaybackState.LOADING_SOURCE
    }

    override fun createNotification(
        service: PlaybackService,
        metadataSource: MetadataSource,
        playbackSnapshot: PlaybackSnapshot,
        builder: NotificationCompat.Builder
    ): Notification {
        return buildPlaybackNotification(
            service,
            playbackSnapshot,
            isPlayingState(playbackSnapshot),
            metadataSource,
            builder
        )
    }

    override fun createMinimalNotification(
        service: PlaybackService,
        builder: NotificationCompat.Builder
    ): Notification {
        return buildCompactNotification(service, builder)
    }

    /**
     * Routes to buildExpandedNotification, with a null snapshot and isPlaying false.
     */
    override fun createCompactNotification(
        service: PlaybackService,
        metadataSource: MetadataSource,
        builder: NotificationCompat.Builder
    ): Notification {
        return buildExpandedNotification(service, null, false, metadataSource, builder)
    }

    override fun createArtwork(
        service: PlaybackService,
        metadataSource: MetadataSource
    ): Bitmap? {
        // The metadata description is passed as the url parameter, and a null Bitmap is returned
        // as it is.
        return loadArtwork(service, metadataSource.getDescription())
    }

    abstract fun buildPlaybackNotification(
        context: Context,
        playbackSnapshot: PlaybackSnapshot,
        isPlaying: Boolean,
        metadataSource: MetadataSource,
        builder: NotificationCompat.Builder
    ): Notification

    abstract fun buildCompactNotification(
        context: Context,
        builder: NotificationCompat.Builder
    ): Notification

    /**
     * playbackSnapshot is nullable because createCompactNotification passes null.
     */
    abstract fun buildExpandedNotification(
        context: Context,
        playbackSnapshot: PlaybackSnapshot?,
        isPlaying: Boolean,
        metadataSource: MetadataSource,
        builder: NotificationCompat.Builder
    ): Notification

    abstract fun loadArtwork(
        context: Context,
        url: String?
    ): Bitmap?
}
