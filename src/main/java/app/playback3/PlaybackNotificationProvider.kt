/*
 * Builds the playback notifications that MediaNotificationProvider asks for. The playback and
 * expanded builders both fill content through buildNotificationContent. That method sets author
 * and title, rebuilds the buttons, loads artwork from the description URL, and adds a MediaStyle
 * when the context is MediaPlaybackService. Only the expanded builder also sets the channel, small
 * icon, tap intent and swipe-away intent. Every button sends a broadcast to
 * AudiMetadataViewEventReceiver, created by createActionIntent.
 */
package app.playback3

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.audio.encoding.NotificationChannelType
import app.config.ConfigUtils
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.playback.notification.MediaNotificationProvider
import app.util2.BitmapLoader
import app.util2.PendingIntentFlags
import com.naver.naveraudio.R
import com.naver.naveraudio.playback.AudiMetadataViewEventReceiver
import com.naver.naveraudio.playback.NotificationMetadata
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.playback.MetadataSource
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.service.MediaPlaybackService

/**
 * 미디어 알림 제공자
 *
 * MetadataSource를 사용하여 미디어 알림을 생성한다.
 */
class PlaybackNotificationProvider : MediaNotificationProvider() {

    /**
     * Action codes for createActionIntent; each action's PendingIntent uses the same number as its
     * request code.
     */
    companion object {
        private const val ACTION_BACKWARD = 0
        private const val ACTION_FORWARD = 1
        private const val ACTION_PLAY_AND_PAUSE = 2
        private const val ACTION_CLOSE = 3
    }

    /**
     * Null or empty URLs give no artwork without loading; otherwise BitmapLoader.loadBitmapSync is
     * asked for a 480 by 480 bitmap and its result, null included, is returned as is.
     */
    override fun loadArtwork(context: Context, url: String?): Bitmap? {
        return if (url.isNullOrEmpty()) {
            null
        } else {
            BitmapLoader.loadBitmapSync(context, Uri.parse(url), 480, 480)
        }
    }

    /**
     * Fills only the content and buttons; channel, small icon and the tap and delete intents are
     * not set here.
     */
    @SuppressLint("RestrictedApi")
    override fun buildPlaybackNotification(
        context: Context,
        playbackSnapshot: PlaybackSnapshot,
        isPlaying: Boolean,
        metadataSource: MetadataSource,
        builder: NotificationCompat.Builder,
    ): Notification {
        builder.buildNotificationContent(
            context = context,
            metadata = metadataSource,
            isPlaying = isPlaying,
            isCompact = ConfigUtils.isCompactNotification()
        )

        return builder.build()
    }

    override fun buildExpandedNotification(
        context: Context,
        playbackSnapshot: PlaybackSnapshot?,
        isPlaying: Boolean,
        metadataSource: MetadataSource,
        builder: NotificationCompat.Builder,
    ): Notification {
        builder.setChannelId(NotificationChannelType.PLAYBACK.channelId)
            .setSmallIcon(R.drawable.img_indicator)

        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP with
        // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            action = "com.naver.naveraudio.OPEN_PLAYER"
        }
        // Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent
        // instead of creating a second one.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT),
        )
        builder.setContentIntent(pendingIntent)
            .setDeleteIntent(
                createActionIntent(
                    context = context,
                    action = ACTION_CLOSE
                )
            )

        builder.buildNotificationContent(
            context = context,
            metadata = metadataSource,
            isPlaying = isPlaying,
            isCompact = ConfigUtils.isCompactNotification()
        )

        return builder.build()
    }

    /**
     * Needs no metadata or playback state: a fixed title, icon and channel, with no buttons or
     * artwork.
     */
    override fun buildCompactNotification(
        context: Context,
        builder: NotificationCompat.Builder,
    ): Notification {
        val title = context.getString(R.string.processing_playback)

        builder.setContentTitle(title)
            .setSmallIcon(R.drawable.img_indicator)
            .setChannelId(NotificationChannelType.PLAYBACK.channelId)

        return builder.build()
    }

    @SuppressLint("RestrictedApi")
    private fun NotificationCompat.Builder.buildNotificationContent(
        context: Context,
        metadata: MetadataSource,
        isPlaying: Boolean,
        isCompact: Boolean,
    ) {
        setContentTitle(metadata.author)
        setContentText(metadata.title)

        // addAction appends to the builder's list, so without this clear a builder passed in again
        // would keep its earlier buttons and grow on each rebuild. mActions is restricted API,
        // hence the lint suppressions.
        mActions.clear()

        // Seek buttons need both the full layout and NotificationMetadata, which supplies their
        // icons; this condition must match the one at the MediaStyle block below.
        if (isCompact.not() && metadata is NotificationMetadata) {
            addAction(
                metadata.backwardSeekResId,
                "Backward",
                createActionIntent(context, ACTION_BACKWARD)
            )
        }
        // Shows the action a tap will take, Pause while playing; both branches send the same
        // toggle intent.
        when (isPlaying) {
            true -> {
                addAction(
                    R.drawable.btn_mp_player_pause,
                    "Pause",
                    createActionIntent(context, ACTION_PLAY_AND_PAUSE)
                )
            }

            false -> {
                addAction(
                    R.drawable.ic_miniplayer_play,
                    "Play",
                    createActionIntent(context, ACTION_PLAY_AND_PAUSE)
                )
            }
        }
        if (isCompact.not() && metadata is NotificationMetadata) {
            addAction(
                metadata.forwardSeekResId,
                "Forward",
                createActionIntent(context, ACTION_FORWARD)
            )
        }

        addAction(
            R.drawable.button_common_close_normal,
            "Close",
            createActionIntent(context, ACTION_CLOSE)
        )

        // The description is used as the artwork URL and scaled to ImageSizeSpec.A_200. A null
        // description becomes an empty string, so loadArtwork returns null and no large icon is
        // shown.
        val imageUrl = metadata.description?.let { originUrl ->
            PhotoInfraUrls.withScaleType(ImageSizeSpec.A_200, originUrl)
        }.orEmpty()

        val artwork = loadArtwork(context, imageUrl)

        setLargeIcon(artwork)

        // MediaSession 연동: MediaPlaybackService에서 세션 토큰을 가져와 MediaStyle을 적용
        if (context is MediaPlaybackService) {
            val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(context.getMediaSessionToken())

            // These indexes follow the addAction order above: Backward, Play/Pause, Forward, Close
            // with seek buttons, otherwise Play/Pause, Close. Reordering the buttons means
            // changing these indexes too.
            if (isCompact || metadata !is NotificationMetadata) {
                // Without seek buttons, index 0 is Play/Pause.
                mediaStyle.setShowActionsInCompactView(0)
            } else {
                // 4개 액션(BACKWARD/PLAY/FORWARD/CLOSE) - 처음 3개를 컴팩트 뷰에 표시
                mediaStyle.setShowActionsInCompactView(0, 1, 2)
            }
            setStyle(mediaStyle)
        }
    }

    /**
     * Maps an action code to a broadcast PendingIntent with its own intent action and request code
     * 0 to 3; any other code throws IllegalArgumentException.
     */
    private fun createActionIntent(context: Context, action: Int): PendingIntent {
        return when (action) {
            ACTION_BACKWARD -> {
                val intent = Intent(context, AudiMetadataViewEventReceiver::class.java).apply {
                    setAction(".action.SEEK_BACKWARD")
                }
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }

            ACTION_FORWARD -> {
                val intent = Intent(context, AudiMetadataViewEventReceiver::class.java).apply {
                    setAction(".action.SEEK_FORWARD")
                }
                PendingIntent.getBroadcast(
                    context,
                    1,
                    intent,
                    PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }

            ACTION_PLAY_AND_PAUSE -> {
                val intent = Intent(context, AudiMetadataViewEventReceiver::class.java).apply {
                    setAction(AudiMetadataViewEventReceiver.ACTION_TOGGLE_PLAY)
                }
                PendingIntent.getBroadcast(
                    context,
                    2,
                    intent,
                    PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }

            // Used both by the Close button and as the delete intent; both calls build the same
            // intent and request code, so they resolve to one PendingIntent.
            ACTION_CLOSE -> {
                val intent = Intent(context, AudiMetadataViewEventReceiver::class.java).apply {
                    setAction(".action.CANCEL")
                }
                PendingIntent.getBroadcast(
                    context,
                    3,
                    intent,
                    PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }

            else -> throw IllegalArgumentException("unknown action")
        }
    }
}
