/*
 * Pages the weekly schedule channel list from the network into view holder models for a positional
 * paged list. The initial load and later range loads send the same query, differing only in offset
 * and limit. They run the request on the IO dispatcher and build the items back on the main
 * thread. Results, totals and the first empty range are reported through the listener. Failures
 * reach the listener through the exception handler.
 */
package ui.weekly

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.network.getAudioClipApi
import app.util.getString
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.FooterModel
import com.naver.naveraudio.ads.components.WeeklyItemModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import schedule.WeekDay

/**
 *  PageList용 DataSource
 */
class WeeklyChannelDataSource(private val scope: CoroutineScope,
        val weekDay: WeekDay,
        val sortKey: String,
        val channelClickLiveData: MutableLiveData<WeeklyItemModel>,
        val subscribeLiveData: MutableLiveData<SubscribeData>,
        val listener: WeeklyChannelListener) : PositionalDataSource<ViewHolderModel>() {

    /**
     * Set once the end footer has been emitted, so only the first empty range of this source
     * instance gets a footer.
     */
    private var footerShown = false
    /**
     * Built with this source so that failures reach its listener.
     */
    private val exceptionHandler = DataSourceExceptionHandler(this)

    private val coroutineContext: CoroutineContext // 멤버 변수로 사용하기 위한 getter로 정의
        get() = Dispatchers.Main + exceptionHandler

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<ViewHolderModel>) {
        // Called synchronously, before the request is launched.
        listener.onLoadStarted()

        scope.launch(coroutineContext){
            val startPosition = params.requestedStartPosition
            val pageSize = params.requestedLoadSize
            // Offset and limit come straight from the paging params, so an initial request for 60
            // items from position 0 sends offset 0 and limit 60.
            val map = mapOf("offset" to startPosition.toString(),
                    "limit" to pageSize.toString(),
                    "day" to weekDay.dayValue(),
                    "type" to "progress",
                    "sortKey" to sortKey
            )
            // Only the network call runs on IO, and the coroutine resumes on the main dispatcher
            // afterwards. A thrown error ends the coroutine here and goes to the exception
            // handler.
            val result = withContext(Dispatchers.IO) { getAudioClipApi().getScheduleChannels(map).await() }

            val size = result.channels.size
            val list = ArrayList<ViewHolderModel>(size)

            // Each channel becomes one item, with a null name, provider name or image URL turned
            // into an empty string. Every item shares the same click and subscribe LiveData, so
            // their events surface in one place.
            for (vo in result.channels) {
                val wim = WeeklyItemModel().also {
                    it.title1 = vo.channelName ?: ""
                    it.title2 = vo.cpName ?: ""
                    it.imageUrl = vo.imageUrl ?: ""
                    it.subscribedCount = vo.subscribedCount
                    it.isSubscribed = vo.isSubscribed
                    it.channelNo = vo.channelNo
                    it.isNew = vo.isNewChannel
                    it.channelClickLiveData = channelClickLiveData
                    it.subscribeLiveData = subscribeLiveData
                    it.recentlyApprovalEpisodeTimestamp = vo.recentEpisodeApprovalTimestamp

                    // Fixed tracking labels for this screen, category and action.
                    it.aceScreen = "schedule_v2"
                    it.aceCategory = "list"
                    it.aceAction = "channel"
                }
                list.add(wim)
            }

            // The listener receives the server's raw total even when the paging total below is cut
            // short.
            listener.onTotalCount(result.totalCount)

            // A short page is taken as the end of the data. With pageSize 20 and 7 channels
            // returned from start 40, the total becomes 47. A full page uses the server's total
            // instead.
            val resultTotal = if (list.size < pageSize)
                startPosition + list.size
            else
                result.totalCount

            // Items are placed starting at the requested start position.
            callback.onResult(list, startPosition, resultTotal)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<ViewHolderModel>) {
        scope.launch(coroutineContext) {
            val startPosition = params.startPosition
            val loadCount = params.loadSize

            // Same query as the initial load, using the range's offset and count.
            val map = mapOf("offset" to startPosition.toString(),
                    "limit" to loadCount.toString(),
                    "day" to weekDay.dayValue(),
                    "type" to "progress",
                    "sortKey" to sortKey
            )

            val result = withContext(Dispatchers.IO) { getAudioClipApi().getScheduleChannels(map).await() }
            val size = result.channels.size
            val list = ArrayList<ViewHolderModel>(size)

            for (vo in result.channels) {
                val wim = WeeklyItemModel().also {
                    it.title1 = vo.channelName ?: ""
                    it.title2 = vo.cpName ?: ""
                    it.imageUrl = vo.imageUrl ?: ""
                    it.subscribedCount = vo.subscribedCount
                    it.isSubscribed = vo.isSubscribed
                    it.channelNo = vo.channelNo
                    it.isNew = vo.isNewChannel
                    it.channelClickLiveData = channelClickLiveData
                    it.subscribeLiveData = subscribeLiveData
                    it.recentlyApprovalEpisodeTimestamp = vo.recentEpisodeApprovalTimestamp

                    it.aceScreen = "schedule_v2"
                    it.aceCategory = "list"
                    it.aceAction = "channel"
                }
                list.add(wim)
            }

            // 마지막임을 알리는 footer 표시
            if(!footerShown && list.isEmpty()) {
                // A single footer item stands in for the empty range, and the listener is told the
                // result was empty.
                callback.onResult(listOf(FooterModel().also {
                    it.footerLine1 = getString(R.string.schedule_channel_footer)
                }))
                listener.onEmptyResult()
                footerShown = true
            }else {
                // Non-empty ranges pass through as they are, and so do empty ones once the footer
                // has been shown.
                callback.onResult(list)
            }

        }
    }
}
