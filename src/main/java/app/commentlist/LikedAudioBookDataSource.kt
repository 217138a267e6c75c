/*
 * Pages the signed-in user's liked audiobooks from the network into a PositionalDataSource.
 * loadInitial and loadRange both call fetchLikedAudioBooks and pass the mapped models to the
 * paging callback. Progress is published through loadStatus and the server's total through
 * totalCount. Failed loads go through retryLoad, which shares one retry counter that any success
 * resets.
 */
package app.commentlist

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import app.login3.LoginManager2
import app.network.getAudioClipApi
import com.naver.naveraudio.network.api.params.BaseApiParams
import playback.log.Logger2
import io.reactivex.Single
import like.LikeManager
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * maxRetries is how many repeat attempts a failing load gets; at the default of 0 the first error
 * posts its state at once.
 */
class LikedAudioBookDataSource(private val maxRetries: Int = 0) : PositionalDataSource<MyLikedAudioBookModel>() {
    private val client by lazy { LikeManager() }

    private var retryAttempts = 0
    private var loadDisposable: Disposable? = null
    val loadStatus = MutableLiveData<LoadState>()
    val totalCount = MutableLiveData<Int>()

    /**
     * Any failure, including the whole chain taking longer than 10 seconds, reaches the
     * subscriber's error handler.
     */
    private fun fetchLikedAudioBooks(offset: Int, limit: Int): Single<List<MyLikedAudioBookModel>> {
        val params = BaseApiParams.create()
        params.put("offset", offset)
        params.put("limit", limit)
        return getAudioClipApi()
            .getLikeAudioBooks(params)
            .flatMap { data ->
                // A missing list is reported as an error
                if (data.audiobooks != null) {
                    postTotalCount(data.totalCount)
                    Single.just(data.audiobooks.map { book -> MyLikedAudioBookModel.from(book) })
                } else {
                    // A missing page therefore goes through retryLoad and, for the initial
                    // load, ends as Failed.
                    Single.error<List<MyLikedAudioBookModel>>(NullPointerException())
                }
            }
            .map {
                // blockingGet waits on the like cache for each book in turn; a failure is logged
                // and the list still passes on, with positions set only for books handled before
                // it.
                try { it.forEach { book -> book.position = client.getCachedLikeInfo(book.audiobookId).blockingGet().count } } catch (ignore: Throwable) { Logger2.error(ignore) }
                it
            }
            .timeout(10000L, TimeUnit.MILLISECONDS)
    }

    /**
     * Example with maxRetries 2: the first two failures raise the counter to 1 and 2 and rerun the
     * load; the third posts state.
     */
    private fun retryLoad(state: LoadState, retry: () -> Unit) = if (retryAttempts < maxRetries) retryAttempts++.also{ retry() } else { postLoadStatus(state) }
    private fun postLoadStatus(state: LoadState) = Logger2.tag(TAG).log("loadDataStatus : $state").also { loadStatus.postValue(state) }
    private fun postTotalCount(totalCount: Int) = Logger2.tag(TAG).log("totalCount : $totalCount").also { this.totalCount.postValue(totalCount) }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<MyLikedAudioBookModel>) {
        // Disposing first means a retry replaces the running initial load rather than adding
        // another.
        Logger2.tag(TAG).log("loadInitial : ${params.requestedStartPosition} ${params.requestedLoadSize}").also { loadDisposable?.dispose() }
        // When logged out, no status is posted and the callback is not invoked.
        if (LoginManager2.instance.isLoggedIn()) {
            postLoadStatus(LoadState.Loading("init"))
            val single = fetchLikedAudioBooks(params.requestedStartPosition, params.requestedLoadSize)
            loadDisposable = single.subscribe({  modelList ->
                retryAttempts = 0
                callback.onResult(modelList, params.requestedStartPosition)
                postLoadStatus(LoadState.Idle)
            }, { retryLoad(LoadState.Failed(it)) { loadInitial(params, callback) }})
        }
    }

    @SuppressLint("CheckResult")
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<MyLikedAudioBookModel>) {
        Logger2.tag(TAG).log("loadRange : ${params.startPosition}, ${params.loadSize}")
        postLoadStatus(LoadState.Loading("more"))
        fetchLikedAudioBooks(params.startPosition, params.loadSize)
            .subscribe({
                retryAttempts = 0
                callback.onResult(it)
                postLoadStatus(LoadState.Idle)
            }, {
                // A range load that runs out of retries posts Idle, not Failed.
                retryLoad(LoadState.Idle) { loadRange(params, callback) }
            })
    }

    companion object {
        private const val TAG = "MyLikedAudioBook"
    }
}
