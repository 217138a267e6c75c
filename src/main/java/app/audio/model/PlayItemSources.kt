package app.audio.model

import app.audiobook.repository.ChapterRepository
import app.audiobook.repository.EpisodeRepository
import app.playback.media.PlaybackTarget.ChapterTarget
import app.playback.media.PlaybackTarget.ClipTarget
import io.reactivex.m_2
import sm.a_2

fun PlayItem.toPlayItemObservable(): m_2<out PlayItem> {
    return when (this.playItemType) {
        PlayItemType.CLIP -> {
            // toInt runs while the call is built, so non-numeric ids throw NumberFormatException
            // here, not through the stream.
            EpisodeRepository.getEpisode(
                ClipTarget(this.groupId.toInt(), this.memberId.toInt())
            )
                .B(a_2.c())
                .J()
        }
        // Chapter targets keep groupId as a String; only memberId must be numeric.
        PlayItemType.CHAPTER, PlayItemType.CHAPTER_SAMPLE -> {
            ChapterRepository.getChapter(ChapterTarget(this.groupId, this.memberId.toInt()))
                .B(a_2.c())
                .J()
        }
        else -> m_2.k()
    }
}
