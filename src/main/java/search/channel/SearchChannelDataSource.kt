/*
 * Pages channel search results for one keyword into the Paging library's positional model,
 * fetching each page from the audio clip API on the IO dispatcher. Both loaders go through
 * requestSearchChannels and post Loading, then Idle or Failed, to loadDataStatus. On failure a
 * loader calls itself again until retryCount reaches maxRetryCount. Loads run under a
 * SupervisorJob, so one failing load does not cancel the others, and uncaught exceptions are
 * logged.
 */
package search.channel

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.audiobook.repository.LoadState
import app.network.getAudioClipApi
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SearchChannelDataSource(private val keyword: String,private val maxRetryCount: Int = 3,
                                               parent: Job? = null
)                                       : PositionalDataSource<SearchChannelModel>(),
                                              CoroutineScope
{
    // Cancelling the optional parent cancels every load launched here.
    private val parentJob = SupervisorJob(parent)
    // Registered under the handler key, so uncaught exceptions from launch reach it instead of
    // crashing.
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    // Main is only the default; both loaders launch with IO instead.
    override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main     +
            parentJob            +
            exceptionHandler

    // Shared by the initial and range loads, and reset to zero only after a successful fetch.
    private  var retryCount = 0

    val loadDataStatus = MutableLiveData<LoadState>()
    class CoroutineErrorHandler(key_: CoroutineExceptionHandler.Key)  : AbstractCoroutineContextElement(key_),
                                                      CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(exception)
        }
    }

    // Offset and limit go to the API as strings; a null channel list becomes empty, and the
    // server's total count is returned alongside.
    private suspend fun requestSearchChannels(keyword:String,startCount:Int,pageSize:Int): Pair<List<SearchChannelModel>, Int> {
        val params = mapOf(
            "query" to keyword,
            "offset" to "$startCount",
            "limit" to "$pageSize"
        )
        val postResult = getAudioClipApi().searchChannels(params).await()
        return (postResult.channels?.map(SearchChannelModel::fromChannelVO)?: emptyList()) to postResult.totalCount
    }
    // With maxRetryCount 3, retryCount goes 0, 1, 2, so three retries run; the fourth consecutive
    // failure posts the state instead.
    private fun overRetryCount(loadState : LoadState,retry : ()->Unit)
    {
        if(retryCount < maxRetryCount)
        {
            ++retryCount
            retry()
        }else{
            loadState.updataLoadState()
        }
    }

    private fun LoadState.updataLoadState()
    {
        Logger2.info("loadDataStatus : $this")
        // postValue is used because callers run on IO threads; observers see the latest value on
        // the main thread, and rapid intermediate states may be skipped.
        loadDataStatus.postValue(this)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<SearchChannelModel>) {
        launch(Dispatchers.IO) {
            LoadState.Loading("init").updataLoadState()
            val postResult = runCatching{ requestSearchChannels(keyword,params.requestedStartPosition,params.requestedLoadSize) }
            postResult.onSuccess {
                val (result,netTotalCount) = postResult.getOrThrow()
                retryCount = 0
                // An exception thrown by callback.onResult, such as a rejected position or count,
                // retries the whole initial load.
                try{
                    if(netTotalCount > 0 && result.isEmpty())
                    {
                        // a total count was reported but no items came back
                        LoadState.Failed().updataLoadState()
                        callback.onResult(emptyList(),params.requestedStartPosition,0)
                    }else{
                        LoadState.Idle.updataLoadState()
                        // Passing the server total lets the list size itself to the full result.
                        callback.onResult(result,params.requestedStartPosition,netTotalCount)
                    }
                }catch (e : Exception)
                {
                    overRetryCount(LoadState.Failed(e)) {
                        loadInitial(params,callback)
                    }
                }
            }
            postResult.onFailure {
                overRetryCount(LoadState.Failed(it)){
                    loadInitial(params,callback)
                }
            }

        }
    }
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<SearchChannelModel>) {
        launch(Dispatchers.IO) {
            LoadState.Loading("more").updataLoadState()
            val postResult = runCatching{ requestSearchChannels(keyword,params.startPosition,params.loadSize) }
            postResult.onSuccess {
                // The total is ignored because range loads only deliver items.
                val (result,_) = postResult.getOrThrow()
                retryCount = 0
                LoadState.Idle.updataLoadState()
                callback.onResult(result)
            }
            postResult.onFailure {
                // After the last retry this posts Failed, and the callback is not called.
                overRetryCount(LoadState.Failed(it)){
                    loadRange(params,callback)
                }
            }
        }
    }
}
