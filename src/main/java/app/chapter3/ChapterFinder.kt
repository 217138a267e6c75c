package app.chapter3

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import error.DataException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Emits the chapter whose number is [chapterNo], or a [DataException] when the list has none.
 */
class ChapterFinder(private val chapterNo: Int) : Function<List<LocalAudiobookChapterVO>, ObservableSource<LocalAudiobookChapterVO>> {
    override fun apply(items: List<LocalAudiobookChapterVO>): ObservableSource<LocalAudiobookChapterVO> {
        // Only the first chapter with a matching number is used; a negative index, including on an
        // empty list, fails the stream.
        val targetChapterIdx = items.indexOfFirst { it.chapterNo == chapterNo }
        return if (targetChapterIdx < 0) {
            Observable.error(DataException())
        } else {
            Observable.just(items[targetChapterIdx])
        }
    }
}
