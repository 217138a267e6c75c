package app.chapter3

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import error.DataException
import io.reactivex.t_2
import io.reactivex.y
import functions.Function

/**
 * Emits the chapter whose number is [chapterNo], or a [DataException] when the list has none.
 */
class ChapterFinder(private val chapterNo: Int) : Function<List<LocalAudiobookChapterVO>, y<LocalAudiobookChapterVO>> {
    override fun apply(items: List<LocalAudiobookChapterVO>): y<LocalAudiobookChapterVO> {
        // Only the first chapter with a matching number is used; a negative index, including on an
        // empty list, fails the stream.
        val targetChapterIdx = items.indexOfFirst { it.getChapterNo() == chapterNo }
        return if (targetChapterIdx < 0) {
            t_2.error(DataException())
        } else {
            t_2.just(items[targetChapterIdx])
        }
    }
}
