/*
 * Renders the custom layout of a DRM audiobook download notification into the inherited views
 * object, driven by a DrmAudiobookDownloadInfo. Whether the state is COMPLETED decides the layout
 * from getLayoutId and, in step with it, which view IDs the other methods write, so the two
 * choices must stay aligned. create loads the thumbnail, wires the cancel button and writes
 * progress. update only rewrites progress and title. The thumbnail is fetched asynchronously and
 * reaches views from a callback.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.download3.DownloadState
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
import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity

class DrmDownloadRemoteViews(context: Context, downloadInfo: DrmAudiobookDownloadInfo) : NotificationViews<DrmAudiobookDownloadInfo>(context, downloadInfo) {

    companion object {
        /**
         * Requested width and height of the thumbnail, passed straight to the resizing loader.
         */
        private const val THUMBNAIL_SIZE_DP = 58
    }

    override fun create(context: Context, downloadInfo: DrmAudiobookDownloadInfo) {
        loadThumbnail(context, downloadInfo)
        setCancelAction(context, downloadInfo)
        updateProgress(downloadInfo)
    }

    override fun update(context: Context, downloadInfo: DrmAudiobookDownloadInfo) {
        updateProgress(downloadInfo)
    }

    override fun getLayoutId(downloadInfo: DrmAudiobookDownloadInfo): Int {
        return if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            R.layout.notification_download_completed
        } else {
            R.layout.notification_download
        }
    }

    /**
     * Cancel wiring applies only while the download is unfinished. The broadcast carries the
     * download's type and key as extras.
     */
    private fun setCancelAction(context: Context, downloadInfo: DrmAudiobookDownloadInfo) {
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
            // Android ignores extras when matching PendingIntents, so every cancel broadcast here
            // with request code 0 maps to one slot. FLAG_CANCEL_CURRENT voids the existing one and
            // issues a fresh one.
            val cancelPendingIntent = PendingIntent.getBroadcast(
                    context, 0 /* requestCode */, intent, PendingIntentFlags.compatFlags(PendingIntent.FLAG_CANCEL_CURRENT)
            )

            views.setOnClickPendingIntent(R.id.notification_download_cancel, cancelPendingIntent)
        }
    }

    private fun loadThumbnail(context: Context, downloadInfo: DrmAudiobookDownloadInfo) {
        val thumbnailViewId = if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            R.id.notification_download_completed_icon
        } else {
            R.id.notification_download_icon
        }

        val thumbnailUrl = downloadInfo.thumbnailUrl
        // thumbnailUrl may be null on this type. A null or empty URL leaves the icon view
        // unchanged and starts no load.
        if (thumbnailUrl.isNullOrEmpty()) {
            return
        }

        // Only URLs that PhotoInfraUrls accepts are rewritten through withScaleType with A_58.
        val imageUrl = if (PhotoInfraUrls.isPhotoInfraUrl(thumbnailUrl)) {
            PhotoInfraUrls.withScaleType(ImageSizeSpec.A_58, thumbnailUrl)
        } else {
            thumbnailUrl
        }

        BitmapLoader.subscribeResized(context, Uri.parse(imageUrl), THUMBNAIL_SIZE_DP, THUMBNAIL_SIZE_DP,
                object : BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
                    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableBitmap>>) {
                        val bitmapRef = dataSource.result ?: return

                        // The cloned reference keeps the bitmap alive during conversion. Closing
                        // both in finally releases them even when conversion throws.
                        val cloneRef = bitmapRef.clone()
                        try {
                            val bitmap = cloneRef.get().underlyingBitmap
                            // Null or recycled bitmaps can't be drawn, so the icon is left as it
                            // was.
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

    private fun updateProgress(downloadInfo: DrmAudiobookDownloadInfo) {
        if (downloadInfo.downloadState == DownloadState.COMPLETED) {
            views.setTextViewText(R.id.notification_download_completed_title, resolveTitle(downloadInfo))
        } else {
            // If the computed percent is 0, the bar goes indeterminate. At 70 it shows 70 of 100,
            // and the same number goes to formatProgressText for the message.
            val percent = DownloadFileManager.calcProgressPercent(downloadInfo.downloadedFileSize, downloadInfo.totalFileSize)

            val title = resolveTitle(downloadInfo)
            val message = formatProgressText(percent)
            val indeterminate = percent == 0

            views.setProgressBar(R.id.notification_download_progress, 100, percent, indeterminate)
            views.setTextViewText(R.id.notification_download_title, title)
            views.setTextViewText(R.id.notification_download_message, message)
        }
    }

    /**
     * The chapter title serves both the completed and the in-progress layout.
     */
    private fun resolveTitle(episodeDownloadInfo: DrmAudiobookDownloadInfo): String {
        return episodeDownloadInfo.chapterTitle
    }

    private fun formatProgressText(percent: Int): String {
        return ResourceUtils.getFormattedString(R.string.download_cdata, percent)
    }
}
