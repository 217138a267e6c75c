/*
 * Drives a channel ranking screen: a paged ranking list, a category bar with an added "all" entry,
 * a date title and a total count. Network and reload events, plus the constructor, either load the
 * categories or re-post the current category. A posted category sets the data source factory's
 * category number and invalidates its current source, so paging reloads for that category. The
 * factory shares job, loadState, contentsRanking and rankingInfo with this class, and rankingInfo
 * feeds the title and count. The event listener and the forever observers added in init are
 * removed in onCleared.
 */
package channel.ranking

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.category2.SimpleCategoryInfo
import app.event.ClickTab
import app.event.NetworkChangeEvent
import app.event.ReloadContentEvent
import app.event3.LikeCountUpdate
import app.ext.toLiveData
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.getAudioClipApi
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.ads.paging.RankingTabDataSourceFactory
import com.naver.naveraudio.ads.paging.Tab
import com.naver.naveraudio.legacy.enums.NetworkState
import playback.log.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ChannelRankingViewModel(application: Application) : DisposableViewModel(application), CoroutineScope {
    /**
     * Built on each access, so it can read job and exceptionHandler even though they are declared
     * below. Coroutines run on the main dispatcher, and the SupervisorJob keeps one failed child
     * from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler

    private val job = SupervisorJob()
    private val exceptionHandler = ExceptionLogger()
    private val rankingInfo = SingleLiveEvent<RankingTabDataSourceFactory.Info>()
    val contentsRanking = SingleLiveEvent<ContentsRankingModel>()
    val loadState = MutableLiveData<LoadState>()
    var changedPosition = MutableLiveData<Int>()
        private set
    var selectedCategory = SingleLiveEvent<SimpleCategoryInfo>()
        private set

    private val categoryIndexSubject = BehaviorSubject.create<Int>()
    val selectedIndex = categoryIndexSubject.toLiveData()

    /**
     * Receives the same job that onCleared cancels.
     */
    private val dataSourceFactory = RankingTabDataSourceFactory(contentsRanking, null, loadState, null, job, Tab.CHANNEL, rankingInfo)

    /**
     * The first load asks for 20 items and later pages for 10. A new page is requested within 20
     * items of the end. With no placeholders, the list holds only loaded items.
     */
    private val pagedListConfig: PagedList.Config = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setInitialLoadSizeHint(20)
        .setPageSize(10)
        .setPrefetchDistance(20)
        .build()

    val pagedList: LiveData<PagedList<ViewHolderModel>> = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()

    val categories = MutableLiveData<List<SimpleCategoryInfo>>()
    private val loading = MutableLiveData<Boolean>()

    /**
     * Each category list gets a new "all" entry at index 0, so every index here is one higher than
     * in categories.
     */
    val categoryList: LiveData<List<SimpleCategoryInfo>> = categories.map(PrependAllCategory)
    val categoryClickListener: (SimpleCategoryInfo, Int) -> Unit = { categoryInfo, index ->
        Logger2.d("$categoryInfo, $index")
        selectCategory(categoryInfo)
    }
    val categoryTitle: LiveData<String> = rankingInfo.map(YesterdayDateMapper)

    val rankingCount: LiveData<Int> = rankingInfo.switchMap(RankingCountMapper)

    /**
     * Kept in fields so the same instances can be removed in onCleared.
     */
    private val selectedCategoryObserver = Observer<SimpleCategoryInfo> { onCategorySelected(it) }
    private val categoriesObserver = Observer<List<SimpleCategoryInfo>?> { onCategoriesChanged(it) }

    private val eventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any state other than NONE counts as connected and starts a load. Handlers run on a
            // background thread, which is why the paths they reach use postValue.
            checkNetworkStatus(event.state != NetworkState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onReloadContentEvent(event: ReloadContentEvent) {
            if (!event.tabs.contains(ClickTab.HOME_TAB_CONTENT_RANKING)) {
                return
            }

            reloadRanking()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSubscribeChangeEvent(event: LikeCountUpdate) {
            updateSubscribed(event = event)
        }
    }

    init {
        Tracker.enqueue(eventListener = eventListener)

        checkNetworkStatus()

        // observeForever must run on the main thread. These observers have no lifecycle and stay
        // active until onCleared removes them.
        selectedCategory.observeForever(selectedCategoryObserver)
        categoryList.observeForever(categoriesObserver)
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(eventListener = eventListener)
        job.cancel()
        selectedCategory.removeObserver(selectedCategoryObserver)
        categoryList.removeObserver(categoriesObserver)
    }

    private fun loadCategories() = launch {
        // A failed request falls back to an empty category list
        val categories = try {
            getAudioClipApi().getRankingCategories()
        } catch (e: Exception) {
            Logger2.w("[initCategories] ${e.message}")
            emptyList()
        }
        // The mapped categoryList then fires categoriesObserver, which restores the selected
        // index.
        this@ChannelRankingViewModel.categories.postValue(categories)
    }

    private fun restoreSelectedIndex() {
        // Re-emits the last index so selectedIndex delivers it again. It emits -1 when no index
        // was ever set.
        categoryIndexSubject.value?.let {
            categoryIndexSubject.onNext(it)
        } ?: categoryIndexSubject.onNext(-1)
    }

    private fun reloadRanking() {
        // Re-posting the same category makes selectedCategoryObserver invalidate the data source.
        // Nothing happens before a category is chosen.
        selectedCategory.value?.let { selectedCategory.postValue(it) }
    }

    private fun updateSubscribed(event: LikeCountUpdate) {
        // The snapshot is a fixed copy of the loaded items. Counts change in place on each model
        // whose channelNo equals event.count, for example 5 becomes 6 on a like. Every match posts
        // its index so that row can be redrawn.
        pagedList.value?.snapshot()?.let {
            it.forEachIndexed { index, viewHolderModel ->
                if (viewHolderModel is ContentsRankingModel && viewHolderModel.channelNo == event.count) {
                    if (event.isLike) {
                        viewHolderModel.subscribedCount++
                    } else {
                        viewHolderModel.subscribedCount--
                    }
                    changedPosition.postValue(index)
                }
            }
        }
    }

    class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }

    /**
     * Used with switchMap: each Info becomes a one-value LiveData holding totalCount, or 0 when
     * info is null.
     */
    object RankingCountMapper : (RankingTabDataSourceFactory.Info?) -> LiveData<Int> {
        override fun invoke(info: RankingTabDataSourceFactory.Info?): LiveData<Int> = liveData {
            emit(info?.totalCount ?: 0)
        }
    }

    // The ranking is shown for the day before its timestamp
    object YesterdayDateMapper : (RankingTabDataSourceFactory.Info) -> String {
        override fun invoke(info: RankingTabDataSourceFactory.Info): String {
            // Subtracts 86,400,000 ms, so a ranking stamped on one day is titled with the previous
            // date.
            return TimeFormatter.getDate(info.rankTimestamp - TimeUnit.DAYS.toMillis(1))
        }
    }

    @MainThread
    private fun selectCategory(categoryInfo: SimpleCategoryInfo) {
        // setValue is main-thread only; this is reached from categoryClickListener.
        selectedCategory.value = categoryInfo
    }

    private fun checkNetworkStatus(networkConnected: Boolean = NetworkStatusManager.isNetworkAvailable) {
        Logger2.d("checkStatus networkConnected=$networkConnected")
        if (!networkConnected) {
            // While disconnected, only the error state is set and nothing loads.
            loadState.postValue(LoadState.NETWORK_ERROR)
        } else {
            loadState.postValue(LoadState.COMPLETED)

            // A failed request leaves an empty list, so the next connected check retries the load
            // instead of reloading the ranking.
            if (categories.value.isNullOrEmpty()) {
                loadCategories()
            } else {
                reloadRanking()
            }
        }
    }

    private fun onCategorySelected(categoryInfo: SimpleCategoryInfo?) {
        if (categoryInfo != null) {
            dataSourceFactory.categoryNo = categoryInfo.categoryNo
            // The factory builds its next source with the new categoryNo. If no source exists yet,
            // nothing is invalidated.
            dataSourceFactory.sourceLiveData.value?.invalidate()
        }
    }

    private fun onCategoriesChanged(list: List<SimpleCategoryInfo>?) {
        if (list == null) return
        restoreSelectedIndex()
    }

    // Puts a preselected "all" entry in front of the loaded categories
    private object PrependAllCategory : (List<SimpleCategoryInfo>) -> List<SimpleCategoryInfo> {
        override fun invoke(list: List<SimpleCategoryInfo>): List<SimpleCategoryInfo> {
            // A fresh "all" entry with categoryNo -1 is created on every mapping and starts out
            // selected.
            val allCategory = SimpleCategoryInfo(ALL_CATEGORY_NO, ResourceUtils.getString(R.string.popular_all)).apply {
                selectedLiveData.value = true
            }
            // Labels are also set on the loaded input items: the first loaded category gets label
            // number 1, the next 2, and so on.
            return list.toMutableList().apply { add(0, allCategory) }.onEachIndexed { index, item ->
                item.label = when (index) {
                    0 -> "category_all"
                    else -> ResourceUtils.getString(R.string.ace_action_category_n, index)
                }
            }.toList()
        }
    }

    companion object {
        private const val ALL_CATEGORY_NO = -1
    }
}
