/*
 * Pages a channel's episode list for the Paging library, using episode numbers as page keys. Each
 * load asks the episode API for the episodes before or after a key, then adds per-episode data to
 * them. loadInitial centres the first page on episodeNo, looking up the newest episode first when
 * it is -1. loadBefore and loadAfter extend the list from the first or last episode number already
 * returned. requestClips fetches play counts, like info and play records concurrently on the
 * shared scope, loads download states, and writes all of them into the episodes by list index.
 */
package clips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.analytics.TrackingIds
import app.download3.DownloadState
import app.login3.LoginManager2
import app.network.getAudioClipApi
import app.playcount.PrefetchQueue
import app.repository.EpisodeRepository
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import playback.log.Logger2
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import data.model.EpisodeKey
import like.LikeManager
import playhistory.PlayRecordManager
import channel.ChannelType

/**
 * sortType and sortKey are read again on every request, so a new value applies from the next load
 * onward.
 */
class PageKeyedClipDataSource(
    private val channelNo: Int,
    private var episodeNo: Int = -1,
    private val sortType: LiveData<String>,
    private val sortKey: LiveData<String>,
    private val scope: CoroutineScope,
    private val channelTypeCode: ChannelType,
    private val onFailure: (Throwable) -> Unit
) : PageKeyedDataSource<Int, ChannelEndEpisode>() {

    /**
     * These three repositories belong to this instance, so each source the factory creates has its
     * own set.
     */
    private val likeRepository: LikeManager = LikeManager()
    private val playCountRepository : PrefetchQueue = PrefetchQueue()
    private val playRecordRepository: PlayRecordManager = PlayRecordManager()

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, ChannelEndEpisode>
    ) {
        Logger2.log("load clips after")
        // runBlocking keeps the load synchronous: the method returns only after the callback or
        // onFailure has run.
        runBlocking {
            try {
                // The key is the last episode number of the previous page, and inclusive is false
                // so that episode is not fetched twice.
                val clips = requestClips(params.key, true, false, params.requestedLoadSize)
                // callback onResult 의 adjacentPageKey 에는 이 데이터 bundle 의 마지막 에피소드 번호
                callback.onResult(clips, clips.lastOrNull()?.episodeNo)
            } catch (error: Throwable) {
                // On failure callback.onResult is not called for this page, and the error reaches
                // only onFailure.
                onFailure(error)
            }
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, ChannelEndEpisode>
    ) {
        Logger2.log("load clips before")
        runBlocking {
            try {
                // The key is the first episode number already loaded, and it is excluded from the
                // result in the same way as in loadAfter.
                val clips = requestClips(params.key, false, false, params.requestedLoadSize)
                // callback onResult 의 adjacentPageKey 에는 이 데이터 bundle 의 첫 에피소드 번호
                callback.onResult(clips, clips.firstOrNull()?.episodeNo)
            } catch (error: Throwable) {
                onFailure(error)
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, ChannelEndEpisode>
    ) {
        val pageSize = params.requestedLoadSize

        // -1 means there is no anchor, so the newest episode under the current sort is fetched
        // with limit 1. If that call fails or returns nothing, runCatching absorbs it and -1 is
        // sent as the key.
        if(episodeNo == -1) {
            runCatching {
                val latest = getAudioClipApi().getEpisodes(channelNo, mapOf("offset" to "0",
                    "limit" to "1",
                    "channelTypeCode" to channelTypeCode.code,
                    "sortKey" to sortKey.value.orEmpty(),
                    "sortType" to sortType.value.orEmpty()
                )
                ).blockingGet().episodes?.firstOrNull()
                latest?.let { episodeNo = it.episodeNo }
            }
        }

        runBlocking {
            try {
                // With pageSize 20, this fetches 10 episodes before the anchor without it and 10
                // from the anchor onward with it, so the anchor appears once. With 21, integer
                // division still gives 10 and 10.
                val before = requestClips(episodeNo, false, false, pageSize / 2)
                val after = requestClips(episodeNo, true, true, pageSize / 2)
                // The previous key is the first "before" episode and the next key is the last
                // "after" episode. An empty side yields a null key, which tells Paging that this
                // direction has no more pages.
                callback.onResult(before+after, before.firstOrNull()?.episodeNo, after.lastOrNull()?.episodeNo)
            } catch (error: Throwable) {
                onFailure(error)
            }
        }
    }

    override fun invalidate() {
        // The anchor is cleared only on this instance. A replacement source takes its episodeNo
        // from the factory's constructor value.
        episodeNo = -1
        super.invalidate()
    }

    private suspend fun loadDownloadStateFromRealm(episodes: List<ChannelEndEpisode>) {
        val repository = EpisodeRepository()
        // 에피소드의 다운로드 상태를 불러오는 쿼리
        val downloadList = episodes.map {
            // One IO job runs per episode, and all of them are awaited, so every download state
            // has been posted before requestClips continues.
            scope.async(Dispatchers.IO) {
                val downloadInfo = repository.getEpisodeDownloadInfo(
                    it.channelNo,
                    it.episodeNo
                )
                it.downloadState.postValue(downloadInfo?.type ?: DownloadState.NONE)
            }
        }
        downloadList.forEach {
            it.await()
        }
    }

    private suspend fun requestClips(
        key: Int,
        isAfter: Boolean,
        inclusive: Boolean,
        limit: Int
    ): List<ChannelEndEpisode> {
        // Only one direction parameter is sent. For example, key 150 with isAfter true gives
        // "after"="150".
        val params = mapOf(
            (if (isAfter) "after" else "before") to key.toString(),
            "inclusive" to inclusive.toString(),
            "limit" to limit.toString(),
            "channelTypeCode" to channelTypeCode.code,
            "sortKey" to sortKey.value.orEmpty(),
            "sortType" to sortType.value.orEmpty()
        )
        val response = getAudioClipApi().getEpisodes(
            channelNo,
            params
        ).await()
        val channelName = response.channelName.orEmpty()
        val responseEpisodes = response.episodes
        // A null episode list becomes an empty list, and the lookups below then run with empty id
        // lists.
        val episodes = responseEpisodes?.map { episodeSummary ->
            ChannelEndEpisode.factory.create(
                episodeSummary,
                channelName
            )
        } ?: emptyList()

        // Only for a logged-in user, the first episode marked isNew triggers putChannel on the IO
        // scheduler. That call is not awaited, so its outcome does not change the returned list.
        if (LoginManager2.instance.isLoggedIn()) {
            responseEpisodes
                ?.firstOrNull {
                    it.isNew
                }?.also { latestEpisode ->
                    getAudioClipApi().putChannel(latestEpisode.channelNo)
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, {})
                }
        }

        // The three lookups start before the download-state load, so all four run at the same
        // time.
        val deferredPlayCounts = scope.async(Dispatchers.IO) {
            playCountRepository.loadPlayCounts(episodes.map { it.audioId })
        }

        val deferredLikeResponses = scope.async(Dispatchers.IO) {
            likeRepository.loadBulkLikeCount(episodes.map { EpisodeKey(it.channelNo, it.episodeNo) })
        }

        val deferredPlayRecords = scope.async(Dispatchers.IO) {
            playRecordRepository.loadBulk(episodes.map{TrackingIds.buildEpisodeId(it.channelNo, it.episodeNo)})
        }

        loadDownloadStateFromRealm(episodes)

        val playCounts = deferredPlayCounts.await()
        val likeInfoList = deferredLikeResponses.await()
        val episodePlayRecord = deferredPlayRecords.await()

        // Results are matched to episodes by position, so each lookup's list must follow the order
        // of episodes.
        episodes.forEachIndexed { index, episode ->
            val likeInfoItem = likeInfoList.getOrNull(index)
            episode.position = playCounts[index]
            episode.downloadedBytes.postValue(likeInfoItem.parseLikeCount().toLong())
            episodePlayRecord.getOrNull(index).apply {
                episode.duration.postValue(this?.playPositionMillisec)
                if (this == null || this.timestamp == 0L) {
                    episode.downloaded.postValue(true)
                    episode.lastPosition.postValue(-1)
                } else {
                    episode.lastPosition.postValue(this.playPositionMillisec)
                }
            }
            episode.bookmarked.postValue(likeInfoItem.parseLike())
        }
        return episodes
    }

    companion object

    class ClipDataSourceFactory(
        private val channelNo: Int,
        private val episodeNo: Int,
        private val sortType: LiveData<String>,
        private val sortKey: LiveData<String>,
        private val scope: CoroutineScope,
        private val channelTypeCode: ChannelType,
        private val onFailure: (Throwable) -> Unit
    ) : DataSource.Factory<Int, ChannelEndEpisode>() {

        /**
         * This holds the most recently created source, so observers can reach the current one.
         */
        val sourceLiveData = MutableLiveData<PageKeyedClipDataSource>()

        override fun create(): DataSource<Int, ChannelEndEpisode> {
            val source = PageKeyedClipDataSource(
                channelNo = channelNo,
                episodeNo = episodeNo,
                sortType = sortType,
                sortKey = sortKey,
                scope = scope,
                channelTypeCode = channelTypeCode,
                onFailure = onFailure
            )
            // postValue delivers on the main thread later, so observers may see the new source
            // after create has returned.
            sourceLiveData.postValue(source)
            return source
        }
    }

}
