/*
 * Loads one page of recently played channels for the Paging library and reports load status and
 * the server's total count through LiveData. loadInitial fetches the first page, merges in episode
 * records, and moves channels from the artificial head list to their head positions with the local
 * episode data. It then inserts date headers and hands the result to the callback. A failure
 * reruns loadInitial up to retryCount times; after that the failure state is posted.
 */
package library.playhistory

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import app.login3.LoginManager2
import app.network.audioClipApi
import com.naver.naveraudio.network.api.params.BaseApiParams
import playback.log.Logger2
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable

/**
 * LiveData-observable data source implementation for Channel 'Recently Played' screen.
 * It's connected with Paging library.
 * Intended number of items is defined by calling loadInitial().
 */
class RecentChannelDataSource(
    private val artificialHeadList: List<PlayHistoryChannel>,
    private val retryCount: Int = 0
) : PositionalDataSource<PlayHistoryChannel>() {

    val statusLiveData = MutableLiveData<LoadState>()
    val totalCountLiveData = MutableLiveData<Int>()

    /**
     * Counts retries since the last success and is reset to zero when a load succeeds.
     */
    private var attemptCount: Int = 0
    /**
     * Holds the running request, so a new loadInitial can dispose the previous one first.
     */
    private var disposable: Disposable? = null

    private fun fetchRecentChannels(key: Int, limit: Int): Single<List<PlayHistoryChannel>> {
        val params = BaseApiParams.create()
        params.put("offset", key)
        params.put("limit", limit)

        return audioClipApi.getRecentlyPlayedChannel(params)
                .flatMap {
                    if (it.channels == null) {
                        // A null page is turned into an error so it goes through retry/fail. In
                        // that case no total count is posted. An empty page gives an empty result.
                        Single.error<List<PlayHistoryChannel>>(NullPointerException())
                    } else {
                        postTotalCount(it.totalCount)
                        Single.just(it.channels!!.map { channel -> PlayHistoryChannel.FACTORY.fromApiModel(channel) })
                    }
                }
                .map(EpisodeInfoMerger)
                .timeout(10000L, TimeUnit.MILLISECONDS)
    }

    override fun loadInitial(initialParams: LoadInitialParams, callback: LoadInitialCallback<PlayHistoryChannel>) {
        Logger2.tag("MyPlayHistoryChannel").d("loadInitial : ${initialParams.requestedLoadSize}")

        disposable?.dispose()
        // When the user is logged out, no request is made and the callback is never called, so the
        // posted status is left unchanged.
        if (LoginManager2.instance.isLoggedIn()) {
            setStatus(LoadState.Loading("init"))

            disposable = fetchRecentChannels(0, initialParams.requestedLoadSize)
                .map {
                    val newCloneList = it.toMutableList()
                    if (artificialHeadList.isNotEmpty()) {
                        artificialHeadList.forEachIndexed { index, item ->
                            if (newCloneList.getOrNull(index)?.channelNo != item.channelNo || newCloneList.getOrNull(index)?.episodeNo != item.episodeNo) {
                                val foundIdx = newCloneList.indexOfFirst { it.channelNo == item.channelNo }
                                if (foundIdx >= 0) {
                                    val modified = newCloneList.removeAt(foundIdx).copy(
                                        episodeNo = item.episodeNo,
                                        episodeTitle = item.episodeTitle,
                                        durationMs = item.durationMs,
                                        isComplete = item.isComplete,
                                        isFromLive = item.isFromLive
                                    )
                                    modified.playPosition = item.playPosition
                                    modified.isSelected = item.isSelected
                                    modified.recentlyPlayedTimestamp = item.recentlyPlayedTimestamp
                                    newCloneList.add(minOf(index, newCloneList.size), modified)
                                }
                            }
                        }
                    }
                    newCloneList
                }
                .map(SectionHeaderMapper)
                .subscribe({
                    attemptCount = 0
                    // Position 0 with no total count means the paged list holds exactly the loaded
                    // items.
                    callback.onResult(it, 0)
                    setStatus(LoadState.Idle)
                }, {
                    retryOrFail(LoadState.Failed(it)) {
                        // A retry reruns the whole load with the same parameters. attemptCount is
                        // raised before each retry, so a retryCount of 2 allows at most three
                        // attempts.
                        loadInitial(initialParams, callback)
                    }
                })
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PlayHistoryChannel>) {
        // Only the initial page is fetched.
    }

    private fun retryOrFail(status: LoadState, retry: () -> Unit) {
        if (attemptCount < retryCount) {
            attemptCount++
            retry()
        } else {
            setStatus(status)
        }
    }

    private fun setStatus(state: LoadState) {
        Logger2.tag("MyPlayHistoryChannel").d("setStatus : $state")
        // postValue lets this be called from any thread.
        statusLiveData.postValue(state)
    }

    private fun postTotalCount(totalCount: Int) {
        Logger2.tag("MyPlayHistoryChannel").d("totalCount : $totalCount")
        totalCountLiveData.postValue(totalCount)
    }
}
