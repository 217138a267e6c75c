/*
 * Loads one chapter of this view model's audiobook by number from the repository and returns its
 * chapter data, or null when the load throws, so callers can drop failures.
 */
package app.audiobook.end

import app.playback.media.PlaybackTarget.ChapterTarget
import app.audiobook.repository.ChapterRepository
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import kotlinx.coroutines.rx2.await

internal suspend fun AudiobookEndViewModel.sampleChapter(index: Int): AudiobookChapterVO? {
        return kotlin.runCatching {
            val chapter: LocalAudiobookChapterVO =
                ChapterRepository.getChapter2(ChapterTarget(audiobookId, index)).await()

            chapter

        }.getOrNull()?.chapterVO
    }
