/*
 * Pages a channel's episode list from the audio clip API into a Paging PositionalDataSource,
 * blocking the paging thread on coroutines for each page. loadInitial and loadRange both call
 * fetchClips. fetchClips requests one offset/limit window using the current sort LiveData values.
 * It then fills each episode's LiveData fields from play counts, like data, play records and
 * stored download info, fetched concurrently on the IO dispatcher. The nested factory builds a new
 * source on each create call and publishes it through sourceLiveData, so observers can reach the
 * current source.
 */
package clips

import app.analytics.TrackingIds
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import channel.ChannelType
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import app.download3.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import data.model.EpisodeKey
import like.LikeManager
import playback.log.Logger2
import app.login3.LoginManager2
import app.network.audioClipApi
import app.playcount.PrefetchQueue
import playhistory.PlayRecordManagerProvider
import app.repository.EpisodeRepository
import rx.scheduler.MainThreadScheduler

class ClipDataSource(
    private val channelNo: Int,
    private val sortType: LiveData<String>,
    private val sortKey: LiveData<String>,
    private val scope: CoroutineScope,
    private val channelTypeCode: ChannelType,
    private val onInitialLoad: (List<ChannelEndEpisode>) -> Unit
) : PositionalDataSource<ChannelEndEpisode>() {

    /**
     * Three concurrent lookups on scope plus a download-state pass run for each page, and all are
     * awaited before the list returns, so callers get fully populated items.
     */
    private suspend fun fetchClips(offset: Int, limit: Int): List<ChannelEndEpisode> {
        // A null sort value is sent as an empty string rather than left out.
        val params = mapOf(
            "offset" to offset.toString(),
            "limit" to limit.toString(),
            "channelTypeCode" to channelTypeCode.code,
            "sortKey" to (sortKey.value ?: ""),
            "sortType" to (sortType.value ?: "")
        )

        val resp = audioClipApi.getEpisodes(channelNo, params).await()
        val channelTitle = resp.channelName ?: ""

        val list = resp.episodes?.map { ChannelEndEpisode.factory.create(it, channelTitle) } ?: listOf()

        // Only when logged in, the first episode flagged new triggers a fire-and-forget putChannel
        // call whose result and errors are ignored.
        if (LoginManager2.instance.isLoggedIn()) {
            val item = resp.episodes?.firstOrNull { it.isNew }
            item?.let {
                audioClipApi.putChannel(it.channelNo)
                    .observeOn(MainThreadScheduler.io())
                    .subscribe({}, {})
            }
        }

        // These async blocks run alongside loadDownloadStateFromRealm, and because they belong to
        // scope, cancelling scope makes the awaits below throw.
        val deferredPlayCounts = scope.async(Dispatchers.IO) {
            PrefetchQueue().load(list.map { it.audioId })
        }
        val deferredLikeResponses = scope.async(Dispatchers.IO) {
            LikeManager().loadBulkLikeCount(list.map { EpisodeKey(it.channelNo, it.episodeNo) })
        }
        val deferredPlayRecords = scope.async(Dispatchers.IO) {
            PlayRecordManagerProvider
                .create()
                .loadBulk(
                    list.map {
                        TrackingIds.buildEpisodeId(
                            it.channelNo,
                            it.episodeNo
                        )
                    }
                )
        }

        loadDownloadStateFromRealm(list)

        val positionList = deferredPlayCounts.await()
        val bookmark = deferredLikeResponses.await()
        val historyList = deferredPlayRecords.await()
        // Play counts and like results are read by index, so they must match list in order and
        // length, and a shorter result throws; missing play records fall back to null through
        // getOrNull.
        list.forEachIndexed { index, item ->
            item.position = positionList[index]

            item.downloadedBytes.postValue(bookmark[index].parseLikeCount().toLong())

            val record = historyList.getOrNull(index)
            item.duration.postValue(record?.playPositionMillisec)

            // A missing record or a zero timestamp counts as never played, so lastPosition becomes
            // -1 and downloaded becomes true.
            if (record == null || record.timestamp == 0L) {
                item.downloaded.postValue(true)
                item.lastPosition.postValue(-1L)
            } else {
                item.lastPosition.postValue(record.playPositionMillisec)
            }

            item.bookmarked.postValue(bookmark[index].parseLike())
        }

        return list
    }

    /**
     * Starts one IO lookup per episode and waits for all of them, so a page of 20 episodes makes
     * 20 concurrent repository reads; a missing record maps to DownloadState.NONE.
     */
    private suspend fun loadDownloadStateFromRealm(episodes: List<ChannelEndEpisode>) {
        // One repository is shared by all lookups
        val repository = EpisodeRepository()
        val deferredList = episodes.map { item ->
            scope.async(Dispatchers.IO) {
                val downloadInfo = repository.getEpisodeDownloadInfo(item.channelNo, item.episodeNo)
                item.downloadState.postValue(downloadInfo?.type ?: DownloadState.NONE)
            }
        }
        deferredList.forEach { it.await() }
    }

    class ClipDataSourceFactory(
        private val channelNo: Int,
        private val sortType: LiveData<String>,
        private val sortKey: LiveData<String>,
        private val scope: CoroutineScope,
        private val channelTypeCode: ChannelType
    ) : DataSource.Factory<Int, ChannelEndEpisode>() {
        /**
         * Each created source is set with postValue, so observers see it asynchronously on the
         * main thread.
         */
        val sourceLiveData = MutableLiveData<ClipDataSource>()
        override fun create(): DataSource<Int, ChannelEndEpisode> {
            val source = ClipDataSource(
                channelNo,
                sortType,
                sortKey,
                scope,
                channelTypeCode,
                { }
            )
            sourceLiveData.postValue(source)
            return source
        }
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<ChannelEndEpisode>
    ) {
        // runBlocking holds the paging thread until the page and all its lookups finish, and any
        // failure is logged and becomes an empty first page.
        val episodes = runBlocking {
            try {
                fetchClips(params.requestedStartPosition, params.requestedLoadSize)
            } catch (t: Throwable) {
                Logger2.e(t)
                listOf()
            }
        }

        // The requested start position is reported back as the page position, and no total count
        // is passed.
        callback.onResult(episodes, params.requestedStartPosition)

        // Runs after the callback with the same list, which is empty when the load failed.
        onInitialLoad(episodes)
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<ChannelEndEpisode>
    ) {
        val data = runBlocking {
            try {
                fetchClips(params.startPosition, params.loadSize)
            } catch (t: Throwable) {
                // A failed range load is logged and yields an empty page.
                Logger2.e(t)
                listOf()
            }
        }
        callback.onResult(data)
    }
}
