/*
 * Turns a sample Media into a clipped stream. It loads the chapter synchronously, makes it the
 * playlist's current item and builds the notification metadata. The chapter's samplePlayType picks
 * the clip length. The chapter always streams by its audio id, with the first audio file's kbps as
 * the target.
 */
package app.playback.behavior

import audiobook.download.SampleDuration
import app.audiobook.repository.ChapterRepository
import app.playback.media.PlaybackTarget.ChapterTarget
import app.playback.media.isSample
import app.playback3.SleepTimerIcons
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.playback.NotificationMetadata
import com.naver.naveraudio.player.model.Media
import playlist.PlayList

class SampleBehavior : PlaybackBehavior() {

    override fun resolve(media: Media): Media {
        if (!media.isSample()) {
            throw IllegalArgumentException("SampleBehavior : $media isn't mine.")
        }

        val target: LocalAudiobookChapterVO = ChapterRepository.getChapter2(
                ChapterTarget(media.parentId, media.itemId.toInt()))
                .blockingGet()!!

        PlayList.setCurrentItem(target)

        val metadata = NotificationMetadata(target.chapterVO.audiobookTitle,
                target.chapterVO.chapterTitle,
                target.imageUrl,
                SleepTimerIcons.getSleepTimerIcon(),
                SleepTimerIcons.getSleepTimerAfterIcon())

        val samplePlayType = target.chapterVO.samplePlayType

        val sampleDuration =
                if (samplePlayType == "ONE_MINUTE") {
                    SampleDuration.ONE_MINUTE.durationMs
                } else if (samplePlayType == "FIVE_MINUTE" || samplePlayType == null) {
                    SampleDuration.FIVE_MINUTE.durationMs
                } else {
                    SampleDuration.ALL.durationMs
                }

        // Throws if the chapter has no audio id.
        val audioId = target.chapterVO.audioId!!

        // Uses the first audio file's kbps. A null or empty list gives null.
        val kbps = target.chapterVO.audioFiles?.firstOrNull()?.kbps

        // No initialPosition or downloadInfo is set, so the caller's values stay.
        return media.copy(clippingDurationMs = sampleDuration, audioId = audioId, targetKbps = kbps, metadata = metadata)
    }
}
