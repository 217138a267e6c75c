/*
 * Loads a channel's series list page by page and exposes it to the UI through LiveData. Each
 * request sends offset, limit and the sort keys for the current order, runs on the IO dispatcher
 * in the view model's own scope, and posts the result to seriesResponse. Toggling the order
 * reloads at once, and clicks and refreshes go out as one-shot events.
 */
package app.channel.series

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import playback.log.Logger2
import app.network.getAudioClipApi
import app.util2.EventTracker
import com.naver.naveraudio.legacy.vo.SeriesVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.SeriesResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import livedata.SingleLiveEvent

class ChannelSeriesTabViewModel(val channelNo: Int) : ViewModel(), CoroutineScope {

    /**
     * True when the latest requestSeries call used an offset other than lastOffset, so observers
     * can tell paging from a reload.
     */
    var offsetChanged = false
        private set
    private var lastOffset = 0

    val seriesResponse = MutableLiveData<SeriesResponse>()

    var order = SeriesOrder.UPDATE
        private set

    /**
     * Both orders sort descending; only the key differs, episode approval time or episode count.
     */
    private fun applySortParams(params: BaseApiParams, order: SeriesOrder) {
        when (order) {
            SeriesOrder.UPDATE -> {
                params.apply {
                    put("sortType", "DESC")
                    put("sortKey", "episodeApprovalYmdt")
                }
            }
            SeriesOrder.MANY -> {
                params.apply {
                    put("sortType", "DESC")
                    put("sortKey", "episodeCount")
                }
            }
        }
    }

    /**
     * The SupervisorJob keeps one failed request from cancelling the others, and the handler logs
     * failures instead of letting them crash.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler
    private val job = SupervisorJob()
    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler)
    /**
     * A failed network await is only logged, so seriesResponse keeps its previous value.
     */
    private class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key)
        : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger2.d(exception.toString())
            }
    }

    /**
     * Returns this view model whatever class is asked for; the cast holds only when the provider
     * requests this type.
     */
    class ChannelSeriesViewModelFactory(private val channelNo: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChannelSeriesTabViewModel(channelNo) as T
        }
    }

    /**
     * refresh() only emits this; observers decide what to reload.
     */
    val refreshEvent = SingleLiveEvent<Boolean>()

    val seriesClickEvent = SingleLiveEvent<SeriesVO>()

    fun onSeriesClick(item: SeriesVO, position: Int) {
        EventTracker.trackEventChecked("series", "series_view", "series")
        this.seriesClickEvent.value = item
    }

    fun refresh() {
        refreshEvent.value = true
    }

    fun requestPage(offset: Int, limit: Int) {
        requestSeries(offset, limit)
    }

    /**
     * Order is set before requesting so that applySortParams picks up the new sort keys; the
     * reload uses lastOffset with a fixed limit of 50.
     */
    private fun changeOrder(newOrder: SeriesOrder) {
        val sortName = if (newOrder == SeriesOrder.MANY) "many_clip_order" else "recent order"
        this.order = newOrder
        requestSeries(lastOffset, 50)
        EventTracker.trackEventChecked("series", "series_view", sortName)
    }

    /**
     * Flips the order, reloads and returns the new order, e.g. UPDATE returns MANY.
     */
    fun toggleOrder(): SeriesOrder {
        when(this.order) {
            SeriesOrder.UPDATE -> {
                changeOrder(SeriesOrder.MANY)
                this.order = SeriesOrder.MANY
            }
            SeriesOrder.MANY -> {
                changeOrder(SeriesOrder.UPDATE)
                this.order = SeriesOrder.UPDATE
            }
        }
        return this.order
    }

    fun requestSeries(offset: Int, limit: Int) {
        val params = BaseApiParams.create().apply {
            put("offset", offset)
            put("limit", limit)

            applySortParams(this, order)
        }

        offsetChanged = offset != lastOffset

        // Runs off the main thread, hence postValue rather than a direct value assignment.
        launch(context = Dispatchers.IO) {
            val response = getAudioClipApi().getSeries(
                    channelNo,
                    params)
                    .await()

            seriesResponse.postValue(response)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any request still in flight once the view model is discarded.
        job.cancel()
    }
}
