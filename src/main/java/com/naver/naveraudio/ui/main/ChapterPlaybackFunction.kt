/*
 * Chooses what happens to a chapter after it is queued. With shouldStartPlayback it starts the
 * sample or full chapter at startPosition; otherwise it pauses the player and seeks to
 * startPosition without playing.
 */
package com.naver.naveraudio.ui.main

import app.playback3.PlaybackManager
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import io.reactivex.Completable
import io.reactivex.CompletableSource
import app.playback.media.PlaybackTarget as MediaKey
import sori.player.SoriPlayerManager
import app.playback3.startPlaybackPlayListItem

internal class ChapterPlaybackFunction(
    private val shouldStartPlayback: Boolean,
    private val startPosition: Long
) :
    (LocalAudiobookChapterVO) -> CompletableSource {
    override fun invoke(chapter: LocalAudiobookChapterVO): CompletableSource {
        return if (shouldStartPlayback) {
            // The sample flag picks the target kind, and both keys use the chapter's audiobook id
            // and chapter number.
            val key = if (chapter.useSample) {
                MediaKey.SampleTarget(chapter.audiobookId, chapter.chapterNo)
            } else {
                MediaKey.ChapterTarget(chapter.audiobookId, chapter.chapterNo)
            }
            startPlaybackPlayListItem(key.toMedia(startPosition))
        } else {
            SoriPlayerManager.INSTANCE.pause()
            PlaybackManager.seekTo(startPosition, false)
            // Pause and seek run during invoke itself, so an already completed Completable is
            // returned.
            Completable.complete()
        }
    }
}
