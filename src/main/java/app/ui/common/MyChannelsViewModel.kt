/*
 * Holds the sort order for a channel list and exposes a LiveData of paged ChannelVO lists built
 * from ChannelDataSourceFactory. setSortType records a tracking event, stores the new order and
 * invalidates the current source, so LivePagedListBuilder asks the factory for a new source that
 * reads the new order.
 */
package app.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.home.sort.SortOrder
import playback.log.Logger2
import app.util2.EventTracker
import com.naver.naveraudio.legacy.vo.ChannelVO
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class MyChannelsViewModel : ViewModel(), CoroutineScope {

    private val scope = SupervisorJob()
    private val exceptionHandler = ViewModelErrorHandler()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope + exceptionHandler

    private val sortLiveData = MutableLiveData<SortOrder>(SortOrder.BY_CHANNEL_UPDATE)
    private val countLiveData = MutableLiveData<Int>()

    /**
     * Each source reads sortLiveData at every load, so changing its value changes the order of
     * later loads.
     */
    private val factory = ChannelDataSourceFactory(sortLiveData)
    private val pagedList :LiveData<PagedList<ChannelVO>>

    /**
     * With pageCount 30, the initial and later loads each request 30 items, and a new load starts
     * when access comes within 10 items of the loaded end.
     */
    private val pagedListConfig: PagedList.Config = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setInitialLoadSizeHint(pageCount)
        .setPageSize(pageCount)
        .setPrefetchDistance(prefetchDistance).build()

    init {
        pagedList = LivePagedListBuilder<Int, ChannelVO>(factory, pagedListConfig).build()
    }


    fun getPagedList(): LiveData<PagedList<ChannelVO>> {
        return pagedList
    }

    fun getCountLiveData(): MutableLiveData<Int> {
        return countLiveData
    }

    fun setSortType(type: SortOrder) {
        val sortName = when (type) {
            SortOrder.BY_CHANNEL_UPDATE -> "recent"
            SortOrder.BY_CHANNEL_NAME -> "alphabetize"
            else -> return
        }
        EventTracker.trackEventChecked("my_channel", "category list", sortName)

        // Set before invalidating; setValue on the main thread takes effect at once, so the next
        // source sees the new order.
        sortLiveData.value = type
        // Invalidate the current source so the list reloads with the new sort order.
        factory.getSourceLiveData().value?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels coroutines launched in this scope; the factory gets no parent job here, so its
        // sources use their own jobs.
        scope.cancel()
    }

    class ViewModelErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }

    companion object {
        private const val pageCount = 30
        private const val prefetchDistance = pageCount / 3
    }

}
