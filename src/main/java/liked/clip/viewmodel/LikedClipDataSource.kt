/*
 * Pages the signed-in user's liked episodes from an offset/limit API for the Paging library. Both
 * initial and range loads go through fetchLikedEpisodes, all under one timeout. It turns the
 * returned entries into local episode objects, merges the user's records and prefetches counts.
 * Load progress and the server's total count are published through two LiveData fields. A retry
 * counter shared by both load kinds re-runs a failed load up to maxRetries times before its status
 * is posted. requestStartPosition shifts every server offset, and maxSize caps how many items are
 * delivered.
 */
package liked.clip.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audiobook.repository.LoadState
import app.analytics.TrackingIds.joinContentsIds
import app.ext.mergeEpisodeRecords
import app.live.ModelProviderManager
import playback.log.Logger2
import app.login3.LoginManager2
import app.network.getAudioClipApi
import app.playrecord.PlayHistoryController
import app.playrecord.PlayRecordController
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.UserEpisodeInfo
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LikedClipDataSource(
    private val maxRetries: Int = 0,
    private val maxSize: Int = Int.MAX_VALUE,
    private val requestStartPosition: Int = 0,
) : PositionalDataSource<LocalEpisodeVO>() {

    /**
     * Counts retries across both load kinds; every successful load resets it to zero.
     */
    private var retryAttempts = 0

    /**
     * Holds only the initial load's subscription, so a new initial load cancels the previous one;
     * range loads are not tracked here.
     */
    private var disposable: Disposable? = null

    /**
     * Receives Loading("init"), Loading("more"), Idle or Failed; Loading("more") is the value the
     * list adapter shows its loading footer for.
     */
    val loadStatus = MutableLiveData<LoadState>()
    val totalCount = MutableLiveData<Int>()

    private val episodeRepository =
        ModelProviderManager.getModel(PlayRecordController::class.java)
    private val likeRepository =
        ModelProviderManager.getModel(PlayHistoryController::class.java)

    /**
     * Fetches liked episodes starting at the given offset (placement / range position).
     *
     * @param clipRangePosition Zero-based offset into the user's liked-clip list for this page.
     * @param requestSize Maximum number of episodes to request in this page.
     */
    private fun fetchLikedEpisodes(
        clipRangePosition: Int,
        requestSize: Int
    ): Single<List<LocalEpisodeVO>> {
        val query = BaseApiParams.create()
        query.put("offset", clipRangePosition)
        query.put("limit", requestSize)
        Logger2.tag(LOG_PAGED).debug("getMyLikedClips offset=$clipRangePosition, limit=$requestSize")
        // The timeout at the end covers the whole chain, including the blocking repository and
        // info calls; a timeout error reaches the load's error handler.
        return getAudioClipApi().getLikeEpisodes(query)
            .flatMap { response ->
                if (response.episodes.isEmpty()) {
                    // An empty page is delivered as an empty result.
                    postTotalCount(response.totalCount)
                    return@flatMap Single.just(emptyList<LocalEpisodeVO>())
                }
                val distinctEpisodes = response.episodes.distinct()
                Logger2.tag(LOG_PAGED)
                    .debug("response episodes=${response.episodes.size}, only ${distinctEpisodes.size} distinct episodes")
                // Runs synchronously inside the stream. A null or empty result becomes an error,
                // which sends the load to its retry logic without posting the total count.
                val episodes = episodeRepository.loadLocalEpisodes(distinctEpisodes).execute()
                if (episodes.isNullOrEmpty()) {
                    return@flatMap Single.error<List<LocalEpisodeVO>>(NullPointerException())
                }
                postTotalCount(response.totalCount)
                Single.just(episodes)
            }
            .map { list ->
                // The user-episode-info lookup merges the user's records into the list and stores them.
                // It is non-fatal: errors fall through with the list intact.
                try {
                    // Blocks on a second request for this page's episodes; any failure here or
                    // while merging and saving returns the unmerged list.
                    val infoResponse: UserEpisodeInfo = getAudioClipApi()
                        .getUserEpisodeInfo(joinContentsIds(list))
                        .blockingGet();
                    val infoList = infoResponse.episodes.distinct()
                    list.mergeEpisodeRecords(infoList).also { list ->
                        likeRepository.saveEpisodes(list.toMutableList()).execute()
                    }
                } catch (_: Throwable) {
                    list
                }
            }
            .flatMap { EpisodeEnricher(it) }
            .timeout(API_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
    }

    private fun retryOrPostStatus(status: LoadState, retry: () -> Unit) {
        // With the default maxRetries of 0, the first failure posts the status; a retry re-runs
        // the load immediately with the same params.
        if (retryAttempts < maxRetries) {
            retryAttempts += 1
            retry()
        } else {
            postLoadStatus(status)
        }
    }

    private fun postLoadStatus(status: LoadState) {
        Logger2.tag(LOG_PAGED).debug("loadDataStatus : $status")
        loadStatus.postValue(status)
    }

    private fun postTotalCount(count: Int) {
        Logger2.tag(LOG_PAGED).debug("totalCount : $count")
        totalCount.postValue(count)
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<LocalEpisodeVO>,
    ) {
        disposable?.dispose()
        // When signed out, neither a status nor a result is posted.
        if (!LoginManager2.isLoggedIn()) {
            return
        }
        postLoadStatus(LoadState.Loading("init"))

        // As in loadRange, the requested start position counts from one before
        // requestStartPosition, or from zero when that is not positive.
        val offset = (if (requestStartPosition - 1 > 0) requestStartPosition - 1 else 0) + params.requestedStartPosition

        // Example: requestStartPosition 5 and requestedStartPosition 0 give server offset 4, while
        // a requestStartPosition of 0 or 1 gives offset 0. The callback still receives the
        // unshifted position.
        disposable = fetchLikedEpisodes(offset, params.requestedLoadSize).subscribe({ data ->
            retryAttempts = 0
            // Trims only when a cap was set; 30 items with maxSize 20 deliver the first 20.
            if (maxSize != Int.MAX_VALUE && data.size > maxSize) {
                callback.onResult(
                    data.subList(
                        0,
                        data.size.coerceAtMost(maxSize)
                    ),
                    params.requestedStartPosition
                )
            } else {
                callback.onResult(data, params.requestedStartPosition)
            }
            postLoadStatus(LoadState.Idle)
        }, {
            retryOrPostStatus(LoadState.Failed(it)) {
                loadInitial(params, callback)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<LocalEpisodeVO>,
    ) {
        Logger2.tag(LOG_PAGED).debug("loadRange : ${params.startPosition}, ${params.loadSize}")

        // A range starting past the cap returns without calling the callback.
        if (params.startPosition > maxSize) {
            return
        }

        postLoadStatus(LoadState.Loading("more"))

        // The requested range is shifted by one before requestStartPosition when that is positive.
        val offset =
            if (requestStartPosition - 1 > 0) (requestStartPosition - 1) + params.startPosition
            else params.startPosition

        fetchLikedEpisodes(offset, params.loadSize).subscribe({
            retryAttempts = 0
            // The condition equals startPosition + size >= maxSize; for example maxSize 50,
            // startPosition 40 and 20 items keep 50 - 40 = 10 items.
            if (it != null && it.isNotEmpty() && params.startPosition + it.size + 1 > maxSize) {
                val limitedData = it.subList(0, it.size.coerceAtMost(maxSize - params.startPosition))
                Logger2.tag(LOG_PAGED).debug("loadRange size=${it.size}, limitedData size=${limitedData.size}, startPosition=${params.startPosition}")
                callback.onResult(limitedData)
            } else {
                callback.onResult(it)
                Logger2.tag(LOG_PAGED).debug("loadRange size=${it.size}, startPosition=${params.startPosition}")
            }
            postLoadStatus(LoadState.Idle)
        }, {
            // Once retries run out, a failed range posts Idle rather than Failed, and the callback
            // is not called.
            retryOrPostStatus(LoadState.Idle) {
                loadRange(params, callback)
            }
        })
    }

    companion object {
        private const val LOG_PAGED = "MyLikedClip"
        /**
         * Timeout in milliseconds applied to each fetchLikedEpisodes chain.
         */
        private const val API_TIMEOUT_MILLIS = 10000L
    }
}
