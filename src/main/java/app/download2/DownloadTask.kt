/*
 * Reflects one file download in the shared DownloadInfo2 as it moves through its task hooks, and
 * calls callback.onStateChanged after most changes. The constructor marks the info WAITING and
 * onPreExecute marks it DOWNLOADING. Progress updates then copy the byte counts, and onPostExecute
 * or onCancelled sets the final state. The FileDownloader is built from the same audioId, path and
 * fileName that the task later uses.
 */
package app.download2

import app.async.AsyncTaskBase
import downloader.DownloadProgress
import downloader.DownloadResult
import downloader.DownloadResult.ResultStatus
import app.download4.DownloadCallback
import app.download3.DownloadState
import app.download5.DownloadInfo2
import playback.log.Logger2
import app.util3.FileUtils
import java.io.File

class DownloadTask(private val downloadInfo: DownloadInfo2, private val callback: DownloadCallback) : AsyncTaskBase<DownloadProgress?, Void?, DownloadResult>(FileDownloader(downloadInfo.audioId, downloadInfo.path, downloadInfo.fileName)) {

    init {
        // Listeners see the task as queued as soon as it is constructed, before any work starts.
        downloadInfo.downloadState = DownloadState.WAITING
        callback.onStateChanged(downloadInfo)
    }

    override fun onProgressUpdate(vararg values: DownloadProgress?) {
        // Only the first progress value is read; a null value reports 0 bytes for both sizes.
        downloadInfo.setDownloadedFileSize(values[0]?.downloadedBytes ?: 0)
        downloadInfo.setTotalFileSize(values[0]?.totalBytes ?: 0)
        callback.onStateChanged(downloadInfo)
    }

    fun getDownloadInfo(): DownloadInfo2 {
        return downloadInfo
    }

    override fun onCancelled(result: DownloadResult?) {
        // Removes the partly written file at the same path and name that were given to
        // FileDownloader.
        FileUtils.deleteIfExists(File(downloadInfo.path, downloadInfo.fileName))
        downloadInfo.downloadState = DownloadState.CANCELED
        callback.onStateChanged(downloadInfo)
        Logger2.debug("downloadTask canceled")
    }

    override fun onPostExecute(result: DownloadResult) {
        Logger2.info(result.toString())
        val downloadState = when (result.status) {
            ResultStatus.SUCCESS -> {
                // Forces the downloaded size up to the total, so a last report of 990 of 1000
                // bytes ends as 1000 of 1000.
                downloadInfo.setDownloadedFileSize(downloadInfo.totalFileSize)
                DownloadState.COMPLETED
            }
            ResultStatus.CANCELED -> DownloadState.CANCELED
            ResultStatus.ERROR -> DownloadState.ERROR
            else -> DownloadState.NONE
        }
        downloadInfo.downloadState = downloadState
        callback.onStateChanged(downloadInfo)
    }

    override fun onPreExecute() {
        // No callback is fired here, so listeners learn of DOWNLOADING only at the next progress
        // update.
        downloadInfo.downloadState = DownloadState.DOWNLOADING
    }
}
