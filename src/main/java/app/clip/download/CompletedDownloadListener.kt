/*
 * Download listener that acts only on completion: it skips null info and tracks a BgmDownloadEvent
 * in the COMPLETED state for the finished file, while every other callback does nothing.
 */
package app.clip.download

import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.BgmDownloadEvent
import app.download5.DownloadInfo2
import app.tracking.Tracker

class CompletedDownloadListener(private val downloadType: DownloadType): DownloadStateListener {

    override fun onDownloading(downloadInfo: DownloadInfo2?) = Unit

    override fun onCompleted(downloadInfo: DownloadInfo2?) {
        downloadInfo ?: return

        // Path and file name are joined with no separator, so the path must already end with one:
        // "/data/x/" plus "a.mp3" gives "/data/x/a.mp3".
        BgmDownloadEvent(
            downloadType,
            DownloadState.COMPLETED,
            "${downloadInfo.path}${downloadInfo.fileName}"
        ).also { Tracker.track(it) }
    }

    override fun onDownloadReady(downloadInfo: DownloadInfo2?) = Unit

    override fun onNotEnoughStorage(downloadInfo: DownloadInfo2?) = Unit

    override fun onError(downloadInfo: DownloadInfo2?) = Unit

    override fun onCanceled(downloadInfo: DownloadInfo2?) = Unit

    override fun onWaiting(downloadInfo: DownloadInfo2?) = Unit
}
