/*
 * Loads one curation's contents page by page from the audio clip API for the paging library. For
 * episode curations, it adds each episode's play count, like state, saved play position and
 * download badge before handing the page to the paging callbacks. Paging calls loadInitial first
 * and then loadRange. Both launch on Main under one SupervisorJob and share loadRangeInternal,
 * which fetches a page and then runs three lookups at once. The item count fixed by loadInitial is
 * kept in curationCount and stamped onto every later page. Factory publishes each new source
 * through LiveData, and invalidating a source cancels its job.
 */
package curation

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.audiobook.repository.EpisodeRepository
import app.download3.DownloadState
import app.analytics.TrackingIds.buildEpisodeId
import app.log.logError
import app.log.reportError
import app.network.audioClipApi
import app.network.naverLikeApi
import app.playback.media.PlaybackTarget
import app.playcount.PlayCountFactory
import app.playcount.PrefetchQueue
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.legacy.vo.ObmeVoVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.params.LikeEpisodeParam
import com.naver.naveraudio.network.api.params.PlayCountParams
import com.naver.naveraudio.network.api.response.CurationContentsResponse
import com.naver.naveraudio.network.api.response.CurationInfo
import com.naver.naveraudio.network.api.response.CurationType
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import com.naver.naveraudio.network.api.response.UserEpisodeRecord
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import data.model.EpisodeKey
import playhistory.PlayRecordManagerProvider
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The context is rebuilt on every access from Main, the supervisor job and the exception handler,
 * so loads resume on the main thread and one failed load does not cancel the others.
 */
class ObmeVoDataSource(
    private val curation: CurationInfo,
    parent: Job? = null
) : PositionalDataSource<ObmeVoVO>(), CoroutineScope {
    // region dataSource
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineScope + exceptionHandler

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<ObmeVoVO>
    ) {
        launch {
            // The curation type in the third slot is not needed here.
            val (items, fixedCount, _) = loadRangeInternal(0, params.requestedLoadSize)

            // A short first page counts as the whole list. If 30 are requested and 12 come back,
            // the count is 12. If 30 come back with a totalCount of 95, it is 95. A failed request
            // gives 0.
            val count = if (items.size < params.requestedLoadSize) {
                items.size
            } else {
                fixedCount
            }
            // Later pages read this value instead of recomputing it, so loadRange depends on
            // loadInitial having run first.
            curationCount.set(count)
            items.forEach { item ->
                item.curationName = curation.headerTitle
                item.curationNo = curation.curationNo
                item.curationCount = count
            }

            // This overload passes no total count, so the count computed above reaches only the
            // items.
            callback.onResult(items, 0)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<ObmeVoVO>) {
        launch {
            // The total count and type are ignored, so later pages cannot change the count set by
            // loadInitial.
            val (items, _) = loadRangeInternal(params.startPosition, params.loadSize)
            items.forEach { item ->
                item.curationName = curation.headerTitle
                item.curationNo = curation.curationNo
                item.curationCount = curationCount.get()
            }
            callback.onResult(items)
        }
    }

    /**
     * The helper is resolved lazily, so PlayCountFactory.create runs only on first use, and then
     * only once per source.
     */
    private val playCountHelper: PrefetchQueue
        get() = playCountHelperLazy.value

    /**
     * The supervisor job is a child of parent when one is given, so cancelling parent also stops
     * this source's loads.
     */
    private val coroutineScope = SupervisorJob(parent)

    init {
        // On invalidation, in-flight loads of this source are cancelled at their next suspension
        // point.
        addInvalidatedCallback { coroutineScope.cancel() }
    }
    private val exceptionHandler = ObmeVoExceptionHandler()
    private val curationCount = AtomicInteger(0)
    private val playCountHelperLazy = lazy { PlayCountFactory.create() }

    private suspend fun loadRangeInternal(
        startPosition: Int,
        loadCount: Int
    ): Triple<List<ObmeVoVO>, Int, CurationType> =
        coroutineScope {
            // A failed contents request becomes an empty page with count 0 and type UNKNOWN, not
            // an error.
            val response =
                requestCurationContents(startPosition, loadCount) ?: return@coroutineScope Triple(
                    emptyList(),
                    0,
                    CurationType.UNKNOWN
                )

            // Only episode pages are enriched. Audiobook and channel pages pass through unchanged.
            if (response.contentsType == CurationType.EPISODE) {
                val episodes = response.episodes ?: emptyList()
                val audioIdList = episodes.map { it.audioId }

                // The three lookups run concurrently inside this coroutineScope. Each catches its
                // own errors, so one failing lookup leaves the others intact.
                val playRecordDeferred = async { requestPlayRecord(episodes) }
                val playCountDeferred = async { requestPlayCounts(audioIdList) }
                val likeStateListDeferred = async { requestLikeStates(episodes) }
                val records = playRecordDeferred.await()
                val likeStates = likeStateListDeferred.await()
                // This call returns nothing but must finish first, because it fills the cache that
                // findPlayCount reads below.
                playCountDeferred.await()

                // Like states and play records are matched to episodes by index, which relies on
                // each list keeping the episode order. A null or shorter list leaves those fields
                // untouched.
                episodes.forEachIndexed { index, item ->
                    item.playCount = playCountHelper.findPlayCount(item.audioId)?.count ?: 0L
                    item.contentsId = buildEpisodeId(item.channelNo, item.episodeNo)

                    likeStates?.getOrNull(index)?.let {
                        item.likeCount = it.parseLikeCount().toLong()
                        item.liked.postValue(it.parseLike())
                    }

                    val episode = EpisodeRepository.findLocalEpisode(
                        PlaybackTarget.ClipTarget(
                            item.channelNo,
                            item.episodeNo
                        )
                    )

                    records?.getOrNull(index)?.let {
                        item.playPositionMs = it.playPositionMillisec
                    }

                    // The download badge goes at the front, and only if it is not already present,
                    // so reloading an item does not add it twice.
                    if (episode?.downloadState == DownloadState.COMPLETED && !item.badgeIds
                            .contains(R.drawable.ic_down_38_x_14)
                    ) {
                        item.badgeIds.add(0, R.drawable.ic_down_38_x_14)
                    }
                }
            }

            // The first non-null list wins in this order. Episodes are returned only when neither
            // audiobooks nor channels are set.
            val resultItems =
                response.audiobooks ?: response.channels ?: response.episodes ?: emptyList()

            Triple(resultItems, response.totalCount, response.contentsType)
        }

    // endregion

    // region request
    private suspend fun requestCurationContents(startPosition: Int, loadCount: Int): CurationContentsResponse? =
        withContext(Dispatchers.IO) {
            val params = BaseApiParams.create()
            params.apply {
                // Paging position and size map directly onto the API's offset and limit.
                put("offset", startPosition.toString())
                put("limit", loadCount.toString())
            }

            try {
                // Any exception from the call is logged and turned into null, which
                // loadRangeInternal treats as an empty page.
                audioClipApi.getCurationContents(curation.curationNo, params)
            } catch (e: Throwable) {
                logError(e)
                null
            }
        }

    private suspend fun requestLikeStates(episodeInfoList: List<ObmeVoEpisodeVO>): List<LikeInfoResponse>? {
        // An empty list skips the network call. The null return is then handled like a failure by
        // the index lookups.
        if (episodeInfoList.isEmpty()) {
            return null
        }

        // Keys are built in episode order so the returned contents can be matched by index.
        val keys = episodeInfoList.map { EpisodeKey(it.channelNo, it.episodeNo) }
        val params = LikeEpisodeParam().apply {
            put("q", LikeEpisodeParam.buildParams(keys))
        }

        return try {
            withContext(Dispatchers.IO) {
                naverLikeApi.getLikeEpisodeInfoCollection(params).await().contents
            }
        } catch (throwable: Throwable) {
            logError(throwable)
            null
        }
    }

    private suspend fun requestPlayCounts(contentsIds: List<String>) {
        if (contentsIds.isEmpty()) {
            return
        }

        val params: BaseApiParams = BaseApiParams.create()
        params.put("audioIds", PlayCountParams.buildParams(contentsIds))

        try {
            withContext(Dispatchers.IO) {
                // The counts are written into the shared helper as a side effect. Nothing is
                // returned to the caller.
                audioClipApi.getPlaybackCount(params).map {
                    playCountHelper.updatePlayCounts(it)
                }.await()
            }
        } catch (throwable: Throwable) {
            logError(throwable)
        }
    }

    private suspend fun requestPlayRecord(episodeInfoList: List<ObmeVoEpisodeVO>): List<UserEpisodeRecord>? {
        if (episodeInfoList.isEmpty()) {
            return null
        }

        return try {
            withContext(Dispatchers.IO) {
                val manager = PlayRecordManagerProvider.create()
                // Ids are built the same way as contentsId, one per episode, in episode order.
                manager.loadBulk(episodeInfoList.map { buildEpisodeId(it.channelNo, it.episodeNo) })
            }
        } catch (throwable: Throwable) {
            logError(throwable)
            null
        }
    }
    // endregion

    class Factory(private val curation: CurationInfo, private val parent: Job? = null) : DataSource.Factory<Int, ObmeVoVO>() {
        /**
         * Each created source is posted here so observers can reach the current one, for example
         * to invalidate it.
         */
        val dataSourceLiveData: MutableLiveData<ObmeVoDataSource> = MutableLiveData()

        override fun create(): DataSource<Int, ObmeVoVO> {
            val dataSource = ObmeVoDataSource(curation, parent)
            // postValue delivers the source later on the main thread, so observers may see it
            // after paging has begun using it.
            dataSourceLiveData.postValue(dataSource)
            return dataSource
        }
    }

    private class ObmeVoExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Reached only for exceptions that escape a launched load, since the request helpers
            // catch their own.
            reportError(exception)
        }
    }

}
