/*
 * Pages the signed-in user's audiobook series from the audio clip API for a positional paged list,
 * fetching each page synchronously by offset and limit. loadInitial and loadRange both call
 * requestPage and block on its Single. Failures go through retryOrReport, which calls the same
 * load again until maxRetries is spent. Status and the server-reported total are published through
 * loadStatus and totalCount.
 */
package app.purchase

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import playback.log.Logger2
import app.login3.LoginManager2
import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.AudiobookSeriesResponse
import java.util.concurrent.TimeUnit

/**
 * With the default maxRetries of 0 no load is repeated; with 2, a failing load runs three times in
 * total before its state is posted.
 */
class AudiobookSeriesDataSource(private val maxRetries: Int = 0) :
    PositionalDataSource<AudiobookSeriesVO>() {

    /**
     * Shared by initial and range loads and reset only by a non-empty page, so retries used by one
     * leave fewer for the other.
     */
    private var retryAttempts = 0
    val loadStatus = MutableLiveData<LoadState>()
    val totalCount = MutableLiveData<Int>()

    companion object {
        private const val IO_TIMEOUT_MILLIS = 10000L
    }

    override fun loadInitial(
        initialParams: LoadInitialParams,
        callback: LoadInitialCallback<AudiobookSeriesVO>
    ) {
        // Signed-out users get an empty list at position 0 with no network call or status change.
        if (!LoginManager2.isLoggedIn) {
            callback.onResult(emptyList(), 0)
            return
        }
        Logger2.tag("MyAudioBookSeries").d("loadInitial : ${initialParams.requestedLoadSize}")
        postLoadStatus(LoadState.Loading("init"))
        // Blocks this thread until the response arrives or the 10-second timeout errors the
        // Single, which runCatching turns into a failure.
        runCatching{ requestPage(0, initialParams.requestedLoadSize).blockingGet() }.run {
            onFailure { throwable ->
                retryOrReport(LoadState.Failed(throwable)) {
                    loadInitial(initialParams, callback)
                }
            }
            getOrNull()?.run {
                // An empty first page counts as a failure, so it is retried or reported as Failed.
                if (audiobookSeries.isEmpty()) {
                    retryOrReport(LoadState.Failed(IllegalStateException("empty body"))) {
                        loadInitial(
                            initialParams,
                            callback
                        )
                    }
                } else {
                    Logger2.tag("MyAudioBookSeries").d("loadInitial data size : ${audiobookSeries.size}")
                    retryAttempts = 0
                    callback.onResult(audiobookSeries, 0)
                    postLoadStatus(LoadState.Idle)
                    // This totalCount is the response's Int, since the class property of that name
                    // is LiveData.
                    postTotalCount(totalCount)
                }
            }
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<AudiobookSeriesVO>
    ) {
        Logger2.tag("MyAudioBookSeries").d("loadRange : ${params.startPosition} ${params.loadSize}")
        postLoadStatus(LoadState.Loading("more"))
        runCatching { requestPage(params.startPosition, params.loadSize).blockingGet() }.run {
            onFailure{
                // A range load that runs out of retries is reported as Idle rather than Failed.
                retryOrReport(LoadState.Idle) {
                    loadRange(params, callback)
                }
            }
            getOrNull()?.run {
                if (audiobookSeries.isEmpty()) {
                    Logger2.tag("MyAudioBookSeries").d("loadAfter empty data")
                    postLoadStatus(LoadState.Idle)
                } else {
                    Logger2.tag("MyAudioBookSeries").d("loadAfter data size : ${audiobookSeries.size}")
                    retryAttempts = 0
                    callback.onResult(audiobookSeries)
                    postLoadStatus(LoadState.Idle)
                }
            }
        }
    }

    private fun requestPage(key: Int, limit: Int): io.reactivex.Single<AudiobookSeriesResponse> {
        val params = BaseApiParams.create()
        // offset is the absolute list position: 0 for the initial load, startPosition for ranges.
        params.put("offset", key)
        params.put("limit", limit)
        return getAudioClipApi()
            .getAudiobookSeries(params)
            .timeout(IO_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
    }

    /**
     * Inline, so retry is a direct recursive call to the caller's load, nested at most maxRetries
     * deep.
     */
    private inline fun retryOrReport(state: LoadState, retry: () -> Unit) {
        if (retryAttempts < maxRetries) {
            retryAttempts++
            retry()
        } else {
            postLoadStatus(state)
        }
    }

    private fun postLoadStatus(state: LoadState) {
        Logger2.tag("MyAudioBookSeries").d("loadDataStatus : $state")
        loadStatus.postValue(state)
    }

    private fun postTotalCount(value: Int) {
        Logger2.tag("MyAudioBookSeries").d("totalCount : $value")
        totalCount.postValue(value)
    }
}
