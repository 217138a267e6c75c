/*
 * Pages a series' episodes from the clip API through a PositionalDataSource, and the nested
 * factory builds a new one on every create. Both load callbacks block on fetchClipsWithTotal. It
 * requests one page by offset and limit and maps the episodes to ChannelEndEpisode rows. It then
 * fills each row's LiveData fields from play counts, like data, play records and stored download
 * state, all fetched concurrently on the IO dispatcher. Values are set with postValue, so
 * observers may receive them after the page is handed over.
 */
package app.channel.series

import app.analytics.TrackingIds
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import channel.ChannelType
import clips.ChannelEndEpisode
import clips.SingleEpisodeModel
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import app.download3.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.runBlocking
import data.model.EpisodeKey
import like.LikeManager
import app.log.logError
import app.network.audioClipApi
import app.playcount.PrefetchQueue
import playhistory.PlayRecordManagerProvider
import app.repository.EpisodeRepository

/**
 * Each instance serves one channel, series and channel type, and keeps no page state between
 * loads.
 */
class SeriesClipsDataSource(
    private val channelNo: Int,
    private val seriesNo: Int,
    private val scope: CoroutineScope,
    private val channelTypeCode: ChannelType,
) : PositionalDataSource<ChannelEndEpisode>() {

  class SeriesClipsFactory(
    private val channelNo: Int,
    private val seriesNo: Int,
    private val scope: CoroutineScope,
    private val channelTypeCode: ChannelType,
  ) : DataSource.Factory<Int, ChannelEndEpisode>() {
    private val dataSourceLiveData = MutableLiveData<SeriesClipsDataSource>()

    /**
     * The paging library calls this again after each invalidation, so every call builds a fresh
     * source and also posts it to dataSourceLiveData.
     */
    override fun create(): DataSource<Int, ChannelEndEpisode> {
      val dataSource = SeriesClipsDataSource(
        channelNo = channelNo,
        seriesNo = seriesNo,
        scope = scope,
        channelTypeCode = channelTypeCode,
      )
      dataSourceLiveData.postValue(dataSource)
      return dataSource
    }
  }

  override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<ChannelEndEpisode>) {
    // Blocks the paging thread until the fetch finishes, so the callback is always invoked before
    // this method returns. Any failure is logged and reported as an empty list with a total of 0,
    // placed at 0, as the paging library rejects an empty list at any other position.
    val (list, totalCount) = runBlocking {
      runCatching {
        fetchClipsWithTotal(params.requestedStartPosition, params.requestedLoadSize)
      }.getOrElse { e ->
        logError(e)
        emptyList<ChannelEndEpisode>() to 0
      }
    }
    callback.onResult(list, if (totalCount == 0) 0 else params.requestedStartPosition, totalCount)
  }

  override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<ChannelEndEpisode>) {
    val data = runBlocking {
      runCatching {
        // Failures here give no page, without logging: the paging library rejects an empty page
        // inside the list, so those rows stay placeholders.
        fetchClips(params.startPosition, params.loadSize)
      }.getOrNull()
    } ?: return
    callback.onResult(data)
  }

  /**
   * Used by loadRange, which only needs the rows, so the total from the response is dropped.
   */
  private suspend fun fetchClips(offset: Int, limit: Int): List<ChannelEndEpisode> {
    return fetchClipsWithTotal(offset, limit).first
  }

  private suspend fun fetchClipsWithTotal(offset: Int, limit: Int): Pair<List<ChannelEndEpisode>, Int> {
    // Paging values go as strings, so a range at position 40 of size 20 sends offset "40" and
    // limit "20", plus the channel type's code.
    val queryMap = mapOf(
      "offset" to offset.toString(),
      "limit" to limit.toString(),
      "channelTypeCode" to channelTypeCode.code,
    )

    val response = audioClipApi.getSeriesEpisodes(
      channelNo,
      seriesNo,
      queryMap
    ).await()

    // A missing name or episode list falls back to empty, so an absent episodes field yields zero
    // rows and the lookups below run on empty lists.
    val channelName = response.channelName ?: ""
    val searchClipModels = response.episodes?.map {
      SingleEpisodeModel(
        channelNo = it.channelNo,
        episodeNo = it.episodeNo,
        isNew = it.isNew,
        imageUrl = it.imageUrl,
        episodeTitle = it.episodeTitle,
        playTime = it.playTime,
        isFromLive = it.isFromLive,
        approvalTimestamp = it.approvalTimestamp,
        audioId = it.audioId,
        audioFiles = it.audioFiles,
        isAudioDownload = it.isAudioDownload,
        description = it.description ?: "",
        liveLikeCount = it.liveLikeCount?.toLong()
      )
    }?.map { ChannelEndEpisode.factory.create(it, channelName) } ?: emptyList()

    // The three lookups start together in the given scope on the IO dispatcher. An exception from
    // any of them is rethrown at its await below, where the runCatching in the load methods
    // catches it.
    val playCountListDeferred = scope.async(Dispatchers.IO) {
      PrefetchQueue().fetchPlayCounts(searchClipModels.map { it.audioId })
    }

    val clipLikeListDeferred = scope.async(Dispatchers.IO) {
      LikeManager().loadBulkLikeCount(searchClipModels.map { EpisodeKey(it.channelNo, it.episodeNo) })
    }

    val recordListDeferred = scope.async(Dispatchers.IO) {
      PlayRecordManagerProvider.create().loadBulk(
        searchClipModels.map { TrackingIds.buildEpisodeId(it.channelNo, it.episodeNo) }
      )
    }

    // 다운로드 상태 로드 (Realm에서)
    loadDownloadStateFromRealm(searchClipModels)

    // The download-state step has already finished while these lookups were in flight, and only
    // now are their results awaited.
    val playCountList = playCountListDeferred.await()
    val clipLikeList = clipLikeListDeferred.await()
    val recordList = recordListDeferred.await()

    // Results are matched to rows by index, so the play-count and like lists must hold at least as
    // many entries as there are rows. Records use getOrNull instead, so a missing record clears
    // duration and last position to null.
    searchClipModels.forEachIndexed { index, model ->
      model.position = playCountList[index]
      model.downloadedBytes.postValue(clipLikeList[index].parseLikeCount().toLong())

      recordList.getOrNull(index)?.let {
        model.duration.postValue(it.timestamp)
        // A record whose timestamp is 0 sets downloaded and posts -1 as last position instead of
        // the stored play position.
        if (it.timestamp == 0L) {
          model.downloaded.postValue(true)
          model.lastPosition.postValue(-1)
        } else {
          model.lastPosition.postValue(it.playPositionMillisec)
        }
      } ?: kotlin.run {
        model.duration.postValue(null)
        model.lastPosition.postValue(null)
      }

      model.bookmarked.postValue(clipLikeList[index].parseLike())
    }

    // The total comes from the response, not the row count, so the initial load can report the
    // full series size.
    return searchClipModels to response.totalCount
  }

  /**
   * Realm에서 다운로드 상태를 로드
   */
  private suspend fun loadDownloadStateFromRealm(clipList: List<ChannelEndEpisode>) {
    // One repository serves all rows, and each row's lookup runs as its own IO task. All tasks are
    // awaited, so every state is posted before this returns, and a row with no download info gets
    // DownloadState.NONE.
    val episodeRepository = EpisodeRepository()

    clipList.map { clip ->
      scope.async(Dispatchers.IO) {
        val downloadState = clip.downloadState
        val downloadInfo = episodeRepository.getEpisodeDownloadInfo(clip.channelNo, clip.episodeNo)
        val state = downloadInfo?.type ?: DownloadState.NONE
        downloadState.postValue(state)
      }
    }.forEach { it.await() }
  }
}
