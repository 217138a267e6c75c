/*
 * Prepares the playlist for an audiobook link and emits the first chapter to play. The audiobook
 * is looked up by the link's id. With play right, only the first chapter is appended to the
 * all-chapters playlist; without it, every given chapter goes into a sample snapshot list titled
 * from the audiobook. Playlist work blocks the calling thread, and the returned Single is already
 * resolved.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.hasPlayRight
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.PlayAudiobookScheme
import io.reactivex.Single
import io.reactivex.SingleSource
import app.playlist2.PlayType as PlaylistType
import playlist.PlaylistManager
import app.audiobook.repository.AudiobookRepository
import app.audio.model.PlayItemType as SnapshotCause
import app.util2.ResourceUtils

internal class PlayAudiobookChaptersFunction(private val scheme: PlayAudiobookScheme) :
    (List<LocalAudiobookChapterVO>) -> SingleSource<out LocalAudiobookChapterVO> {
    override fun invoke(chapters: List<LocalAudiobookChapterVO>): SingleSource<out LocalAudiobookChapterVO> =
        if (chapters.isEmpty()) {
            // An empty list fails the stream with IndexOutOfBoundsException before index 0 is
            // read.
            Single.error(IndexOutOfBoundsException())
        } else {
            // The first chapter is always the one emitted. With play right it is also the only one
            // added, so for three chapters just one joins the playlist.
            val chapter = chapters[0]
            val audiobook = AudiobookRepository.getAudioBook(
                scheme.audiobookId
            ).blockingGet() as AudiobookVO
            // The lookup blocks, and the cast throws if the repository returns anything other than
            // an AudiobookVO.
            if (audiobook.hasPlayRight()) {
                PlaylistManager.addItem(
                    chapter,
                    PlaylistType.AUDIO_BOOK_CHAPTER_ALL
                ).blockingAwait()
            } else {
                // Without play right only a snapshot list of samples is built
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
                    chapters,
                    PlaylistType.AUDIO_BOOK_CHAPTER_SNAPSHOT,
                    SnapshotCause.CHAPTER_SAMPLE,
                    null
                ).blockingAwait()
            }
            // All playlist work has completed by this point, so the chapter is emitted
            // immediately.
            Single.just(chapter)
        }
}
