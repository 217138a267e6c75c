/*
 * Loads the user's bookmarked clips from the audio clip API as a positional paging source and
 * reports the total count and the load status through LiveData. loadInitial requests the first
 * page, and retryOrPost runs it again after a failure, up to retryCount times. requestPage turns
 * the response into clips grouped by channel and episode and sorted by bookmark time within each
 * group.
 */
package app.bookmark

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import app.login3.LoginManager2 as LoginManager
import app.network.audioClipApi
import com.naver.naveraudio.network.api.params.BaseApiParams
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import playback.log.Logger2 as Logger

class BookmarkClipDataSource(private val retryCount: Int = 0) : PositionalDataSource<BookmarkClipModel>() {
    companion object

    /**
     * Set with postValue, so it can be updated from any thread.
     */
    val totalCountLiveData = MutableLiveData<Int>()

    val loadStatusLiveData = MutableLiveData<LoadState>()
    private var disposable: Disposable? = null

    /**
     * Failures since the last success; it is reset to 0 on each successful initial load.
     */
    private var attemptCount = 0

    private fun postTotalCount(totalCount: Int) {
        Logger.tag("MyBookmarkClip").log("totalCount : $totalCount")
        totalCountLiveData.postValue(totalCount)
    }

    private fun postLoadStatus(loadState: LoadState) {
        Logger.tag("MyBookmarkClip").log("loadDataStatus : $loadState")
        loadStatusLiveData.postValue(loadState)
    }

    override fun loadInitial(initialParams: LoadInitialParams, callback: LoadInitialCallback<BookmarkClipModel>) {
        Logger.tag("MyBookmarkClip").log("loadInitial : ${initialParams.requestedLoadSize}")
        // Cancels any earlier request so that only the newest load delivers results.
        disposable?.dispose()
        // When logged out, the callback is never called and no status is posted.
        if (LoginManager.instance.isLoggedIn().not()) return

        postLoadStatus(LoadState.Loading("init"))
        disposable = requestPage(0, initialParams.requestedLoadSize).subscribe({ list ->
            attemptCount = 0
            callback.onResult(list, initialParams.requestedStartPosition)
            postLoadStatus(LoadState.Idle)
        }, {
            // A retry re-enters loadInitial, which posts Loading again; with retryCount 2, the
            // third failure posts Failed.
            retryOrPost(LoadState.Failed(it)) { loadInitial(initialParams, callback) }
        })
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<BookmarkClipModel>) {}

    private fun retryOrPost(loadState: LoadState, block: () -> Unit) {
        if (attemptCount < retryCount) {
            attemptCount++
            block()
        } else {
            postLoadStatus(loadState)
        }
    }

    private fun requestPage(key: Int, limit: Int): Single<List<BookmarkClipModel>> {
        val args = BaseApiParams.create().apply {
            put("offset", key)
            put("limit", limit)
        }
        return audioClipApi.getMyPageClipBookmarks(args).flatMap { response ->
            if (response.episodes == null) {
                // A null episode list is treated as an error, so it goes through retry and ends
                // as Failed. An empty episode list gives an empty result.
                Single.error<List<BookmarkClipModel>>(NullPointerException())
            } else {
                postTotalCount(response.totalCount)

                val list = mutableListOf<BookmarkClipModel>()
                // Groups keep their first-appearance order, and only the clips within a group are
                // sorted.
                response.episodes.groupBy { "${it.channelNo}_${it.episodeNo}" }.forEach {
                    list.addAll(it.value.map { BookmarkClipModel.fromResponse(it) }.sortedWith(BookmarkTimeComparator()))
                }

                Single.just(list)
            }
        }
    }
}
