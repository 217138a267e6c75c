/*
 * Adds one audiobook chapter to the playlist and then passes the same chapter on, as a function
 * that returns a SingleSource (the form RxJava's flatMap takes). A sample chapter replaces the
 * playlist with a one-item snapshot list. That list's title, subtitle, image and link come from
 * the audiobook looked up by the id given at construction. A full chapter is appended to the
 * all-chapters playlist instead. Both branches block the calling thread until the playlist work
 * completes.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.scheme.AudiobookScheme
import io.reactivex.Single
import io.reactivex.SingleSource
import app.playlist2.PlayType as PlaylistType
import playlist.PlaylistManager
import app.audiobook.repository.AudiobookRepository
import app.audio.model.PlayItemType as SnapshotCause
import app.util2.ResourceUtils

internal class AudiobookChapterFunction(private val audiobookId: String) :
    (LocalAudiobookChapterVO) -> SingleSource<out LocalAudiobookChapterVO> {
    override fun invoke(chapter: LocalAudiobookChapterVO): SingleSource<out LocalAudiobookChapterVO> {
        if (chapter.useSample) {
            // blockingGet waits for the lookup. The cast throws ClassCastException if the
            // repository returns anything other than an AudiobookVO.
            val audiobook = AudiobookRepository.getAudioBook(
                audiobookId
            ).blockingGet() as AudiobookVO
            // The subtitle is formatted from the chapter count and total play time, and the list
            // holds only this chapter.
            PlaylistManager.initSnapshotListCompletable(
                audiobook.audiobookTitle,
                ResourceUtils.getFormattedString(
                    R.string.format_playlist_audiobook_subtitle_count_length,
                    audiobook.chapterCount,
                    audiobook.totalPlayTimeText
                ),
                audiobook.imageUrl,
                AudiobookScheme(
                    audiobook.audiobookId
                ).toUriString(),
                listOf(chapter),
                PlaylistType.AUDIO_BOOK_CHAPTER_SNAPSHOT,
                SnapshotCause.CHAPTER_SAMPLE,
                null
            ).blockingAwait()
        } else {
            PlaylistManager.addItem(
                chapter,
                PlaylistType.AUDIO_BOOK_CHAPTER_ALL
            ).blockingAwait()
        }
        // The playlist work has already finished synchronously, so the unchanged chapter is
        // emitted right away.
        return Single.just(chapter)
    }
}
