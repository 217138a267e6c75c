/*
 * Fills the custom layout of an audiobook download notification from an AudiobookDownloadInfo,
 * writing into the views object inherited from NotificationViews. getLayoutId picks the completed
 * or in-progress layout, and every view ID set here must belong to that same layout. create runs
 * three steps: thumbnail, click action and progress. update repeats only the progress step. The
 * thumbnail arrives through an image loader callback, so it is written into views after create has
 * returned.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.download3.DownloadState
import app.download5.AudiobookDownloadInfo
import app.download7.DownloadFileManager
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import playback.log.Logger2
import app.util2.BitmapConverter
import app.util2.BitmapLoader
import app.util2.PendingIntentFlags
import app.util2.ResourceUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableBitmap
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity

class AudiobookDownloadRemoteViews(context: Context, downloadInfo: AudiobookDownloadInfo) :
    NotificationViews<AudiobookDownloadInfo>(context, downloadInfo) {
    
    companion object {
        /**
         * Passed as both width and height when the thumbnail is requested.
         */
        private const val THUMBNAIL_SIZE_DP = 58
    }
    
    override fun create(context: Context, downloadInfo: AudiobookDownloadInfo) {
        loadThumbnail(context, downloadInfo)
        setCancelAction(context, downloadInfo)
        updateProgress(downloadInfo)
    }
    
    override fun update(context: Context, downloadInfo: AudiobookDownloadInfo) {
        updateProgress(downloadInfo)
    }
    
    override fun getLayoutId(downloadInfo: AudiobookDownloadInfo): Int {
        return if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            R.layout.notification_download_completed
        } else {
            R.layout.notification_download
        }
    }
    
    /**
     * Only an unfinished download gets a click action. The cancel button sends a broadcast
     * carrying the download's type and key as extras.
     */
    private fun setCancelAction(context: Context, downloadInfo: AudiobookDownloadInfo) {
        if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            val scheme = MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST, MoveScheme.Target2.AUDIOBOOK)
            Intent(context, NaverAudioSchemeActivity::class.java).apply {
                data = scheme.toUri()
            }
        } else {
            val intent = Intent("com.naver.naveraudio.ACTION_CANCEL_DOWNLOAD").apply {
                putExtra("DOWNLOAD_TYPE", downloadInfo.downloadType)
                putExtra("DOWNLOAD_KEY", downloadInfo.key)
            }
            // Android ignores extras when matching PendingIntents, so with request code 0 all of
            // these share one slot. FLAG_CANCEL_CURRENT drops the old one before the new one is
            // made.
            val cancelPendingIntent = PendingIntent.getBroadcast(
                    context, 0 /* requestCode */, intent, PendingIntentFlags.compatFlags(PendingIntent.FLAG_CANCEL_CURRENT)
            )
            
            views.setOnClickPendingIntent(R.id.notification_download_cancel, cancelPendingIntent)
        }
    }
    
    private fun loadThumbnail(context: Context, downloadInfo: AudiobookDownloadInfo) {
        // The icon ID must match the layout chosen in getLayoutId.
        val thumbnailViewId = if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            R.id.notification_download_completed_icon
        } else {
            R.id.notification_download_icon
        }
        
        val thumbnailUrl: String = downloadInfo.thumbnailUrl
        // An empty URL skips loading and leaves the icon view untouched.
        if (thumbnailUrl.isEmpty()) {
            return
        }
        
        // URLs that PhotoInfraUrls recognises are rewritten through withScaleType with A_58.
        // Others load as given.
        val imageUrl = if (PhotoInfraUrls.isPhotoInfraUrl(thumbnailUrl)) {
            PhotoInfraUrls.withScaleType(ImageSizeSpec.A_58, thumbnailUrl)
        } else {
            thumbnailUrl
        }
        
        BitmapLoader.subscribeResized(context, Uri.parse(imageUrl), THUMBNAIL_SIZE_DP, THUMBNAIL_SIZE_DP,
                object : BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
                    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableBitmap>>) {
                        val bitmapRef = dataSource.result ?: return
                        
                        // The clone holds its own reference, so the bitmap stays valid while it is
                        // converted. Both references are closed in finally, so neither leaks if
                        // the conversion throws.
                        val cloneRef = bitmapRef.clone()
                        try {
                            val bitmap = cloneRef.get().underlyingBitmap
                            // A null or recycled bitmap can't be drawn, so it is skipped and the
                            // icon keeps its prior content.
                            if (bitmap != null && !bitmap.isRecycled) {
                                val newBitmap = BitmapConverter.convert(bitmap)
                                
                                views.setImageViewBitmap(thumbnailViewId, newBitmap)
                            }
                        } finally {
                            bitmapRef.close()
                            cloneRef.close()
                        }
                    }
                    
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableBitmap>>) {
                        Logger2.d("onFailureImpl(%s)", dataSource.toString())
                    }
                }
        )
    }
    
    private fun updateProgress(downloadInfo: AudiobookDownloadInfo) {
        if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            views.setTextViewText(R.id.notification_download_completed_title, resolveTitle(downloadInfo))
        } else {
            // Worked example: a percent of 0 turns on indeterminate mode, so the bar moves before
            // any progress counts. A percent of 45 shows a bar at 45 of 100.
            val percent = DownloadFileManager.calcProgressPercent(downloadInfo.downloadedFileSize, downloadInfo.totalFileSize)
            
            val title = resolveTitle(downloadInfo)
            val message = formatProgressText(percent)
            val indeterminate = percent == 0
            
            views.setProgressBar(R.id.notification_download_progress, 100, percent, indeterminate)
            views.setTextViewText(R.id.notification_download_title, title)
            views.setTextViewText(R.id.notification_download_message, message)
        }
    }
    
    private fun resolveTitle(audiobookDownloadInfo: AudiobookDownloadInfo): String {
        return audiobookDownloadInfo.chapterTitle
    }
    
    private fun formatProgressText(percent: Int): String {
        return ResourceUtils.getFormattedString(R.string.download_cdata, percent)
    }
}
