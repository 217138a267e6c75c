/*
 * Supplies downloaded episodes to Android paging as one positional list. loadInitial fetches the
 * whole list from PlayRecordController, sorts it by the current orderType value, and delivers it
 * at position 0 with its size as the total. It then posts the load state and total count through
 * LiveData. A null or empty result goes through retry, which reruns loadInitial up to retryCount
 * times and then posts the Failed state.
 */
package download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import app.live.ModelProviderManager
import app.playrecord.PlayRecordController
import app.tab.ChannelSortOrder
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import playback.log.Logger2 as Logger
import app.action.ResultAction

class EpisodeDataSource(
    private val orderType: LiveData<ChannelSortOrder>,
    private val retryCount: Int = 0
) : PositionalDataSource<LocalEpisodeVO>() {
    /**
     * Counts reruns after empty results; it is reset to zero on success, so a later failure gets
     * the full retryCount again.
     */
    private var retryAttempts = 0

    private val loadStateLiveData = MutableLiveData<LoadState>()
    private val totalCountLiveData = MutableLiveData<Int>()

    val loadState
        get() = loadStateLiveData

    val totalCount
        get() = totalCountLiveData

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<LocalEpisodeVO>
    ) {
        Logger.tag(LogTag).log("loadInitial : ${params.requestedLoadSize}")
        postLoadState(LoadState.Loading("init"))
        // A null result and an empty list both fall through to the retry branch below.
        fetchDownloadEpisodes().await()?.takeIf {
            it.isNotEmpty()
        }?.let { response ->
            val responseDataList = response.toMutableList()
            //최신 순 order
            when (orderType.value) {
                ChannelSortOrder.RECENT_ORDER -> {
                    if (responseDataList.size > 1) responseDataList.sortWith(
                        DownloadTimestampComparator()
                    )
                }
                ChannelSortOrder.CHANNEL_ORDER -> {
                    if (responseDataList.size > 1) responseDataList.sortWith(
                        ChannelNameComparator()
                    )
                }
                else -> {}
            }
            val totalCount = responseDataList.size
            Logger.tag(LogTag).log("loadInitial data size : $totalCount")

            retryAttempts = 0
            // Position 0 with total equal to the list size gives paging the whole dataset at once,
            // which is why loadRange can stay empty.
            callback.onResult(responseDataList, 0, totalCount)
            postLoadState(LoadState.Idle)
            postTotalCount(totalCount)
        } ?: run {
            // Retry recurses through loadInitial: with retryCount 2 there are up to three fetches
            // (attempts 0→1, 1→2, then 2 is not below 2) before Failed is posted.
            retry(LoadState.Failed(IllegalStateException("empty body"))) {
                loadInitial(params, callback)
            }
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<LocalEpisodeVO>
    ) {
        // The whole list is delivered by loadInitial.
    }

    private fun fetchDownloadEpisodes(): ResultAction<List<LocalEpisodeVO>> {
        return ModelProviderManager.getModel(PlayRecordController::class.java).getDownloadEpisodeList()
    }

    private fun retry(state: LoadState, action: () -> Unit) {
        if (retryAttempts < retryCount) {
            retryAttempts++
            action()
        } else {
            postLoadState(state)
        }
    }

    private fun postLoadState(state: LoadState) {
        Logger.tag(LogTag).log("loadDataStatus : $state")
        // postValue works off the main thread, and observers see only the latest of several quick
        // posts.
        loadStateLiveData.postValue(state)
    }

    private fun postTotalCount(totalCount: Int) {
        Logger.tag(LogTag).log("totalCount : $totalCount")
        totalCountLiveData.postValue(totalCount)
    }

    class ChannelNameComparator : Comparator<LocalEpisodeVO> {
        override fun compare(left: LocalEpisodeVO, right: LocalEpisodeVO): Int {
            // compareValues puts a null channel name before any non-null one.
            return compareValues(left.channelName, right.channelName)
        }
    }

    class DownloadTimestampComparator : Comparator<LocalEpisodeVO> {
        override fun compare(left: LocalEpisodeVO, right: LocalEpisodeVO): Int {
            // Comparing right before left sorts newest first; for example, timestamps 100 and 200
            // end up as 200, 100.
            return compareValues(right.downloadTimestamp, left.downloadTimestamp)
        }
    }

    companion object {
        private const val LogTag = "MyDownloadClip"
    }
}
