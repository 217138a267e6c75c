/*
 * Serves a ranked episode list to a paged list, one window of ranks at a time, requested by offset
 * and limit with an optional category. Each load fetches the ranking page, then fills a shared
 * play-count cache and reads like states, and builds one row model per episode from all three.
 * Loads run as coroutines on the main dispatcher under a supervisor job, and the custom handler
 * logs whatever escapes them. The haveFooter flag lives across loads: it is set when the row
 * ranked totalCount arrives and a dated footer is appended, and cleared by the next load that
 * brings back no rows.
 */
package com.naver.naveraudio.ads.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audio.ui.LoadState
import app.live.ModelProviderManager
import app.network.getAudioClipApi
import app.network.getNaverLikeApi
import app.playcount.PlayCountFactory
import app.playcount.PrefetchQueue
import app.playrecord.PlayRecordController
import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.ads.components.FooterModel
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.LikeEpisodeParam
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import com.naver.naveraudio.network.api.response.TopRankEpisodesResponse
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import playback.log.Logger2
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
import livedata.SingleLiveEvent
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ClipRankingDataSource(
    private val liveData: SingleLiveEvent<ContentsRankingModel>?,
    private val moreClickEvent: SingleLiveEvent<LocalEpisodeVO>?,
    private val contentState: MutableLiveData<LoadState>?,
    private val categoryNo: Int = -1,
    parent: Job? = null,
    private val listInfo: SingleLiveEvent<RankingTabDataSourceFactory.Info>? = null,
) : PositionalDataSource<ViewHolderModel>(), CoroutineScope {

    /**
     * Because the handler is part of this context, an exception escaping a launched load is logged
     * instead of being rethrown. The getter reads job and handler at call time, so their later
     * declaration order does not matter.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + handler
    private var haveFooter = false
    /**
     * Cancelling the parent cancels every running load, and a failed load does not cancel the
     * others.
     */
    private val job = SupervisorJob(parent)
    private val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Unknown-host errors, which occur when the host cannot be resolved, are logged only
            // as warnings. Every other error is logged as an error.
            if (exception is UnknownHostException) {
                Logger2.w("UnknownHostException: ${exception.message}")
            } else {
                Logger2.e(exception)
            }
        }
    }

    private val playCountHelper: PrefetchQueue by lazy { PlayCountFactory.create() }
    private val episodeModelProvider: PlayRecordController =
        ModelProviderManager.INSTANCE.get(PlayRecordController::class.java)

    private suspend fun fetchEpisodes(offset: Int, limit: Int): Pair<TopRankEpisodesResponse, List<ViewHolderModel>> {
        val rankEpisodeParam =
            if (categoryNo == -1) {
                mapOf("offset" to offset.toString(), "limit" to limit.toString())
            } else {
                mapOf(
                    "offset" to offset.toString(),
                    "limit" to limit.toString(),
                    "categoryNo" to categoryNo.toString()
                )
            }
        val response: TopRankEpisodesResponse = try {
            withContext(Dispatchers.IO) {
                getAudioClipApi().getRankEpisodes(rankEpisodeParam).await()
            }
        } catch (e: Throwable) {
            // After the error state is posted, the exception is rethrown. It escapes the launched
            // load to the handler, so that load's paging callback is never invoked.
            contentState?.postValue(LoadState.NETWORK_ERROR)
            throw e
        }
        // Play counts must be stored in playCountHelper before the rows are built, because
        // createContentsRankingModel reads them from that cache rather than from this response.
        val playCountDeferred = coroutineScope {
            async { fetchPlayCount(response) }
        }
        val likeStates = fetchLikeState(response)

        playCountDeferred.await()

        // The index is passed along so each episode's like state is picked by position. This
        // relies on the like response keeping the request's order.
        val holderModels: MutableList<ViewHolderModel> = response.episodes.asSequence().mapIndexed { index, episode ->
            createContentsRankingModel(
                episode, likeStates, offset, index
            )
        }.toMutableList()
        listInfo?.postValue(
            RankingTabDataSourceFactory.Info(
                response.rankTimestamp, response.totalCount
            )
        )

        when {
            haveFooter && holderModels.isEmpty() -> {
                // The footer was already appended to the last page, so nothing more is listed after it.
                haveFooter = false
                return Pair(response, emptyList())
            }
            else -> {
                // Example: totalCount 100, offset 80, 20 episodes. The last row gets rankingNo 80
                // + 20 = 100, which matches, so the footer is added once. Its date is
                // rankTimestamp minus one day.
                if ((holderModels.lastOrNull() as? ContentsRankingModel)?.rankingNo == response.totalCount && !haveFooter) {
                    val footer = FooterModel().apply {
                        footerLine1 = DateUtils2.formatDate(
                            ResourceUtils.getString5(R.string.template_ranking_timestamp),
                            response.rankTimestamp - TimeUnit.DAYS.toMillis(1),
                        ).orEmpty()
                    }
                    holderModels.add(footer)
                    haveFooter = true
                }
                return Pair(response, holderModels)
            }
        }
    }

    /**
     * Like keys are built in episode order. On any failure the error goes to the handler and an
     * empty list is returned, so rows keep their default like count and liked state.
     */
    private suspend fun fetchLikeState(rankEpisodesResponse: TopRankEpisodesResponse): List<LikeInfoResponse> {
        val likeTokens = rankEpisodesResponse.episodes.asSequence()
            .map { EpisodeKey(it.channelNo, it.episodeNo) }.toList()
        val params = mapOf("q" to LikeEpisodeParam.buildParams(likeTokens))
        return try {
            withContext(Dispatchers.IO) {
                getNaverLikeApi().getLikeEpisodeInfoCollection(params)
                    .await().contents
            }.orEmpty()
        } catch (error: Throwable) {
            handler.handleException(coroutineContext, error)
            emptyList()
        }
    }

    /**
     * Sends a comma-joined id list, for example ids a and b become "a,b". The result is stored
     * through playCountHelper.updatePlayCounts. A failure is only logged, and rows then show a
     * play count of 0.
     */
    suspend fun fetchPlayCount(
        rankEpisodesResponse: TopRankEpisodesResponse,
    ) {
        val stringBuilder = StringBuilder()
        rankEpisodesResponse.episodes.forEach {
            stringBuilder.append(it.audioId)
            stringBuilder.append(',')
        }
        // Drop the trailing comma.
        if (stringBuilder.isNotEmpty()) {
            // Cutting the length to lastIndex drops exactly the final character, the comma. With
            // no episodes the builder is empty and is left as it is.
            stringBuilder.setLength(stringBuilder.lastIndex)
        }
        val params = mapOf("audioIds" to stringBuilder.toString())
        try {
            withContext(Dispatchers.IO) {
                getAudioClipApi().getPlaybackCount(params)
                    .map(playCountHelper::updatePlayCounts)
                    .await()
            }
        } catch (e: Throwable) {
            handler.handleException(coroutineContext, e)
        }
    }

    fun createContentsRankingModel(
        episode: EpisodeVO,
        likeStates: List<LikeInfoResponse>,
        offset: Int,
        index: Int
    ): ContentsRankingModel {
        val contentsRankingModel = ContentsRankingModel()
        contentsRankingModel.imageShape = "SQUARE"
        contentsRankingModel.approvalTimestamp = episode.approvalTimestamp
        contentsRankingModel.channelNo = episode.channelNo
        contentsRankingModel.episodeNo = episode.episodeNo
        contentsRankingModel.title = episode.episodeTitle
        contentsRankingModel.title2 =
            episode.channelName
        contentsRankingModel.image.url = episode.imageUrl
        // A stored local record is used when one exists; otherwise a new one is built from the
        // response episode.
        contentsRankingModel.localEpisodeVO = episodeModelProvider.findLocalEpisode(
            contentsRankingModel.channelNo, contentsRankingModel.episodeNo
        )
            .execute()
            ?: LocalEpisodeVO.newInstance(episode, contentsRankingModel.channelNo, episode.channelName.orEmpty())
        // Ranks are 1-based while positions are 0-based. For example, offset 20 and index 0 give
        // rankingNo 21 and position 20.
        contentsRankingModel.rankingNo = offset + (index + 1)
        val playCountInfo = playCountHelper.getPlayCount(episode.audioId)
        contentsRankingModel.playCount = playCountInfo?.count ?: 0L
        likeStates.getOrNull(index)?.also {
            contentsRankingModel.likeCount = it.parseLikeCount()
            contentsRankingModel.isLiked = it.parseLike()
        }
        contentsRankingModel.playTimeMillisec = episode.playTimeMillisec
        contentsRankingModel.clickedLiveData = liveData
        contentsRankingModel.moreClickedLiveData = moreClickEvent
        contentsRankingModel.position = offset + index
        // Badges are posted asynchronously. The download badge comes before the live badge when
        // both apply.
        contentsRankingModel.badgeIds.postValue(
            makeBadges(
                contentsRankingModel.localEpisodeVO?.downloadState?.isCompletedState() ?: false,
                episode.isFromLive
            )
        )
        return contentsRankingModel
    }


    private fun makeBadges(isDownloaded: Boolean, isFromLive: Boolean): List<Int> {
        val badges = mutableListOf<Int>()
        if (isDownloaded) {
            badges.add(R.drawable.ic_down_38_x_14)
        }

        if (isFromLive) {
            badges.add(R.drawable.ic_live_ended_badge)
        }

        return badges
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<ViewHolderModel>
    ) {
        contentState?.postValue(LoadState.LOADING)
        launch {
            val (rankEpisodes, models) = fetchEpisodes(0, params.requestedLoadSize)
            // The third argument to onResult is the list's total size. A short first page means
            // the whole list is already here, so total = models.size. Otherwise total is
            // totalCount + 1, which leaves one slot for the footer; for example, 100 ranks give
            // 101.
            val lastKey = if (models.size < params.requestedLoadSize) {
                models.size
            } else {
                rankEpisodes.totalCount + 1
            }
            // This runs only if fetchEpisodes did not throw, so COMPLETED is never posted after
            // NETWORK_ERROR for the same load.
            callback.onResult(models, 0, lastKey)
            contentState?.postValue(LoadState.COMPLETED)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<ViewHolderModel>) {
        launch {
            // A range that starts past the footer returns an empty list and clears haveFooter
            // inside fetchEpisodes.
            val (_, models) = fetchEpisodes(params.startPosition, params.loadSize)
            callback.onResult(models)
        }
    }
}
