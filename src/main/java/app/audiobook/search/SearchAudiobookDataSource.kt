/*
 * Loads keyword search results page by page from the audio clip API into a PositionalDataSource of
 * AudiobookVO. Both load methods block the calling paging thread with runBlocking on the IO
 * dispatcher. They publish Loading, Idle or Failed to loadDataStatus and send failures through
 * retryLoad, which calls the same load again until the shared retryAttempt counter reaches
 * retryCount.
 */
package app.audiobook.search

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.AudiobookVO
import playback.log.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await

class SearchAudiobookDataSource(
    private val keyword: String,
    private val retryCount: Int = 3,
    parent: Job? = null
) : PositionalDataSource<AudiobookVO>(), CoroutineScope {

    /**
     * A child of parent, so cancelling parent cancels this job; being a supervisor, one failing
     * child does not cancel the others.
     */
    private val job: Job = SupervisorJob(parent)
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionLogger()
    /**
     * Shared by loadInitial and loadRange and reset only on a successful result, so failures from
     * both loads count against the same limit.
     */
    private var retryAttempt = 0

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler

    /**
     * Posted from IO threads through postValue, so observers get only the latest state on the main
     * thread.
     */
    val loadDataStatus = MutableLiveData<LoadState>()

    private suspend fun requestSearchAudiobooks(query: String, offset: Int, limit: Int): Pair<List<AudiobookVO>, Int> {
        // Offset and limit are sent as strings; await suspends until the Rx single emits or
        // errors.
        val data = getAudioClipApi()
                .searchAudiobooks(mapOf("query" to query, "offset" to "$offset", "limit" to "$limit")).await()
        // A null item list becomes empty, while totalCount is passed through unchanged.
        return data.audioBooks.orEmpty() to data.totalCount
    }

    // Runs retry while attempts remain, otherwise publishes the given state.
    private fun retryLoad(loadState: LoadState, retry: () -> Unit) {
        // With retryCount 3 and the counter starting at 0, one load makes at most four requests
        // before the state is published.
        if (retryAttempt < retryCount) {
            ++retryAttempt
            // The retry calls the load method recursively on this same thread, so each retry nests
            // another runBlocking.
            retry()
        } else {
            postLoadState(loadState)
        }
    }

    private fun postLoadState(loadState: LoadState) {
        Logger2.d("loadDataStatus : $loadState")
        loadDataStatus.postValue(loadState)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<AudiobookVO>) {
        runBlocking(Dispatchers.IO) {
            val result = runCatching {
                postLoadState(LoadState.Loading("init"))
                requestSearchAudiobooks(keyword, params.requestedStartPosition, params.requestedLoadSize)
            }
            result.onSuccess { (list, totalCount) ->
                try {
                    // A positive total with no items is reported as Failed and delivered as an
                    // empty set at position 0 with total 0, which PositionalDataSource accepts.
                    if (totalCount > 0 && list.isEmpty()) {
                        postLoadState(LoadState.Failed(null))
                        callback.onResult(emptyList(), 0, 0)
                    } else {
                        postLoadState(LoadState.Idle)
                        callback.onResult(list, params.requestedStartPosition, totalCount)
                    }
                    retryAttempt = 0
                } catch (e: Exception) {
                    // Catches exceptions thrown by postLoadState or by the callback itself, not
                    // only network errors.
                    retryLoad(LoadState.Failed(e)) { loadInitial(params, callback) }
                }
            }
            result.onFailure { e ->
                retryLoad(LoadState.Failed(e)) { loadInitial(params, callback) }
            }
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<AudiobookVO>) {
        runBlocking(Dispatchers.IO) {
            val result = runCatching {
                postLoadState(LoadState.Loading("more"))
                requestSearchAudiobooks(keyword, params.startPosition, params.loadSize)
            }
            result.onSuccess { (list, _) ->
                retryAttempt = 0
                postLoadState(LoadState.Idle)
                callback.onResult(list)
            }
            result.onFailure {
                // Once retries run out, a failed range load publishes Idle instead of Failed.
                retryLoad(LoadState.Idle) { loadRange(params, callback) }
            }
        }
    }

    /**
     * Logs exceptions from coroutines launched in this scope through Logger2 instead of letting
     * them crash.
     */
    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }
}
