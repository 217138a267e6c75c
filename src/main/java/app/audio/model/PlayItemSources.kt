/*
 * Resolves a play item into its full episode or chapter from the repositories, subscribing on the
 * io scheduler.
 */
package app.audio.model

import app.audiobook.repository.ChapterRepository
import app.audiobook.repository.EpisodeRepository
import app.playback.media.PlaybackTarget.ChapterTarget
import app.playback.media.PlaybackTarget.ClipTarget
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

fun PlayItem.toPlayItemObservable(): Maybe<out PlayItem> {
    return when (this.playItemType) {
        PlayItemType.CLIP -> {
            // groupId and memberId go through toInt before any subscription, so a non-numeric id
            // throws at call time.
            EpisodeRepository.getEpisode(
                ClipTarget(this.groupId.toInt(), this.memberId.toInt())
            )
                .subscribeOn(Schedulers.io())
                .toMaybe()
        }
        // Chapters keep groupId as a string; NONE and LIVE items fall through to an empty Maybe.
        PlayItemType.CHAPTER, PlayItemType.CHAPTER_SAMPLE -> {
            ChapterRepository.getChapter2(ChapterTarget(this.groupId, this.memberId.toInt()))
                .subscribeOn(Schedulers.io())
                .toMaybe()
        }
        else -> Maybe.empty()
    }
}
