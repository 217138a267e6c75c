package com.naver.naveraudio.network.download

import app.download3.DownloadType
import app.downloadinfo.DownloadInfo

/**
 * DownloadManager under the name its Kotlin callers use: calls go to DownloadManager.INSTANCE.
 */
object DownloadManager2 {

    fun startDownload(info: DownloadInfo) = DownloadManager.INSTANCE.startDownload(info)

    fun cancelDownload(type: DownloadType, key: String) = DownloadManager.INSTANCE.cancelDownload(type, key)

    fun hasDownload(key: String, type: DownloadType): Boolean = DownloadManager.INSTANCE.hasDownload(key, type)
}
