/*
 * Loads a live playlist as one positional page from getLiveContent, and reports progress through
 * loadStatus as Loading, Idle or Failed. A failed initial load is retried up to retryCount more
 * times before Failed is posted. loadRange is empty, so only the initial list is ever delivered.
 */
package playlist2

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audio.model.LivePlayListItem
import app.audiobook.repository.LoadState
import app.network.audioClipApi
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import playback.log.Logger2
import playlist.PlayList

/**
 * 라이브 재생목록 항목을 로딩하는 DataSource
 * 최초 로딩시 loadInitial 이 호출된다.
 *
 * @see LivePlayListDataSourceFactory
 */

class LivePlayListDataSource(private val liveNo: Int, private val retryCount: Int) : PositionalDataSource<LivePlayListItem>() {

    /**
     * This counts retries. It is reset only on success.
     */
    private var attempts = 0

    private fun loadLiveSongs(): Single<List<LivePlayListItem>> = liveNo.run { audioClipApi.getLiveContent(this).map(LiveContentMapper) }

    private val loadStatus = MutableLiveData<LoadState>()

    // 재시도 횟수가 남아 있으면 다시 시도하고, 아니면 상태를 전달한다.
    private fun retryOrFail(loadState: LoadState, retry: () -> Unit) {
        // Example: with retryCount 2, the first two failures retry and the third posts Failed, so
        // at most three requests are made.
        if (attempts < retryCount) {
            attempts++
            retry()
        } else {
            postLoadStatus(loadState)
        }
    }

    private fun postLoadStatus(loadState: LoadState) {
        Logger2.tag(TAG).d("loadDataStatus : $loadState")
        // postValue lets this be called from Rx callback threads.
        loadStatus.postValue(loadState)
    }

    private var disposable: Disposable? = null
    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<LivePlayListItem>
    ) {
        Logger2.tag(TAG).d("loadInitial : ${params.requestedLoadSize}")

        PlayList.setNextBlocked(false)
        PlayList.setPlayTitle(null)

        // Dropping the earlier subscription keeps a stale request from delivering results after a
        // retry or a new initial load.
        disposable?.dispose()

        postLoadStatus(LoadState.Loading("init"))

        disposable = loadLiveSongs()
                .subscribe({
                    attempts = 0
                    callback.onResult(it, 0)
                    postLoadStatus(LoadState.Idle)
                }, {
                    // A retry reruns the whole loadInitial, so Loading("init") is posted again
                    // before the next request.
                    retryOrFail(LoadState.Failed(it)) { loadInitial(params, callback) }
                })
    }


    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<LivePlayListItem>) {
    }

    companion object{
        private const val TAG = "LivePlayListDataSource"
    }
}
