/*
 * Loads downloaded chapters in one blocking pass, flags each by its audiobook's play right, sorts
 * them by audiobook title then display order and delivers the whole list as the initial page. Load
 * state and item count are published through two LiveData fields, and an empty or missing result
 * reruns loadInitial until maxRetries is used up.
 */
package audiobook

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.repository.AudiobookRepository
import app.audiobook.repository.LoadState
import app.live.ModelProviderManager
import app.login3.LoginManager2
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.hasPlayRight
import playback.log.Logger2

class ChapterDataSource @JvmOverloads constructor(private val maxRetries: Int = 0) : PositionalDataSource<LocalAudiobookChapterVO>() {
    val totalCountLiveData: MutableLiveData<Int> = MutableLiveData()
    val loadStatusLiveData: MutableLiveData<LoadState> = MutableLiveData()
    private var retryCount = 0

    private fun loadChapters(): List<LocalAudiobookChapterVO>? {
        // blockingGet waits on the calling thread; a null download list makes this return null,
        // which loadInitial treats like an empty one.
        val localChapterList = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java).loadDownloadedChaptersAction().blockingGet() ?: return null
        val chapterList = ArrayList<LocalAudiobookChapterVO>(localChapterList.size)
        localChapterList.forEach { localChapter ->
            try {
                val audiobook = AudiobookRepository.getAudioBook(localChapter.audiobookId, false).blockingGet()
                // A failed lookup or a null audiobook (thrown by !!) is caught below, leaving
                // ready as it already was.
                localChapter.ready = audiobook!!.hasPlayRight()
            } catch (e: Throwable) {
                // the chapter is kept even when its audiobook cannot be loaded
            }
            chapterList.add(localChapter)
        }
        return chapterList
    }

    private fun retryLoad(status: LoadState, retry: () -> Unit) {
        // Example with maxRetries 2: two empty loads raise the count to 1 and 2 and reload each
        // time, then the third posts Failed, so there are three attempts in all.
        if (retryCount < maxRetries) {
            retryCount ++
            retry()
        } else {
            postLoadStatus(status)
        }
    }

    private fun postLoadStatus(status: LoadState) {
        Logger2.tag("MyDownloadAudioBook").log("loadDataStatus : $status")
        // postValue hands the value over to the main thread, so it may be called from the loading
        // thread.
        loadStatusLiveData.postValue(status)
    }

    private fun postTotalCount(count: Int) {
        Logger2.tag("MyDownloadAudioBook").log("totalCount : $count")
        totalCountLiveData.postValue(count)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<LocalAudiobookChapterVO>) {
        Logger2.tag("MyDownloadAudioBook").log("loadInitial : " + params.requestedLoadSize)
        if (!LoginManager2.instance.isLoggedIn) {
            return
        }
        postLoadStatus(LoadState.Loading("init"))
        val result = loadChapters()
        if (result.isNullOrEmpty()) {
            retryLoad(LoadState.Failed(IllegalStateException("empty body"))) {
                loadInitial(params, callback)
            }
            return
        }
        val sortedData = result.sortedWith(compareBy<LocalAudiobookChapterVO>(
            { it.chapterVO.audiobookTitle },
            { it.chapterVO.displayOrder }
        ))
        val resultSize = sortedData.size
        Logger2.tag("MyDownloadAudioBook").log("loadInitial data size : $resultSize")
        retryCount = 0
        // Position 0 with a total equal to the list size makes the full sorted list the single
        // initial page.
        callback.onResult(sortedData, 0, resultSize)
        postLoadStatus(LoadState.Idle)
        postTotalCount(resultSize)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<LocalAudiobookChapterVO>) {

    }

    companion object
}
