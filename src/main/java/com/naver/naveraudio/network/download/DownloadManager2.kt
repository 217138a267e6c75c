package com.naver.naveraudio.network.download

import app.download3.DownloadType
import app.download5.DownloadInfo2

/**
 * DownloadManager under the name its Kotlin callers use: calls go to DownloadManager.INSTANCE.
 */
object DownloadManager2 {

    fun startDownload(info: DownloadInfo2) = DownloadManager.INSTANCE.startDownload(info)

    fun cancelDownload(type: DownloadType, key: String) = DownloadManager.INSTANCE.cancelDownload(type, key)

    fun hasDownload(key: String, type: DownloadType): Boolean = DownloadManager.INSTANCE.hasDownload(key, type)
}
