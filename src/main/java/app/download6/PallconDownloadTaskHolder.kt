/*
 * Pairs a Pallycon download task with the DRM audiobook info it downloads.
 */
package app.download6

import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import com.pallycon.widevinelibrary.PallyconDownloadTask

data class PallconDownloadTaskHolder(val task: PallyconDownloadTask, val downloadInfo: DrmAudiobookDownloadInfo)
