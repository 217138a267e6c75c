/*
 * Pages through an audiobook's chapter list from the chapter API, fifty chapters per request, and
 * hands the collected list to a Callback once paging stops. start() requests offset 0. Each page's
 * onNext adds its chapters to the list, then either reports the list or requests the next offset,
 * so pages load one after another on the io scheduler. An error on any page goes to
 * Callback.onError and ends paging.
 */
package app.util.format2

import app.network.audioClipApi
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import io.reactivex.Observer
import app.audiobook.ChapterListMapper
import audiobook.download.ChapterItemResult
import io.reactivex.disposables.Disposable

class ChapterFetcher(
    private val audiobookId: String,
    val callback: ChapterFetcher.Callback,
) {

    companion object {
        private const val limit = 50
    }

    /**
     * This list grows across pages and is passed to onChaptersLoaded as it is; start() does not
     * clear it.
     */
    val chapters = mutableListOf<LocalAudiobookChapterVO>()

    fun start() {
        loadPage(offset = 0)
    }

    private fun loadPage(offset: Int) {
        val params = BaseApiParams.create().apply {
            put("offset", offset)
            put("limit", limit)
        }

        val api = audioClipApi
        api.getChapters(audiobookId, params)
            .flatMapObservable(ChapterListMapper())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object : Observer<ChapterItemResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(result: ChapterItemResult) {
                    val vos = result.chapters
                    val totalCount = result.totalChapterCount

                    // An empty page stops paging and reports the chapters collected so far.
                    if (vos.isEmpty()) {
                        callback.onChaptersLoaded(chapters)
                        return
                    }

                    chapters.addAll(vos)

                    // Paging stops once the next offset would reach totalChapterCount. With a
                    // total of 120, the pages at offsets 0 and 50 continue, and at offset 100 the
                    // check 150 >= 120 reports all 120 chapters.
                    if (offset + limit >= totalCount) {
                        callback.onChaptersLoaded(chapters)
                        return
                    }

                    // A short page ends paging and reports the chapters
                    if (vos.size < limit) {
                        callback.onChaptersLoaded(chapters)
                        return
                    }

                    // The next page is requested from inside onNext, so its subscription starts
                    // only after this page has been added to chapters.
                    loadPage(offset + limit)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onComplete() {
                }
            })
    }

    interface Callback {
        fun onError(e: Throwable)
        fun onChaptersLoaded(chapters: List<LocalAudiobookChapterVO>)
    }
}
