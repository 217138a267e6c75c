/*
 * Declares the queue operations that DownloadManagers hands out per download type: enqueue a
 * download with its callback, start or cancel it by key, walk the queued entries in order, and ask
 * whether anything is queued or running.
 */
package app.download6

import app.download5.DownloadInfo2 as DownloadInfo
import app.download4.DownloadCallback

interface DownloadTaskManager<T> {

    fun startDownload(downloadInfo: DownloadInfo)

    fun cancelDownload(key: String)

    fun getFirstDownloadInfo(): DownloadInfo?

    fun clear()

    fun contains(key: String): Boolean

    fun remove(downloadInfo: DownloadInfo)

    fun getNextDownloadInfo(currentKey: String): DownloadInfo?

    fun enqueue(downloadInfo: DownloadInfo, callback: DownloadCallback)

    fun isAnyRunning(): Boolean

    fun hasDownloads(): Boolean
}
