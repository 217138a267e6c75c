/*
 * Loads the user's recently played clips through loadInitial and reports progress and the server's
 * total count through LiveData. A fetch pulls a page from the server and converts it to local
 * records carrying the server's played timestamps. It then merges and saves user episode info,
 * caches play and like counts, and maps the records to list models, with the whole chain timing
 * out after ten seconds. loadInitial pins the artificial head items to the top, inserts date
 * headers and hands the list to the paging callback, rerunning the whole load up to retryCount
 * times on error.
 */
package app.playhistory

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.analytics.TrackingIds
import app.audiobook.repository.LoadState
import app.ext.mergeEpisodeRecords
import app.live.ModelProviderManager
import app.login3.LoginManager2
import app.network.getAudioClipApi
import app.playrecord.PlayHistoryController
import app.playrecord.PlayRecordController
import com.naver.naveraudio.network.api.params.BaseApiParams
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import playback.log.Logger2

class PlayHistoryDataSource(

    private val artificialHeadList: List<MyPlayHistoryClipModel>,
    private val retryCount: Int = 0

) : PositionalDataSource<MyPlayHistoryClipModel>() {

    companion object {
        private const val TIME_OUT_MILLIS: Long = 10_000 // 10초
    }

    /**
     * Counts the retries used since the last successful load. It is reset on success and compared
     * against retryCount.
     */
    private var retryAttempts = 0
    private var disposable: Disposable? = null

    private val episodeRepository: PlayRecordController =
        ModelProviderManager.get(PlayRecordController::class.java)
    private val userRepository: PlayHistoryController =
        ModelProviderManager.get(PlayHistoryController::class.java)

    /**
     * Both LiveData use postValue because results arrive from Rx callbacks that may run off the
     * main thread.
     */
    private val statusLiveData = MutableLiveData<LoadState>()
    private val totalCountLiveData = MutableLiveData<Int>()

    val status: MutableLiveData<LoadState>
        get() = statusLiveData

    val totalCount: MutableLiveData<Int>
        get() = totalCountLiveData

    private fun postTotalCount(totalCount: Int) {
        Logger2.tag("MyPlayHistoryClip").log("totalCount : $totalCount")
        totalCountLiveData.postValue(totalCount)
    }

    private fun setStatus(state: LoadState) {
        Logger2.tag("MyPlayHistoryClip").log("setStatus : $state")
        statusLiveData.postValue(state)
    }

    /**
     * With the default retryCount of 0, the failure is posted at once. With retryCount 2, a
     * failing load is rerun twice and the third failure is posted as its state.
     */
    private fun retryOrSetStatus(state: LoadState, retry: () -> Unit) {
        if (retryAttempts < retryCount) {
            ++retryAttempts
            retry()
        } else {
            setStatus(state)
        }
    }

    private fun fetchRecentlyPlayed(
        key: Int,
        limit: Int
    ): Single<List<MyPlayHistoryClipModel>> {

        // offset is the list position to start from; loadInitial passes 0.
        val response = getAudioClipApi().getRecentlyPlayedClip(
            BaseApiParams.create().apply {
                put("offset", key)
                put("limit", limit)
            }
        ).map { response ->
            val episodes = response.episodes
            // An empty or null server page yields an empty list, which the later steps pass
            // through untouched.
            return@map if (episodes.isNullOrEmpty()) {
                emptyList()
            } else {
                episodeRepository.toLocalEpisodes(episodes)
                    .blockingGet().orEmpty().also {
                        if (it.isNotEmpty()) {
                            // The total count is posted only when the page converted to at least
                            // one local record.
                            postTotalCount(response.totalCount)

                            // Copy the played timestamp from the server episode onto the local one
                            for (vo in it) {
                                // Matching is by channelNo and episodeNo. A local record with no
                                // server counterpart keeps its own timestamp.
                                episodes.firstOrNull { other ->
                                    other.channelNo == vo.channelNo && other.episodeNo == vo.episodeNo
                                }?.let { other ->
                                    vo.recentlyPlayedTimestamp = other.recentlyPlayedTimestamp
                                }
                            }
                        }
                    }
            }
        }.map { records ->
            if (records.isEmpty()) return@map records // 빈 배열인 경우 여기서 끝

            // Any failure while fetching or saving user episode info falls back to the unmerged
            // records, so this step never fails the load.
            try {
                val contentsIds = TrackingIds.joinContentsIds(records)
                val episodes = getAudioClipApi().getUserEpisodeInfo(contentsIds).blockingGet()
                val merged = records.mergeEpisodeRecords(episodes.episodes)

                userRepository.saveEpisodes(merged.toList()).blockingGet()

                return@map merged
            } catch (e: Throwable) {
                return@map records
            }

        }.flatMap(PlaybackStatsCombiner)

        // Mapping runs after PlaybackStatsCombiner because LocalEpisodeMapper reads the caches
        // that step fills. The timeout covers every step above, and a timeout goes to the error
        // path of loadInitial.
        return response.map(LocalEpisodeMapper)
            .timeout(TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
    }

    override fun loadInitial(
        initialParams: LoadInitialParams,
        callback: LoadInitialCallback<MyPlayHistoryClipModel>
    ) {
        Logger2.tag("MyPlayHistoryClip").log("loadInitial : ${initialParams.requestedLoadSize}")

        // Any earlier load still running is dropped before a new one starts, including when the
        // retry path calls back in here.
        disposable?.dispose()

        // When logged out, the method returns before posting any status or result.
        if (!LoginManager2.isLoggedIn) return

        setStatus(LoadState.Loading("init"))

        disposable = fetchRecentlyPlayed(0, initialParams.requestedLoadSize)
            .map { records ->
                val mutableList = records.toMutableList()
                if (artificialHeadList.isNotEmpty()) {
                    // Move each artificial head item to its position at the top of the list
                    for ((index, item) in artificialHeadList.withIndex()) {
                        // Example: with heads [A, B] and loaded [C, A, B], index 0 holds C, so A
                        // moves to 0 with the head item's timestamp, giving [A, C, B]; then B
                        // moves to index 1, giving [A, B, C]. A head item missing from the result
                        // makes indexOf return -1 and removeAt throw. A result shorter than the
                        // heads throws on indexing. Both reach the error handler.
                        if (mutableList[index] != item) {
                            val value = mutableList.removeAt(mutableList.indexOf(item))
                            value.recentlyPlayedTimestamp = item.recentlyPlayedTimestamp
                            mutableList.add(index, value)
                        }
                    }
                }
                mutableList
            }.map(SectionHeaderInserter)
            .subscribe(
                { records ->
                    retryAttempts = 0
                    // The list is delivered at position 0 with no total count. retryAttempts is
                    // reset first, so a later failure gets the full retry budget.
                    callback.onResult(records, 0)
                    setStatus(LoadState.Idle)
                },
                { error ->
                    retryOrSetStatus(LoadState.Failed(error)) { loadInitial(initialParams, callback) }
                }
            )
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<MyPlayHistoryClipModel>
    ) {
    }

}
