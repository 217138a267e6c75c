/*
 * Starts playback of a chapter converted to media with default arguments, returning the
 * completable for the caller to subscribe to.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import io.reactivex.CompletableSource
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia

internal object ChapterToMediaFunction : (LocalAudiobookChapterVO) -> CompletableSource {
    override fun invoke(chapter: LocalAudiobookChapterVO): CompletableSource =
        startPlaybackPlayListItem(chapter.toMedia())
}
