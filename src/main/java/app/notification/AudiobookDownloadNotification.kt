/*
 * Builds the system notification for one audiobook download from the AudiobookDownloadInfo held
 * since construction. Whether the state is COMPLETED decides the icon, persistence and tap action.
 * The DownloadNotification hooks forward to the public build methods, so both routes give the same
 * builder and views.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.audio.encoding.NotificationChannelType
import app.download3.DownloadState
import app.download5.AudiobookDownloadInfo
import app.util2.PendingIntentFlags
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity

class AudiobookDownloadNotification(private val downloadInfo: AudiobookDownloadInfo) : DownloadNotification<AudiobookDownloadInfo>(downloadInfo) {
    
    private fun createDownloadListIntent(context: Context): PendingIntent {
        val scheme = MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST)
        
        val intent = Intent(context, NaverAudioSchemeActivity::class.java).apply {
            data = scheme.toUri()
        }
        
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // slot and refresh it instead of adding another.
        return PendingIntent.getActivity(
                context,
                0 /* requestCode */,
                intent,
                PendingIntentFlags.compatFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
    
    override fun createNewBuilder(context: Context): NotificationCompat.Builder = buildBuilder(context)
    
    override fun createNewDownloadRemoteViews(context: Context): NotificationViews<AudiobookDownloadInfo> = buildRemoteViews(context)
    
    fun buildBuilder(context: Context): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, NotificationChannelType.DOWNLOAD.channelId).apply {
            // Completed: done icon, dismissed on tap, and the tap opens the download list.
            // Otherwise the notification is ongoing, so it can't be swiped away, and it has no tap
            // action.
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
    
    fun buildRemoteViews(context: Context): NotificationViews<AudiobookDownloadInfo> {
        return AudiobookDownloadRemoteViews(context, downloadInfo)
    }
}
