package com.naver.naveraudio.ui.main

import audio.AudiobookPlayer
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import io.reactivex.Completable
import io.reactivex.CompletableSource
import media.MediaKey
import playback.PlaybackPosition
import playback.startPlaybackPlayListItem

internal class ChapterPlaybackFunction(
    private val shouldStartPlayback: Boolean,
    private val startPosition: Long
) :
    (LocalAudiobookChapterVO) -> CompletableSource {
    override fun invoke(chapter: LocalAudiobookChapterVO): CompletableSource {
        return if (shouldStartPlayback) {
            // Samples and full chapters use different media keys, both built from audiobookId and
            // chapterNo.
            val key = if (chapter.isSample()) {
                MediaKey.SampleChapter(chapter.audiobookId, chapter.chapterNo)
            } else {
                MediaKey.Chapter(chapter.audiobookId, chapter.chapterNo)
            }
            key.toMedia(startPosition)
                .startPlaybackPlayListItem()
        } else {
            // Without playback the player is paused and only the position is stored, so the stream
            // completes at once.
            AudiobookPlayer.pause()
            PlaybackPosition.update(startPosition, false)
            Completable.complete()
        }
    }
}
