/*
 * Produces the notification for a DRM audiobook download. It chooses icon, persistence and tap
 * action from whether the stored DrmAudiobookDownloadInfo is COMPLETED. The DownloadNotification
 * hooks forward to buildBuilder and buildRemoteViews, and DrmDownloadRemoteViews then fills the
 * views from the same info.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.audio.encoding.NotificationChannelType
import app.download3.DownloadState
import app.util2.PendingIntentFlags
import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity

class DrmDownloadNotification(private val downloadInfo: DrmAudiobookDownloadInfo) : DownloadNotification<DrmAudiobookDownloadInfo>(downloadInfo) {

    private fun createDownloadListIntent(context: Context): PendingIntent {
        val scheme = MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST)
        val intent = Intent(context, NaverAudioSchemeActivity::class.java).apply {
            data = scheme.toUri()
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls land in the same
        // PendingIntent slot and refresh it.
        return PendingIntent.getActivity(
                context,
                0 /* requestCode */,
                intent,
                PendingIntentFlags.compatFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    override fun createNewBuilder(context: Context): NotificationCompat.Builder = buildBuilder(context)

    override fun createNewDownloadRemoteViews(context: Context): NotificationViews<DrmAudiobookDownloadInfo> = buildRemoteViews(context)

    fun buildBuilder(context: Context): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, NotificationChannelType.DOWNLOAD.channelId).apply {
            // A finished download shows the done icon, clears itself when tapped and opens the
            // download list. A running one is ongoing, so it can't be swiped away, and it has no
            // tap action.
            if (downloadInfo.downloadState == DownloadState.COMPLETED) {
                setSmallIcon(android.R.drawable.stat_sys_download_done)
                setAutoCancel(true)
                setContentIntent(createDownloadListIntent(context))
            } else {
                setSmallIcon(android.R.drawable.stat_sys_download)
                setOngoing(true)
            }
        }
    }

    fun buildRemoteViews(context: Context): NotificationViews<DrmAudiobookDownloadInfo> {
        return DrmDownloadRemoteViews(context, downloadInfo)
    }
}
