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

    /**
     * Samples always stream. No downloadInfo is set and playPosition is kept.
     */
    override fun resolve(media: Media): Media {
        if (!media.isSample) {
            throw IllegalArgumentException("SampleBehavior : $media isn't mine.")
        }

        // The !! throws if the chapter is not found locally.
        val target: LocalAudiobookChapterVO = ChapterRepository.getChapter2(
                ChapterTarget(media.parentId, media.itemId.toInt()))
                .e()!! as LocalAudiobookChapterVO

        PlayList.setCurrentItem(target)

        val metadata = NotificationMetadata(target.chapterVO.getAudiobookTitle(),
                target.chapterVO.getChapterTitle(),
                target.imageUrl,
                SleepTimerIcons.getSleepTimerIcon(),
                SleepTimerIcons.getSleepTimerAfterIcon())

        val samplePlayType = target.chapterVO.getSamplePlayType()

        // "ONE_MINUTE" gives one minute. "FIVE_MINUTE" or null gives five minutes. Any other value
        // plays the whole chapter.
        val sampleDuration =
                if (samplePlayType == "ONE_MINUTE") {
                    SampleDuration.ONE_MINUTE.getDuration()
                } else if (samplePlayType == "FIVE_MINUTE" || samplePlayType == null) {
                    SampleDuration.FIVE_MINUTE.getDuration()
                } else {
                    SampleDuration.ALL.getDuration()
                }

        // The !! throws when the chapter has no audio id.
        val audioId = target.chapterVO.getAudioId()!!

        // Uses the first audio file's kbps. A null list gives null; an empty list throws.
        val kbps = target.chapterVO.getAudioFiles()?.get(0)?.getKbps()

        return media.copy(clippingDurationMs = sampleDuration, audioId = audioId, targetKbps = kbps, metadata = metadata)
    }
}
