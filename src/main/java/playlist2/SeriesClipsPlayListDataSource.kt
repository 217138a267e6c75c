/*
 * Pages a series' episodes from the audio clip API into a positional paging list, starting from a
 * window around the currently playing episode. loadInitial fetches up to 90 episodes at an offset
 * from PlayList.calculateSafeOffset. loadRange later fetches only the positions not yet cached in
 * loadedEpisodes, which is keyed by absolute list position. Both go through fetchClipsWithTotal,
 * which maps the API episodes and adds like counts, play records and download state before
 * returning them. Both paging callbacks block their thread with runBlocking, and any failure
 * becomes an empty page rather than an exception.
 */
package playlist2

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.analytics.TrackingIds
import app.download3.DownloadState
import app.network.getAudioClipApi
import app.repository.EpisodeRepository
import channel.ChannelType
import clips.ChannelEndEpisode
import clips.SingleEpisodeModel
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.parseLikeCount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import data.model.EpisodeKey
import like.LikeManager
import playback.log.Logger2 as Logger
import playhistory.PlayRecordManagerProvider
import playlist.PlayList

/**
 * 시리즈 에피소드 재생 목록 데이터 소스
 */
class SeriesClipsPlayListDataSource(
    private val channelNo: Int,
    private val seriesNo: Int,
    private val channelTypeCode: ChannelType,
    private val currentPlayingPosition: Int = 0, // 현재 재생 중인 에피소드 위치
    private val totalEpisodeCount: Int = 0 // 전체 에피소드 수
) : PositionalDataSource<LocalEpisodeVO>() {

    private var initialLoaded = false
    /**
     * Series size reported by the API during loadInitial. loadRange clamps every request to it, so
     * while it is 0 every range request returns an empty list.
     */
    private var totalCount = 0

    // 위치별 에피소드 데이터를 저장하는 맵
    private val loadedEpisodes = mutableMapOf<Int, LocalEpisodeVO>()
    /**
     * These start at opposite extremes so that the first minOf/maxOf in loadRange takes the bounds
     * of the loaded page. Both are read only by the log lines.
     */
    private var minLoadedPosition = Int.MAX_VALUE
    private var maxLoadedPosition = Int.MIN_VALUE
    /**
     * Absolute position of the first item from loadInitial. Episodes are stored at initialOffset +
     * index, and the same value is reported to the paging callback.
     */
    private var initialOffset = 0  // Track the offset used during initial load

    // Fetches a page of episodes together with the total count
    private suspend fun fetchClipsWithTotal(offset: Int, limit: Int): Pair<List<LocalEpisodeVO>, Int> {
        val apiParams = mapOf(
            "offset" to offset.toString(),
            "limit" to limit.toString(),
            "channelTypeCode" to channelTypeCode.code
        )

        Logger.info("Fetching series episodes with params: $apiParams")

        // Suspends on the Rx call through await. An API error propagates out of this function and
        // is caught by the runCatching in the calling load method.
        val response = getAudioClipApi()
            .getSeriesEpisodes(channelNo, seriesNo, apiParams)
            .await()

        // This local shadows the totalCount field; only loadInitial copies the API total into the
        // field.
        val totalCount = response.totalCount
        val episodes = response.episodes

        Logger.info("API response: totalCount=$totalCount, episodes count=${episodes?.size}")

        // Convert to ChannelEndEpisode
        val channelEpisode = episodes?.map { episode ->
            SingleEpisodeModel(
                channelNo = episode.channelNo,
                episodeNo = episode.episodeNo,
                isNew = episode.isNew,
                imageUrl = episode.imageUrl,
                episodeTitle = episode.episodeTitle,
                playTime = episode.playTime,
                isFromLive = episode.isFromLive,
                approvalTimestamp = episode.approvalTimestamp,
                audioId = episode.audioId,
                audioFiles = episode.audioFiles,
                isAudioDownload = episode.isAudioDownload,
                description = episode.description ?: "",
                likeCount = episode.liveLikeCount ?: 0
            )
        }?.map { episode ->
            ChannelEndEpisode.create(episode, response.channelName ?: "")
        } ?: emptyList()

        // With no episodes the enrichment steps are skipped, but the total is still returned so
        // loadInitial can size the list.
        if (channelEpisode.isEmpty()) {
            Logger.warn("No episodes returned from API")
            return Pair(emptyList(), totalCount)
        }

        Logger.info("Processing ${channelEpisode.size} episodes from API response")

        // Start async calls for bulk like count and play records
        val likeCountsAsync = CoroutineScope(Dispatchers.Default).async {
            val likeManager = LikeManager()
            val episodeKeys = channelEpisode.map { episode ->
                EpisodeKey(episode.channelNo, episode.episodeNo)
            }
            likeManager.loadBulkLikeCount(episodeKeys)
        }

        // Like counts and play records are started concurrently on Dispatchers.Default before the
        // download-state pass, so all three lookups overlap.
        val playRecordsAsync = CoroutineScope(Dispatchers.Default).async {
            val playRecordManager = PlayRecordManagerProvider.create()
            val episodeKeyStrings = channelEpisode.map { episode ->
                TrackingIds.buildEpisodeId(episode.channelNo, episode.episodeNo)
            }
            playRecordManager.loadBulk(episodeKeyStrings)
        }

        // Load download states
        loadDownloadStateFromRealm(channelEpisode)

        // Await results
        val likeResults = likeCountsAsync.await()
        // Either await rethrows a failure of its bulk load, which fails the whole page through the
        // caller's runCatching.
        val playRecordResults = playRecordsAsync.await()

        // Convert to LocalEpisodeVO
        val episodeVOList = channelEpisode.mapIndexed { index, channelEndEpisode ->
            val episodeVO = LocalEpisodeVO.fromChannelEndEpisode(channelEndEpisode)

            // Set like count
            val likeCountResponse = likeResults.getOrNull(index)
            // Bulk results are matched to episodes by index, in the order of the keys built above.
            // If the result list is shorter, the trailing episodes get 0 likes.
            episodeVO.liveLikeCount = likeCountResponse?.parseLikeCount() ?: 0

            // Set play record info
            val playRecord = playRecordResults.getOrNull(index)
            episodeVO.playRecordTimestamp = playRecord?.timestamp ?: 0L
            // -1 means no resume position. It is used both when no record exists and when the
            // record's timestamp is 0; otherwise the saved millisecond position is kept.
            episodeVO.playPosition = when {
                playRecord == null -> -1L
                playRecord.timestamp == 0L -> -1L
                else -> playRecord.playPositionMillisec
            }

            episodeVO
        }

        Logger.info("Converted ${episodeVOList.size} episodes to LocalEpisodeVO")
        return Pair(episodeVOList, totalCount)
    }

    /**
     * Looks up each episode's stored download entry in parallel and posts its type, or
     * DownloadState.NONE when no entry exists, to the episode's downloadState. It returns only
     * after every lookup has posted its value.
     */
    private suspend fun loadDownloadStateFromRealm(channelEndEpisodeList: List<ChannelEndEpisode>) {
        val repository = EpisodeRepository()
        channelEndEpisodeList.map { episode ->
            CoroutineScope(Dispatchers.Default).async {
                val downloadStateData = episode.downloadState
                val downloadEpisodeEntity = repository.getEpisodeDownloadInfo(episode.channelNo, episode.episodeNo)
                val downloadState = downloadEpisodeEntity?.type ?: DownloadState.NONE
                // postValue is needed because this runs on a Dispatchers.Default thread; observers
                // receive the value asynchronously.
                downloadStateData.postValue(downloadState)
            }
        }.forEach { it.await() }
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<LocalEpisodeVO>
    ) {
        // runBlocking keeps the paging callback synchronous, so this call blocks its thread until
        // the fetch and all enrichment finish.
        val (episodes, total) = runBlocking {
            runCatching {
                // Calculate the initial offset around the current playing position
                val maxAllowedItems = 90  // INITIAL_LOAD_SIZE
                // Centering is delegated to PlayList.calculateSafeOffset, which is given the same
                // 90-item cap that is used as the request limit.
                initialOffset = PlayList.calculateSafeOffset(
                    currentPlayingPosition,
                    totalEpisodeCount,
                    playListMax = maxAllowedItems
                )

                // Calculate the actual limit we should request based on total episodes
                val actualLimit = if (totalEpisodeCount <= maxAllowedItems) {
                    // Load all episodes if total is within INITIAL_LOAD_SIZE
                    totalEpisodeCount
                } else {
                    // Load INITIAL_LOAD_SIZE items for large series
                    maxAllowedItems
                }

                Logger.info("""
                    SeriesClipsPlayListDataSource.loadInitial:
                    - currentPlayingPosition: $currentPlayingPosition (0-based)
                    - totalEpisodeCount: $totalEpisodeCount
                    - PAGE_SIZE: $PAGE_SIZE
                    - INITIAL_LOAD_SIZE: $maxAllowedItems
                    - actualLimit: $actualLimit
                    - calculated initialOffset: $initialOffset (using INITIAL_LOAD_SIZE for centering)
                    - expected range: ${initialOffset + 1} to ${initialOffset + actualLimit}
                    - should load exactly: $actualLimit items
                """.trimIndent())

                // actualLimit is the smaller of totalEpisodeCount and 90. A 40-episode series
                // requests all 40 episodes; a 500-episode series requests 90, starting at
                // initialOffset.
                val (episodes, total) = fetchClipsWithTotal(initialOffset, actualLimit)

                Logger.info("""
                    SeriesClipsPlayListDataSource.fetchClipsWithTotal result:
                    - API returned: ${episodes.size} episodes
                    - totalCount from API: $total
                    - offset: $initialOffset, limit: $actualLimit
                """.trimIndent())

                Pair(episodes, total)
            }.getOrElse { throwable ->
                Logger.error(throwable)
                // Any failure during the initial fetch leaves an empty list with a total of 0 at
                // position 0, so the list shows no items.
                initialOffset = 0
                Pair(emptyList(), 0)
            }
        }

        // Update total count
        totalCount = total

        // Clear map for initial load
        loadedEpisodes.clear()

        // Store in map with proper position keys
        episodes.forEachIndexed { index, episode ->
            loadedEpisodes[initialOffset + index] = episode
        }

        // Update tracking variables
        if (episodes.isNotEmpty()) {
            // The bounds move only when items arrived; after an empty load they keep their
            // starting extremes.
            minLoadedPosition = initialOffset
            maxLoadedPosition = initialOffset + episodes.size - 1
        }

        initialLoaded = true

        Logger.info("""
            SeriesClipsPlayListDataSource.loadInitial completed:
            - loaded episodes: ${episodes.size}
            - total count: $totalCount
            - page size: $PAGE_SIZE
            - loadedEpisodes size: ${loadedEpisodes.size}
            - initialOffset: $initialOffset
            - position range: [$minLoadedPosition, $maxLoadedPosition]
            - isFullLoad: ${totalCount <= PAGE_SIZE}
        """.trimIndent())

        // Report the position only: the play list has no placeholders, and the form with a total
        // count rejects a first page (90 items) that is not a multiple of the page size (20)
        // unless it reaches the end.
        callback.onResult(episodes, initialOffset)
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<LocalEpisodeVO>
    ) {
        // PositionalDataSource에서는 startPosition과 loadSize 기반
        val data = runBlocking<List<LocalEpisodeVO>> {
            runCatching {
                val startPos = params.startPosition
                val loadSize = params.loadSize
                // endPos is exclusive: startPos 90 with loadSize 30 covers positions 90 through
                // 119.
                val endPos = startPos + loadSize

                Logger.info("""
                    SeriesClipsPlayListDataSource.loadRange:
                    - startPos: $startPos
                    - endPos: $endPos
                    - loadSize: $loadSize
                    - loadedEpisodes.size: ${loadedEpisodes.size}
                    - position range: [$minLoadedPosition, $maxLoadedPosition]
                    - initialOffset: $initialOffset
                    - totalCount: $totalCount
                """.trimIndent())

                // Validate position range
                if (startPos < 0) {
                    Logger.warn("Invalid startPos: $startPos")
                    return@runBlocking emptyList()
                }

                // Positions at or past totalCount are never requested. This also covers a failed
                // initial load, which leaves totalCount at 0.
                if (startPos >= totalCount) {
                    Logger.warn("Requested position $startPos is beyond total count $totalCount")
                    return@runBlocking emptyList()
                }

                // Calculate which positions we need to load
                val endPosClamped = minOf(endPos, totalCount)
                val positionsToLoad = mutableListOf<IntRange>()

                // Find gaps in loaded positions
                var gapStart = -1
                // Scans the clamped range and records each maximal run of uncached positions as a
                // half-open range. Example: positions 0–89 are cached, startPos is 80, loadSize is
                // 30 and totalCount is 200. Positions 80–89 are present, 90 opens a gap, and the
                // trailing check adds 90 until 110.
                for (position in startPos until endPosClamped) {
                    if (position !in loadedEpisodes) {
                        if (gapStart == -1) {
                            gapStart = position
                        }
                    } else if (gapStart != -1) {
                        positionsToLoad.add(gapStart until position)
                        gapStart = -1
                    }
                }
                // Closes a gap that runs to the end of the range; the loop records a gap only when
                // it meets a cached position.
                if (gapStart != -1) {
                    positionsToLoad.add(gapStart until endPosClamped)
                }

                // Load missing ranges from server
                for (range in positionsToLoad) {
                    val apiOffset = range.first
                    // range.last is inclusive, so adding 1 gives the gap length. For the gap 90
                    // until 110 with totalCount 200, the limit is min(20, 30, 110) = 20. A gap
                    // longer than PAGE_SIZE is requested only for its first PAGE_SIZE positions.
                    val apiLimit = minOf(range.last - range.first + 1, PAGE_SIZE, totalCount - apiOffset)

                    if (apiLimit <= 0) {
                        Logger.warn("Invalid apiLimit: $apiLimit for offset: $apiOffset")
                        continue
                    }

                    Logger.info("Loading missing data from server: apiOffset=$apiOffset, apiLimit=$apiLimit")

                    // The total in this response is discarded, so totalCount keeps the value from
                    // loadInitial.
                    val (episodes, _) = fetchClipsWithTotal(apiOffset, apiLimit)

                    // Store in map with proper position keys
                    episodes.forEachIndexed { index, episode ->
                        loadedEpisodes[apiOffset + index] = episode
                    }

                    // Update tracking variables
                    if (episodes.isNotEmpty()) {
                        minLoadedPosition = minOf(minLoadedPosition, apiOffset)
                        maxLoadedPosition = maxOf(maxLoadedPosition, apiOffset + episodes.size - 1)
                    }

                    Logger.info("Loaded ${episodes.size} new episodes at positions [$apiOffset, ${apiOffset + episodes.size - 1}]")
                }

                // Build result from map - extract episodes in the requested range
                val result = mutableListOf<LocalEpisodeVO>()
                // Positions still uncached after the fetches are skipped with a warning, so the
                // returned list can be shorter than the clamped range.
                for (position in startPos until endPosClamped) {
                    loadedEpisodes[position]?.let { episode ->
                        result.add(episode)
                    } ?: run {
                        Logger.warn("Missing episode at position $position after loading")
                    }
                }

                Logger.info("Returning ${result.size} episodes for range [$startPos, $endPosClamped)")
                result
            }.getOrElse { e ->
                Logger.error(e, "Error in loadRange")
                // Any failure, including one in a later gap's fetch, returns an empty page.
                // Episodes already stored from earlier gaps stay in loadedEpisodes.
                emptyList()
            }
        }
        callback.onResult(data)
    }

    companion object {
        /**
         * Upper bound on each fetch that loadRange makes; loadInitial uses its own 90-item limit.
         */
        private const val PAGE_SIZE = 30
    }

    /**
     * The paging library calls create for the first source and again after invalidation. Each new
     * source starts with an empty cache and centers on the same currentPlayingPosition and
     * totalEpisodeCount given here.
     */
    class EpisodeSourceFactory(
        private val channelNo: Int,
        private val seriesNo: Int,
        private val channelTypeCode: ChannelType,
        private val currentPlayingPosition: Int = 0,
        private val totalEpisodeCount: Int = 0
    ) : DataSource.Factory<Int, LocalEpisodeVO>() {
        /**
         * Holds the most recently created source. postValue allows create to run on any thread.
         */
        private val sourceLiveData = MutableLiveData<SeriesClipsPlayListDataSource>()

        override fun create(): DataSource<Int, LocalEpisodeVO> {
            val source = SeriesClipsPlayListDataSource(
                channelNo = channelNo,
                seriesNo = seriesNo,
                channelTypeCode = channelTypeCode,
                currentPlayingPosition = currentPlayingPosition,
                totalEpisodeCount = totalEpisodeCount
            )
            sourceLiveData.postValue(source)
            return source
        }
    }
}
