/*
 * Backs a weekly channel list: createPagedList builds a paged list from
 * WeeklyChannelDataSourceFactory with this model as its listener. The data source reports progress
 * back through onLoadStarted, onTotalCount, onEmptyResult and onError, which post to loadState and
 * totalCount. A bus listener added in init and removed in onCleared turns login, network and
 * reload events into retryEvent posts, and like updates into in-place changes of loaded items.
 */
package home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.event.ClickTab
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.ReloadContentEvent
import app.event3.LikeCountUpdate
import app.home.sort.SortOrder
import app.tracking.EventListener
import app.tracking.Tracker
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.WeeklyItemModel
import com.naver.naveraudio.legacy.enums.NetworkState
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import schedule.WeekDay
import ui.weekly.SubscribeData
import ui.weekly.WeeklyChannelDataSourceFactory
import ui.weekly.WeeklyChannelListener

class WeeklyContentViewModel(application: Application) : DisposableViewModel(application), WeeklyChannelListener {
    val dataSourceFactory = MutableLiveData<WeeklyChannelDataSourceFactory>()
    lateinit var pagedList: LiveData<PagedList<ViewHolderModel>>
        private set
    val itemsEvent = SingleLiveEvent<WeeklyItemModel>()
    val loadState = MutableLiveData<LoadState>()
    val retryEvent = SingleLiveEvent<Int>()
    val totalCount = MutableLiveData<Int>()
    val sortOrder = MutableLiveData<String>()
    val refreshing = MutableLiveData<Boolean>()
    val updateEvents = SingleLiveEvent<SubscribeData>()
    val refreshEvent = SingleLiveEvent<Boolean>()
    val scrollEvent = SingleLiveEvent<Int>()

    /**
     * Placeholders are off, the first load asks for 20 items, later pages hold 10, and the next
     * page is requested within 20 items of the end.
     */
    private val pagingConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setInitialLoadSizeHint(20)
        .setPageSize(10)
        .setPrefetchDistance(20)
        .build()

    fun triggerRefresh() {
        refreshEvent.value = true
    }

    // Re-posting the current retry value makes observers reload the list.
    private val busListener = object : EventListener {
        // Handlers run on a background thread unless marked MAIN, and every LiveData write here
        // uses postValue.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            retryEvent.postValue(retryEvent.value)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Retries only when a connection is back and the last load failed for lack of network.
            if (event.state != NetworkState.NONE && loadState.value == LoadState.NETWORK_ERROR) {
                retryEvent.postValue(retryEvent.value)
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onReloadContentEvent(event: ReloadContentEvent) {
            if (!event.tabs.contains(ClickTab.HOME_TAB_CONTENT_SERIAL_CHANNEL)) {
                return
            }

            retryEvent.postValue(retryEvent.value)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onSubscribeChangeEvent(event: LikeCountUpdate) {
            updateSubscription(event)
        }
    }

    init {
        Tracker.enqueue(busListener)
    }

    /**
     * Nothing is updated until createPagedList has run, because pagedList is lateinit. Only items
     * already in the loaded snapshot are matched.
     */
    fun updateSubscription(event: LikeCountUpdate) {
        if (!::pagedList.isInitialized) {
            return
        }
        pagedList.value?.snapshot()?.forEachIndexed { index, model ->
            (model as? WeeklyItemModel)?.also { itemModel ->
                if (itemModel.channelNo == event.count && itemModel.isSubscribed != event.isLike) {
                    itemModel.isSubscribed = event.isLike
                    itemModel.subscribedCount += if (event.isLike) {
                        1
                    } else {
                        -1
                    }

                    // Keeps the count from going negative: unsubscribing an item whose count is 0
                    // gives -1, which is reset to 0.
                    if (itemModel.subscribedCount < 0) {
                        itemModel.subscribedCount = 0
                    }

                    // The index tells observers which position changed, and the return stops at
                    // the first matching item.
                    scrollEvent.postValue(index)

                    return
                }
            }
        }
    }

    override fun onTotalCount(count: Int) {
        totalCount.postValue(count)
        // postValue delivers only the latest pending value, so for a count of 0 observers may see
        // just EMPTY_CONTENT and never LOAD_PARTIAL.
        loadState.postValue(LoadState.LOAD_PARTIAL)

        if (count == 0) {
            loadState.postValue(LoadState.EMPTY_CONTENT)
        }
    }

    override fun onLoadStarted() {
        loadState.postValue(LoadState.LOADING)
    }

    override fun onEmptyResult() {
        loadState.postValue(LoadState.COMPLETED)
    }

    override fun onError(ex: Throwable) {
        loadState.postValue(LoadState.NETWORK_ERROR)
    }

    fun createPagedList(): LiveData<PagedList<ViewHolderModel>> {
        // With no sort order set, BY_EPISODE_UPDATE is used; a factory held in dataSourceFactory
        // is reused, otherwise a new one for today is built.
        val order = sortOrder.value ?: SortOrder.BY_EPISODE_UPDATE.key
        val factory = dataSourceFactory.value ?: WeeklyChannelDataSourceFactory(
            viewModelScope, WeekDay.TODAY, order, itemsEvent, updateEvents, this
        )

        // Each call replaces pagedList with a new LiveData, so updateSubscription works on the
        // list from the latest call.
        pagedList = LivePagedListBuilder(factory, pagingConfig).build()
        return pagedList
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the bus listener added in init, pairing the enqueue there.
        Tracker.dequeue(busListener)
    }
}
