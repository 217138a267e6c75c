/*
 * Pages ranked channels from the audio clip API into ViewHolderModel rows for the paging library.
 * loadInitial and loadRange both launch on an IO coroutine scope and call fetchRankingChannels.
 * That method maps each channel to a ContentsRankingModel, posts the rank timestamp and total
 * count to listInfo, and appends a FooterModel once the last rank is reached. contentState moves
 * to LOADING and then COMPLETED, or to NETWORK_ERROR through the exception handler. The haveFooter
 * flag is shared across loads so that a later load past the end returns no rows.
 */
package com.naver.naveraudio.ads.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.audio.ui.LoadState
import app.network.getAudioClipApi
import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.ads.components.FooterModel
import com.naver.naveraudio.network.api.response.ChannelRankingResponse
import playback.log.Logger2
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import livedata.SingleLiveEvent

class ChannelRankingDataSource(
    private val clickedItem: SingleLiveEvent<ContentsRankingModel>?,
    private val contentState: MutableLiveData<LoadState>?,
    private val categoryNo: Int = -1,
    parent: Job? = null,
    private val listInfo: SingleLiveEvent<RankingTabDataSourceFactory.Info>? = null
) : PositionalDataSource<ViewHolderModel>(),
    CoroutineScope {

    /**
     * The SupervisorJob is tied to the optional parent, so cancelling the parent cancels these
     * loads. One failed load does not cancel the others.
     */
    private val job: CompletableJob = SupervisorJob(parent)
    /**
     * An uncaught load failure is logged and posted as NETWORK_ERROR. The paging callback is then
     * never called for that load.
     */
    private val handler = CoroutineExceptionHandler { _, exception ->
        Logger2.e(exception)
        contentState?.postValue(LoadState.NETWORK_ERROR)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job + handler

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<ViewHolderModel>
    ) {
        contentState?.postValue(LoadState.LOADING)

        launch {
            val (response, list) = fetchRankingChannels(
                0,
                params.requestedLoadSize
            )
            // A short first page means the whole list fits, so its size becomes the count.
            // Otherwise totalCount plus one leaves room for the footer row. For example, with 20
            // requested, 6 channels plus a footer give 7; a full 20 with totalCount 100 gives 101.
            val count = if (list.size < params.requestedLoadSize) list.size
                else response.totalCount + 1
            callback.onResult(list, 0, count)
            contentState?.postValue(LoadState.COMPLETED)
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<ViewHolderModel>
    ) {
        launch {
            val (_, list) = fetchRankingChannels(params.startPosition, params.loadSize)
            callback.onResult(list)
        }
    }

    /**
     * Marked volatile because loads run on IO threads. It is set whenever a footer is appended.
     */
    @Volatile
    private var haveFooter = false
    private suspend fun fetchRankingChannels(
        offset: Int,
        limit: Int
    ): Pair<ChannelRankingResponse, List<ViewHolderModel>> {
        // A categoryNo of -1 means no category filter, so the categoryNo parameter is left out of
        // the request.
        val paramMap = categoryNo.takeUnless { it == -1 }?.let {
            mapOf(
                "offset" to offset.toString(),
                "limit" to limit.toString(),
                "categoryNo" to categoryNo.toString()
            )
        } ?: mapOf(
            "offset" to offset.toString(),
            "limit" to limit.toString()
        )
        val response = getAudioClipApi().getRankingChannels(paramMap).await()
        val data = ArrayList<ViewHolderModel>(response.topRankedChannels.mapIndexed { index, onAir ->
            ContentsRankingModel().apply {
                rankingNo = onAir.rankNo
                title = onAir.channelName ?: ""
                title2 = onAir.cpName ?: ""
                image.url = onAir.imageUrl ?: ""
                channelNo = onAir.channelNo
                approvalTimeStamp = onAir.recentEpisodeApprovalTimestamp
                clickedLiveData = clickedItem
                subscribedCount = onAir.subscribedCount
                // position is the absolute row index. For example, the third channel of a load at
                // offset 20 gets 22.
                position = index + offset
            }
        })

        listInfo?.postValue(RankingTabDataSourceFactory.Info(response.rankTimestamp, response.totalCount))

        // Once a footer has been sent, a load starting past the last row returns no rows so the
        // footer stays last, and the flag is reset.
        if (haveFooter && offset >= response.totalCount) {
            haveFooter = false
            return response to emptyList()
        }

        // The footer follows the channel whose rankNo equals totalCount, taken as the last rank.
        // It is also added when the response has no channels.
        if (response.topRankedChannels.isEmpty() || response.topRankedChannels.last().rankNo == response.totalCount) {
            val model = FooterModel().apply {
                // The footer text formats the day before rankTimestamp with the
                // template_ranking_timestamp string. It falls back to empty if formatting gives
                // null.
                footerLine1 =
                    DateUtils2.formatDate(
                        ResourceUtils.getString(R.string.template_ranking_timestamp),
                        response.rankTimestamp - TimeUnit.DAYS.toMillis(
                            1
                        )
                    )
                        ?: ""
            }
            data.add(model)
            haveFooter = true
        }
        return response to data
    }
}
