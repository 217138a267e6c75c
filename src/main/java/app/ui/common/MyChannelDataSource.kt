/*
 * Loads pages of channels for a paged list by calling CpChannelDataSource.getChannels in
 * coroutines on Dispatchers.IO and passing the awaited results to the paging callbacks. The sort
 * is read from the shared LiveData at each load, so a source created after a sort change uses the
 * new order. Any exception thrown by a load goes to ChannelErrorHandler.
 */
package app.ui.common

import androidx.lifecycle.LiveData
import androidx.paging.PositionalDataSource
import app.home.sort.SortOrder
import app.util2.ToastUtils
import playback.log.Logger2
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.login.cp.CpChannelDataSource
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class MyChannelDataSource(type: LiveData<SortOrder>, parent: Job? = null) : PositionalDataSource<ChannelVO>(), CoroutineScope {

    private val sortType: LiveData<SortOrder> = type
    /**
     * Child of parent, so cancelling parent stops running loads; as a supervisor, one failed load
     * does not cancel the others.
     */
    private val scope = SupervisorJob(parent)
    private val exceptionHandler = ChannelErrorHandler()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + scope + exceptionHandler

    private val source = CpChannelDataSource(parent)

    private fun getSortType(): CpChannelDataSource.SortType {
        // Only BY_CHANNEL_NAME maps to ASC; every other value, null included, maps to DESC.
        return if (sortType.value == SortOrder.BY_CHANNEL_NAME) {
            CpChannelDataSource.SortType.ASC
        } else {
            CpChannelDataSource.SortType.DESC
        }
    }

    override fun loadInitial(params: PositionalDataSource.LoadInitialParams, callback: PositionalDataSource.LoadInitialCallback<ChannelVO>) {
        launch {
            // Example: a null sort value gives Sort(BY_CHANNEL_UPDATE, DESC); BY_CHANNEL_NAME
            // gives Sort(BY_CHANNEL_NAME, ASC).
            val sort = sortType.value ?: SortOrder.BY_CHANNEL_UPDATE
            val type = getSortType()
            val sortOption = CpChannelDataSource.Sort(sort, type)
            // await suspends until the Rx result arrives and rethrows its error, which then
            // reaches exceptionHandler.
            val data = source.getChannels(params.requestedStartPosition, params.pageSize, sortOption).await()
            // No total count is given, which PositionalDataSource accepts when placeholders are
            // off, as MyChannelsViewModel configures.
            callback.onResult(data, params.requestedStartPosition)
        }
    }

    override fun loadRange(params: PositionalDataSource.LoadRangeParams, callback: PositionalDataSource.LoadRangeCallback<ChannelVO>) {
        launch {
            val sort = sortType.value ?: SortOrder.BY_CHANNEL_UPDATE
            val type = getSortType()
            val sortOption = CpChannelDataSource.Sort(sort, type)
            // Fetches loadSize items from startPosition with the same sort rules as the initial
            // load.
            val data = source.getChannels(params.startPosition, params.loadSize, sortOption).await()
            callback.onResult(data)
        }
    }

    class ChannelErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Failed loads are logged and shown as a toast here, and their callback is never called.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
            ToastUtils.showToastResource(ApiErrorUtils.resolveErrorMsgResId(ApiErrorUtils.handleError(exception)))
        }
    }
}
