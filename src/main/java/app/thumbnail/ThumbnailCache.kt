package app.thumbnail

import app.download3.DownloadType
import app.download5.KeyedDownloadInfo
import app.download7.DownloadFileManager
import com.naver.naveraudio.network.download.DownloadManager2

/**
 * Keeps a downloaded chapter's thumbnail on the device, in the chapter's content folder under
 * the name DownloadFileManager.hasChapterFile and getChapterFileUri look for, so that the
 * downloads list and the playlist show it offline.
 */
object ThumbnailCache {

    fun cacheLocally(audiobookId: String, chapterNo: Int, thumbnailUrl: String?) {
        // Nothing to keep without a url or a folder, and nothing to fetch again once it is there.
        if (thumbnailUrl.isNullOrEmpty()) {
            return
        }
        val dir = DownloadFileManager.getChapterDirPath(audiobookId, chapterNo) ?: return
        if (DownloadFileManager.hasChapterFile(thumbnailUrl, audiobookId, chapterNo)) {
            return
        }
        DownloadManager2.startDownload(
            KeyedDownloadInfo(thumbnailUrl, dir, DownloadFileManager.getHashedFileName(thumbnailUrl), DownloadType.IMAGE)
        )
    }
}
