/*
 * Pages keyword search results into SearchEpisodeModel items for the paging library. Each load
 * calls requestSearchEpisodes, which queries the search API and syncs the returned episodes
 * through the play-record controller. When the user is logged in it merges their records, saves
 * the list to the play-history controller, then fetches play counts, like info and play records
 * and joins them to each episode by list index. loadInitial and loadRange block their calling
 * thread on Dispatchers.IO. They retry by calling themselves again, sharing one retryAttempts
 * counter capped by retryCount, and report progress through loadStatus.
 */
package app.search.episode

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

import app.analytics.TrackingIds
import app.audiobook.repository.LoadState
import app.ext.mergeEpisodeRecords
import app.live.ModelProviderManager
import app.login3.LoginManager2
import app.network.getAudioClipApi
import app.playcount.PrefetchQueue
import app.playrecord.PlayHistoryController
import app.playrecord.PlayRecordController

import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import com.naver.naveraudio.network.api.response.UserEpisodeRecord
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount

import playback.log.Logger2

import kotlinx.coroutines.rx2.await

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement

import kotlinx.coroutines.CoroutineExceptionHandler

import data.model.EpisodeKey
import like.LikeManager

import playhistory.PlayRecordManagerProvider

class SearchEpisodeDataSource(
    private val keyword: String,
    private val retryCount: Int = 3,
    parent: Job? = null
) : PositionalDataSource<SearchEpisodeModel>(), CoroutineScope {

    private val episodeRepository =
        ModelProviderManager.INSTANCE.get(PlayRecordController::class.java)
    private val localEpisodeStore =
        ModelProviderManager.INSTANCE.get(PlayHistoryController::class.java)

    /**
     * A failing child does not cancel this scope or its siblings, while cancelling the optional
     * parent job still cancels this one.
     */
    private val job = SupervisorJob(parent)
    /**
     * Built with the CoroutineExceptionHandler key, so the context finds it as its handler and
     * uncaught exceptions in launched coroutines are only logged.
     */
    private val exceptionHandler = ErrorLoggingHandler(CoroutineExceptionHandler)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job + exceptionHandler


    /**
     * Shared by loadInitial and loadRange, and reset to 0 after any successful fetch, so the
     * retryCount limit applies to consecutive failures only.
     */
    private var retryAttempts = 0

    val loadStatus: MutableLiveData<LoadState> =
        MutableLiveData()


    private suspend fun requestLikeInfos(episodes: List<LocalEpisodeVO>): List<LikeInfoResponse> {
        val likeManager = LikeManager()
        return likeManager.loadBulkLikeCount(episodes.map { EpisodeKey(it.channelNo, it.episodeNo) })
    }

    private suspend fun requestPlayCounts(episodes: List<LocalEpisodeVO>): List<Long> {
        val prefetchQueue =
            PrefetchQueue()
        return prefetchQueue.loadPlayCounts(episodes.map { it.audioId })
    }

    private suspend fun requestPlayRecords(episodes: List<LocalEpisodeVO>): List<UserEpisodeRecord> {
        val playRecordManager = playhistory.PlayRecordManagerProvider.create()
        return playRecordManager.loadBulk(episodes.map {
            TrackingIds.buildEpisodeId(it.channelNo, it.episodeNo)
        })
    }

    private suspend fun requestSearchEpisodes(
        query: String,
        offset: Int,
        limit: Int
    ): Pair<List<SearchEpisodeModel>, Int> {
        val models = ArrayList<SearchEpisodeModel>()
        val response =
            getAudioClipApi().searchEpisodes(
                mapOf(
                    "query" to query,
                    "offset" to offset.toString(),
                    "limit" to limit.toString()
                )
            ).await()
        // A null or empty response yields no models and a total of 0, which loadInitial reports as
        // an empty Idle result.
        if (response == null || response.episodes == null || response.episodes.isEmpty()) {
            return Pair(models, 0)
        }
        val ep = response.episodes
        val localEpisodes = syncToLocalEpisodeVO(ep)
        // All three lists are read by the same index as localEpisodes, so their order must match
        // the order of the requested keys.
        val playCounts = requestPlayCounts(localEpisodes)
        val likeInfos = requestLikeInfos(localEpisodes)
        val playRecords = requestPlayRecords(localEpisodes)


        localEpisodes?.forEachIndexed { i, it ->
            val model = SearchEpisodeModel.from(it)
            // getOrNull lets a short play-record list leave a model without a record, but
            // playCounts[i] and likeInfos[i] throw on a short list and the error reaches the
            // caller's retry.
            val playRecord = playRecords.getOrNull(i)
            model.recordedPosition.postValue(playRecord?.playPositionMillisec)
            // A record with timestamp 0 counts as never played, so the model shows paused at
            // position -1.
            if (playRecord != null && playRecord.timestamp != 0L) {
                model.position.postValue(playRecord.playPositionMillisec)
            } else {
                model.paused.postValue(true)
                model.position.postValue(-1)
            }
            model.playCount = playCounts[i]
            model.likeCount
                .postValue(likeInfos[i].parseLikeCount())
            model.liked.postValue(likeInfos[i].parseLike())
            models.add(model)
        }
        // totalCount is the server's full match count, not the size of this page.
        return Pair(models, response.totalCount)
    }


    // Runs the retry until retryCount attempts are used up, then posts the given state.
    private fun retryOrPostStatus(state: LoadState, runnable: () -> Unit) {
        // With retryCount 3, the counter values 0, 1 and 2 each run one retry, and at 3 the state
        // is posted instead.
        if (retryAttempts < retryCount) {
            retryAttempts++
            runnable.invoke()
        } else {
            postLoadStatus(state)
        }
    }

    private fun postLoadStatus(state: LoadState) {
        Logger2.debug("loadDataStatus : $state")
        // postValue is used because loads run off the main thread, and observers receive only the
        // latest posted value.
        loadStatus.postValue(state)
    }


    class ErrorLoggingHandler(context: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            Logger2.error(exception)
        }
    }

    private suspend fun syncToLocalEpisodeVO(episodeVOs: List<EpisodeVO>): List<LocalEpisodeVO> {
        // A null sync result gives an empty list, so no models are built for this page.
        val localEpisodes = episodeRepository.syncEpisodes(episodeVOs).execute() ?: return emptyList()
        val userLocalEpisodes = if (LoginManager2.isLoggedIn()) {
            val userRecords =
                getAudioClipApi().getUserEpisodeInfo(
                    TrackingIds.joinContentsIds(localEpisodes)
                ).await()
            localEpisodes.mergeEpisodeRecords(userRecords.episodes)
        } else {
            localEpisodes
        }
        // The merged list is saved before it is returned, so the stored episodes include the
        // user's records.
        localEpisodeStore.saveEpisodes(userLocalEpisodes.toMutableList()).execute()
        return userLocalEpisodes
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<SearchEpisodeModel>
    ) {
        // Blocks the paging thread until the page is loaded.
        runBlocking(Dispatchers.IO) {
            val searchData = try {
                postLoadStatus(LoadState.Loading("init"))
                requestSearchEpisodes(keyword, params.requestedStartPosition, params.requestedLoadSize)
            } catch (e: Throwable) {
                // The retry runs loadInitial again inside the current runBlocking. Once the
                // retries are spent, Failed(e) is posted and the callback is never called.
                retryOrPostStatus(LoadState.Failed(e)) {
                    loadInitial(params, callback)
                }
                return@runBlocking
            }
            retryAttempts = 0

            try {
                // Results exist on the server but none could be built, so the load reports failure
                // with an empty list and a total of 0.
                if (searchData.second > 0 && searchData.first.isEmpty()) {
                    postLoadStatus(LoadState.Failed())
                    callback.onResult(emptyList(), params.requestedStartPosition, 0)
                } else {
                    postLoadStatus(
                        LoadState.Idle
                    )
                    // The server's total lets the paging library size the full list from the
                    // requested start position.
                    callback.onResult(searchData.first, params.requestedStartPosition, searchData.second)
                }

            } catch (e: Exception) {
                // A throw from onResult, for example a position that does not fit the total,
                // causes the whole initial load to be retried.
                retryOrPostStatus(LoadState.Failed(e)) {
                    loadInitial(params, callback)
                }
            }
        }
    }


    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<SearchEpisodeModel>) {
        runBlocking(Dispatchers.IO) {
            val searchData = try {
                requestSearchEpisodes(keyword, params.startPosition, params.loadSize)
            } catch (e: Throwable) {
                // Once the retries are spent, a range failure posts Idle rather than Failed, and
                // its callback is never invoked.
                retryOrPostStatus(LoadState.Idle) {
                    loadRange(params, callback)
                }
                return@runBlocking
            }
            retryAttempts = 0
            postLoadStatus(LoadState.Idle)
            callback.onResult(searchData.first)
        }
    }
}
