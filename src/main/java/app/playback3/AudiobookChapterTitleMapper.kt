/*
 * Prefixes the chapter title of every sample chapter in place, using the
 * sample_audio_book_chapter_title string format, and returns the same list instance, so it can be
 * used as a map step in an RxJava chain.
 */
package app.playback3

import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import io.reactivex.functions.Function

internal class AudiobookChapterTitleMapper : Function<List<LocalAudiobookChapterVO>, List<LocalAudiobookChapterVO>> {
    override fun apply(chapters: List<LocalAudiobookChapterVO>): List<LocalAudiobookChapterVO> {
        for (localAudiobookVO in chapters) {
            if (localAudiobookVO.useSample) {
                // The old title becomes the format argument, so running the mapper twice on the
                // same objects wraps the title twice.
                localAudiobookVO.chapterVO.chapterTitle = ResourceUtils.getFormattedString(R.string.sample_audio_book_chapter_title, localAudiobookVO.chapterVO.chapterTitle)
            }
        }
        return chapters
    }
}
