/*
 * Chooses the image URL for a play item. Downloaded episodes and audiobook chapters use their
 * local file URI when the download manager reports the file present. Every other case passes
 * thumbnailUrl and the requested size, A_720 by default, to PhotoInfraUrls.withScaleType.
 */
package app.util.format

import app.audio.model.PlayItem
import app.download7.DownloadFileManager
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

fun PlayItem.getImageUrl(type: ImageSizeSpec = ImageSizeSpec.A_720): String = when (this) {
    is LocalEpisodeVO ->
        with(this) {
            if (DownloadFileManager.hasEpisodeContent(thumbnailUrl, channelNo, episodeNo)) {
                // The non-null assertion expects the URI lookup to agree with the
                // hasEpisodeContent check just made.
                DownloadFileManager.getEpisodeFileUri(thumbnailUrl, channelNo, episodeNo)!!
            } else {
                PhotoInfraUrls.withScaleType(type, thumbnailUrl)
            }
        }
    is LocalAudiobookChapterVO ->
        with(this) {
            if (DownloadFileManager.hasChapterFile(thumbnailUrl, audiobookId, chapterNo)) {
                DownloadFileManager.getChapterFileUri(thumbnailUrl, audiobookId, chapterNo)!!
            } else {
                PhotoInfraUrls.withScaleType(type, thumbnailUrl)
            }
        }
    else -> PhotoInfraUrls.withScaleType(type, thumbnailUrl)
}
