/*
 * Pages a user's purchased audiobooks in one series for a Paging positional list, fetching each
 * slice synchronously from the audio clip API. loadInitial and loadRange both build a request
 * through requestPage, block on it, and report progress through loadStatus (Loading tagged "init"
 * or "more", then Idle or Failed) and the series total through totalCount. A single attempts
 * counter lets a failed load re-run itself up to retryCount times, and each successful page resets
 * it to zero. The sort order is read from orderType at request time, so a new order only applies
 * to later requests.
 */
package app.audiobook.series

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState as LoadDataStatus
import app.login3.LoginManager2 as LoginManager
import app.network.audioClipApi
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.MyAudiobookResponse
import playback.log.Logger2
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class MyAudiobookDataSource(
    private val orderType: LiveData<Int>,
    private val retryCount: Int = 0,
    private val audioBookSeriesId: String = ""
): PositionalDataSource<MyAudiobookVO>() {
    private var attempts = 0
    val loadStatus = MutableLiveData<LoadDataStatus>()
    val totalCount = MutableLiveData<Int>()

    /**
     * Example: key=20, limit=20 asks for items 20 to 39. orderType 0 sorts by purchase time,
     * newest first; 1 sorts by displayOrder ascending; null or any other value sends no sort keys.
     */
    private fun requestPage(audioBookSeriesId: String, key: Int, limit: Int) : Single<MyAudiobookResponse> {
        val apiParams = BaseApiParams.create().apply {
            put("offset", key)
            put("limit", limit)

            val sortType = orderType.value
            if (sortType == 0) {
                put("sortKey", "purchaseYmdt")
                put("sortType", "DESC")
            } else if (sortType == 1) {
                put("sortKey", "displayOrder")
                put("sortType", "ASC")
            }
        }

        // After 10000 ms without a response the Single errors, and blockingGet in the callers
        // rethrows that into runCatching.
        return audioClipApi.getMyAudiobooksInSeries(audioBookSeriesId, apiParams).timeout(API_TIMEOUT, TimeUnit.MILLISECONDS)
    }

    /**
     * attempts is shared by initial and range loads. With the default retryCount 0, the first
     * failure posts t at once; with retryCount 2, the load re-runs twice and the third failure is
     * posted. Each retry calls the load again on the same thread.
     */
    private fun retryOrFail(t: LoadDataStatus, retry: () -> Unit) {
        if (attempts < retryCount) {
            attempts += 1
            retry()
        } else {
            postLoadStatus(t)
        }
    }

    /**
     * postValue lets this run on the paging worker thread; if several values are posted before the
     * main thread dispatches, observers see only the latest.
     */
    private fun postLoadStatus(t: LoadDataStatus) {
        Logger2.tag(TAG).d("loadDataStatus : $t")
        loadStatus.postValue(t)
    }

    private fun postTotalCount(i: Int) {
        Logger2.tag(TAG).d("totalCount : $i")
        totalCount.postValue(i)
    }

    override fun loadInitial(initialParams: LoadInitialParams, callback: LoadInitialCallback<MyAudiobookVO>) {
        // When logged out, the list is empty at position 0, no request is made and no status is
        // posted.
        if (!LoginManager.isLoggedIn()) {
            callback.onResult(listOf(), 0)
            return
        }

        Logger2.tag(TAG).d("loadInitial : ${initialParams.requestedLoadSize}")
        postLoadStatus(LoadDataStatus.Loading("init"))

        val result = runCatching {
            // Blocks the paging worker thread until the response, error or timeout.
            requestPage(audioBookSeriesId, 0, initialParams.requestedLoadSize).blockingGet()
        }

        result.exceptionOrNull()?.let { e ->
            retryOrFail(LoadDataStatus.Failed(e)) { loadInitial(initialParams, callback) }
        }
        result.getOrNull()?.let { response ->
            if (response.audiobooks.isNullOrEmpty()) {
                retryOrFail(LoadDataStatus.Failed(IllegalStateException("empty body"))) { loadInitial(initialParams, callback) }
                return
            }

            Logger2.tag(TAG).d("loadInitial data size : ${response.audiobooks.size}")
            attempts = 0
            // No total count goes to the paging library here; the total is published separately
            // through totalCount.
            callback.onResult(response.audiobooks, 0)
            postLoadStatus(LoadDataStatus.Idle)
            postTotalCount(response.totalCount)
        }
    }

    /**
     * startPosition is sent as the offset, so a range at 40 with loadSize 20 requests offset 40,
     * limit 20.
     */
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<MyAudiobookVO>) {
        Logger2.tag(TAG).d("loadRange : ${params.startPosition} ${params.loadSize}")
        postLoadStatus(LoadDataStatus.Loading("more"))

        val result = runCatching { requestPage(audioBookSeriesId, params.startPosition, params.loadSize).blockingGet() }
        // A failed page load ends as idle rather than as an error.
        result.exceptionOrNull()?.let { e ->
            retryOrFail(LoadDataStatus.Idle) { loadRange(params, callback) }
        }
        result.getOrNull()?.let { response ->
            if (response.audiobooks.isNullOrEmpty()) {
                Logger2.tag(TAG).d("loadAfter empty data")
                postLoadStatus(LoadDataStatus.Idle)
                return
            }

            Logger2.tag(TAG).d("loadAfter data size : ${response.audiobooks.size}")
            attempts = 0
            callback.onResult(response.audiobooks)
            postLoadStatus(LoadDataStatus.Idle)
        }
    }

    companion object {
        private const val TAG = "MyPurchasedAudioBook"
        private const val API_TIMEOUT = 10000L
    }
}
