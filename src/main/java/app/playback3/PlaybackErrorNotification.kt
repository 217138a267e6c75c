/*
 * Builds the notification shown when audiobook playback fails. It offers a close action that
 * broadcasts back to the playback event receiver and a help action that opens the customer center
 * page. It is an extension on the receiver but reads nothing from it; only the context is used.
 */
package app.playback3

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.audio.encoding.NotificationChannelType
import app.util2.PendingIntentFlags
import com.naver.naveraudio.R
import com.naver.naveraudio.playback.AudiPlaybackEventReceiver

fun AudiPlaybackEventReceiver.buildNotification(context: Context): Notification {
    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated builds reuse and update the same
    // PendingIntent instead of creating new ones.
    val closeIntent = PendingIntent.getBroadcast(
        context,
        0,
        Intent(context, AudiPlaybackEventReceiver::class.java)
            .apply {
                action = "com.naver.playback.action.ACTION_CANCEL_NOTIFICATION"
            },
        PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
    )
    // An ACTION_VIEW intent with the customer center URL as data lets the system choose the app
    // that opens it.
    val helpIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(Intent.ACTION_VIEW)
            .apply {
                data = Uri.parse(context.getString(R.string.url_customer_center))
            },
        PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
    )
    // Max priority matters only on older Android; on newer versions the importance of the
    // PLAYBACK_ERROR channel decides how the notification is shown.
    val builder = NotificationCompat.Builder(
        context,
        NotificationChannelType.PLAYBACK_ERROR.channelId
    )
        .setSmallIcon(R.drawable.img_indicator)
        .setContentText(context.getString(R.string.audiobook_play_error_notification_content))
        .setAutoCancel(true)
        .setStyle(
            NotificationCompat.BigTextStyle()
        )
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .addAction(
            0,
            context.getString(R.string.notice_close),
            closeIntent
        )
        .addAction(
            0,
            context.getString(R.string.go_help_center),
            helpIntent
        )
    return builder.build()
}
