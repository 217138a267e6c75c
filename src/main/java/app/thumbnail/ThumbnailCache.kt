package app.thumbnail

import app.download3.DownloadType
import app.download5.KeyedDownloadInfo
import app.download7.DownloadFileManager
import com.naver.naveraudio.network.download.DownloadManager2

/**
 * Keeps a downloaded chapter's or clip's thumbnail on the device, in its content folder under the
 * name DownloadFileManager.hasChapterFile / hasEpisodeContent and the file URIs look for, so that
 * the downloads list and the playlist show it offline.
 */
object ThumbnailCache {

    @JvmStatic
    fun cacheLocally(audiobookId: String, chapterNo: Int, thumbnailUrl: String?) {
        // Nothing to keep without a url or a folder, and nothing to fetch again once it is there.
        if (thumbnailUrl.isNullOrEmpty()) {
            return
        }
        val dir = DownloadFileManager.getChapterDirPath(audiobookId, chapterNo) ?: return
        if (DownloadFileManager.hasChapterFile(thumbnailUrl, audiobookId, chapterNo)) {
            return
        }
        fetch(thumbnailUrl, dir)
    }

    /** The same for a downloaded clip, in its episode's content folder. */
    @JvmStatic
    fun save(channelNo: Int, episodeNo: Int, thumbnailUrl: String?) {
        if (thumbnailUrl.isNullOrEmpty()) {
            return
        }
        val dir = DownloadFileManager.getEpisodeDirPath(channelNo, episodeNo) ?: return
        if (DownloadFileManager.hasEpisodeContent(thumbnailUrl, channelNo, episodeNo)) {
            return
        }
        fetch(thumbnailUrl, dir)
    }

    private fun fetch(url: String, dir: String) {
        DownloadManager2.startDownload(
            KeyedDownloadInfo(url, dir, DownloadFileManager.getHashedFileName(url), DownloadType.IMAGE)
        )
    }
}
