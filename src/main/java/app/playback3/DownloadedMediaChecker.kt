/*
 * Decides whether a media item is fully stored on the device. Clips are looked up in the episode
 * repository and must have a completed download state. Chapters are looked up in the audiobook
 * download repository and must be valid download content. Any other kind of media counts as not
 * downloaded.
 */
package app.playback3

import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.repository.EpisodeRepository
import app.download3.DownloadState
import app.live.ModelProviderManager
import app.playback.media.PlaybackTarget
import app.playback.media.isChapter
import app.playback.media.isClip
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.isValidDownloadContent
import com.naver.naveraudio.player.model.Media
import playback.log.Logger2

fun isDownloaded(media: Media): Boolean {
    if (media.isClip()) {
        var localEpisode: LocalEpisodeVO? = null
        // A lookup that throws is only logged, leaving the clip counted as not downloaded.
        try {
            localEpisode = EpisodeRepository
                .findLocalEpisode(PlaybackTarget.ClipTarget(media.contentId.toInt(), media.itemId.toInt()))
        } catch (error: Throwable) {
            Logger2.e(error)
        }
        if (localEpisode != null && DownloadState.isCompleted(localEpisode.downloadState)) {
            return true
        }
    } else if (media.isChapter()) {
        val repository = ModelProviderManager
            .getModel(AudiobookDownloadRepository::class.java)
        // The chapter query runs synchronously via execute(), and unlike the clip branch any
        // exception propagates to the caller.
        val download = repository.findDownloadedChapterAction(media.contentId, media.itemId.toInt())
            .execute()
        if (download != null && download.isValidDownloadContent()) {
            return true
        }
    }
    return false
}
