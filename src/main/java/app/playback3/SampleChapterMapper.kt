/*
 * Decides which chapters of a ChapterItemResult can be played, returning them as a Single for use
 * in Rx chains. A FREE sale type or any user right returns the full chapter list unchanged.
 * Otherwise only chapters whose chapterVO is a sample are kept, each flagged with useSample. If
 * none are samples, the result is a DataException error.
 */
package app.playback3

import audiobook.download.ChapterItemResult
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserRightVO
import error.DataException
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class SampleChapterMapper : Function<ChapterItemResult, SingleSource<List<LocalAudiobookChapterVO>>> {

    private fun hasUserRights(userRightList: List<UserRightVO>?): Boolean {
        // A null list and an empty list both count as having no rights.
        return userRightList?.isNotEmpty() == true
    }

    override fun apply(result: ChapterItemResult): SingleSource<List<LocalAudiobookChapterVO>> {
        val chapterList = result.chapters
        if (result.saleType == "FREE") {
            return Single.just(chapterList)
        }

        if (hasUserRights(result.userRights)) {
            return Single.just(chapterList)
        }

        val sampleChapterList = ArrayList<LocalAudiobookChapterVO>()
        for (chapter in chapterList) {
            if (chapter.chapterVO.isSample) {
                // Sets the flag on the chapter objects from the result itself, so the change is
                // also visible through result.chapters.
                chapter.useSample = true
                sampleChapterList.add(chapter)
            }
        }

        // With no sample chapters, this signals an error rather than an empty list, so downstream
        // code never receives an empty chapter list.
        if (sampleChapterList.isEmpty()) {
            return Single.error(DataException())
        }
        return Single.just(sampleChapterList)
    }
}
