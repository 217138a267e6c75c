/*
 * Backs the clip ranking screen: a paged ranking list, a category bar with an "all" entry in
 * front, and one-off click events for the UI. Fetched categories flow through categoryList,
 * categoryNoSubject, rankingCount and selectedCategory until applyCategoryFilter invalidates the
 * current data source, so picking a category reloads the pages. An event-bus listener patches
 * items in the current page snapshot when downloads, likes or play counts change, and posts the
 * changed index. Network changes either fetch the categories or reload the current one. Every
 * forever observer and the listener added in init are removed in onCleared.
 */
package app.clip.ranking

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.model.PlayItemType
import app.audio.model.toPlayListItem
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.audiobook.repository.EpisodeRepository
import app.category2.SimpleCategoryInfo
import app.download3.DownloadState
import app.download4.EpisodeDownloadEvent
import app.event.ClickTab
import app.event.NetworkChangeEvent
import app.event.ReloadContentEvent
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.event3.PlayCountChangeEvent
import app.ext.toLiveData
import app.live.ModelProviderManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.playback.media.PlaybackTarget
import app.playback3.toMedia
import app.playlist2.PlayType
import app.playrecord.PlayRecordController
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.ads.paging.RankingTabDataSourceFactory
import com.naver.naveraudio.ads.paging.Tab
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.scheme.MoveScheme
import playback.log.Logger2 as Logger
import io.reactivex.Completable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import java.util.concurrent.TimeUnit

class ClipRankingViewModel(application: Application) : DisposableViewModel(application)
    , CoroutineScope {
    /**
     * SupervisorJob, so one failed launch (for example a failed rank request) does not cancel the
     * others; onCleared cancels it and every coroutine started from this scope.
     */
    private val job = SupervisorJob()
    /**
     * Built with the CoroutineExceptionHandler key, so it takes the handler slot in
     * coroutineContext and logs uncaught coroutine failures instead of crashing.
     */
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)

    /**
     * Handed to the data source factory; title and totalCount are derived from each Info it
     * carries.
     */
    private val rankingInfo = SingleLiveEvent<RankingTabDataSourceFactory.Info>()
    /**
     * The UI reads the second value by action: media for ON_ITEM_CLICK, episode info or the raw
     * LocalEpisodeVO for ON_MORE_BUTTON_CLICK.
     */
    val clickEvents = SingleLiveEvent<Pair<ClickAction, Any>>()
    val modelEvents = SingleLiveEvent<ContentsRankingModel>()
    private val episodeEvents = SingleLiveEvent<LocalEpisodeVO>()
    val networkStatus = MutableLiveData<LoadState>()
    val selectedCategory = SingleLiveEvent<SimpleCategoryInfo>()
    /**
     * A BehaviorSubject keeps the last category number, so reselectCategory can re-emit it; it
     * emits again even when the value is unchanged.
     */
    private val categoryNoSubject = io.reactivex.subjects.BehaviorSubject.create<Int>()
    val rankingCount = categoryNoSubject.toLiveData()
    val likeChangedPosition = MutableLiveData<Int>()
    val playCountChangedPosition = MutableLiveData<Int>()
    val downloadChangedPosition = MutableLiveData<Int>()
    private val dataSourceFactory = RankingTabDataSourceFactory(
        null,
        modelEvents,
        networkStatus,
        episodeEvents,
        job,
        Tab.CLIP,
        rankingInfo)
    /**
     * Pages of 10 with no placeholders, a first load of 20, and the next page requested while 20
     * unseen items remain.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(INITIAL_PAGE_SIZE)
        .setEnablePlaceholders(false)
        .setInitialLoadSizeHint(INITIAL_LOAD_SIZE)
        .setPrefetchDistance(INITIAL_PAGE_SIZE * 2)
        .build()
    val pagedList = LivePagedListBuilder(
        dataSourceFactory,
        pagedListConfig
    ).build()
    val categories = MutableLiveData<List<SimpleCategoryInfo>>()
    private val loading = MutableLiveData<Boolean>()
    /**
     * Puts an "all" entry at index 0 and gives each entry an accessibility label. For fetched [A,
     * B] the result is [All, A, B], labelled "category_all" and the format string with 1 and 2, so
     * the numbers count only the real categories.
     */
    val categoryList = categories.map { items ->
        val allCategory = SimpleCategoryInfo(
            no = CATEGORY_ALL,
            name = ResourceUtils.getString5(R.string.popular_all)
        )
        // The "all" entry starts out shown as selected.
        allCategory.selectedLiveData.value = true
        val newList = items.toMutableList().apply { add(0, allCategory) }
        newList.forEachIndexed { index, item ->
            item.label = if(index == 0) "category_all" else ResourceUtils.getFormattedString(
                R.string.ace_action_category_n, index)
        }
        newList.toList()
    }
    val categoryClickListener: (SimpleCategoryInfo, Int) -> Unit = { category, position ->
        Logger.d("$category, $position")
        selectCategory(category)
    }
    /**
     * Shows the date one day (86,400,000 ms) before rankTimestamp.
     */
    val title = rankingInfo.map { info ->
        TimeFormatter.getDate(info.rankTimestamp - TimeUnit.DAYS.toMillis(1))
    }
    /**
     * Emits 0 when an Info is null or carries no count.
     */
    val totalCount = rankingInfo.switchMap { info ->
        liveData {
            emit(info?.totalCount ?: 0)
        }
    }

    private val modelClickObserver = Observer<ContentsRankingModel> {
        onModelClick(it)
    }
    private val categoryObserver = Observer<SimpleCategoryInfo> {
        applyCategoryFilter(it)
    }
    private val rankingCountObserver = Observer<Int> {
        selectCategoryByNo(it)
    }
    private val categoryListObserver = Observer<List<SimpleCategoryInfo>> {
        onCategoriesChanged(it)
    }
    private val episodeRepository: PlayRecordController = ModelProviderManager
        .get(PlayRecordController::class.java)
    private val episodeObserver = Observer<LocalEpisodeVO> {
        loadEpisode(it)
    }
    /**
     * Methods run on EventBus background threads, so every LiveData write here uses postValue.
     * Each handler walks a snapshot of the current page list, which does not change while items
     * load. If several indices are posted before the main thread runs, LiveData keeps only the
     * last one.
     */
    private val downloadEventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadProgressEvent(event: EpisodeDownloadEvent) {
            // Only finished downloads add the badge; progress events are ignored.
            if(DownloadState.COMPLETED == event.state) {
                pagedList.value?.snapshot()?.forEachIndexed { index, model ->
                    if (model is ContentsRankingModel) {
                        if(event.channelNo == model.localEpisodeVO?.channelNo
                            && event.episodeNo == model.localEpisodeVO?.episodeNo) {
                            val badges = model.badgeIds.value?.toMutableList() ?: mutableListOf()
                            // Guards against adding the download badge twice when a COMPLETED
                            // event repeats.
                            if(!badges.contains(R.drawable.ic_down_38_x_14)) {
                                badges.add(R.drawable.ic_down_38_x_14)
                            }
                            model.badgeIds.postValue(badges)
                            downloadChangedPosition.postValue(index)
                        }
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadRemovedEvent(event: ChannelEpisode) {
            pagedList.value?.snapshot()?.forEachIndexed { index, model ->
                if (model is ContentsRankingModel) {
                    if(event.channelNo == model.localEpisodeVO?.channelNo
                        && event.episodeNo == model.localEpisodeVO?.episodeNo) {
                        val badges = model.badgeIds.value?.toMutableList() ?: mutableListOf()
                        // remove is a no-op when the badge is absent, but the index is still
                        // posted.
                        badges.remove(R.drawable.ic_down_38_x_14)
                        model.badgeIds.postValue(badges)
                        downloadChangedPosition.postValue(index)
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLikeChangedEvent(event: LikeClipEvent) {
            pagedList.value?.snapshot()?.forEachIndexed { index, model ->
                if(model is ContentsRankingModel) {
                    if(model.channelNo == event.channelNo && model.episodeNo == event.episodeNo) {
                        // These are plain fields, not LiveData, so the posted index is what makes
                        // the UI rebind the row.
                        model.likeCount = event.count
                        model.isLiked = event.isLike
                        likeChangedPosition.postValue(index)
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any state other than NONE counts as connected.
            onNetworkChanged(event.state != NetworkState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayCountChange(event: PlayCountChangeEvent) {
            pagedList.value?.snapshot()?.forEachIndexed { index, model ->
                if(model is ContentsRankingModel) {
                    if(event.audioId == (model.localEpisodeVO?.audioId ?: "")) {
                        model.playCount = event.playCount
                        playCountChangedPosition.postValue(index)
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onReloadContentEvent(event: ReloadContentEvent) {
            // Reloads only when the event names the content ranking tab.
            if (!event.tabs.contains(ClickTab.HOME_TAB_CONTENT_RANKING)) return
            reloadCurrentCategory()
        }
    }

    companion object {
        private const val CATEGORY_ALL = -1
        private const val INITIAL_PAGE_SIZE = 10
        private const val INITIAL_LOAD_SIZE = INITIAL_PAGE_SIZE * 2
    }

    /**
     * The network check posts through postValue and fetches categories asynchronously, so the
     * observers registered below are in place before those results arrive.
     */
    init {
        Tracker.enqueue(downloadEventListener)
        onNetworkChanged(NetworkStatusManager.isNetworkAvailable())
        selectedCategory.observeForever(categoryObserver)
        rankingCount.observeForever(rankingCountObserver)
        episodeEvents.observeForever(episodeObserver)
        modelEvents.observeForever(modelClickObserver)
        categoryList.observeForever(categoryListObserver)
    }

    /**
     * Plays the whole selected ranking through loadEpisodesForCategory.
     */
    fun refresh() {
        loadEpisodesForCategory()
    }

    /**
     * Coroutines run on Main by default; both launches in this class switch to IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler

    /**
     * observeForever observers are not tied to a lifecycle, so each one added in init is removed
     * here to stop it holding this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(downloadEventListener)
        job.cancel()
        selectedCategory.removeObserver(categoryObserver)
        rankingCount.removeObserver(rankingCountObserver)
        episodeEvents.removeObserver(episodeObserver)
        modelEvents.removeObserver(modelClickObserver)
        categoryList.removeObserver(categoryListObserver)
    }

    /**
     * Changing categoryNo alone affects nothing until the current source is invalidated;
     * LivePagedListBuilder then asks the factory for a new source, which reads the new number.
     */
    private fun applyCategoryFilter(category: SimpleCategoryInfo) {
        dataSourceFactory.categoryNo = category.categoryNo
        dataSourceFactory.sourceLiveData.value?.invalidate()
    }

    private fun findCategory(categoryNo: Int): SimpleCategoryInfo? {
        return categoryList.value?.firstOrNull { it.categoryNo == categoryNo }
    }

    /**
     * On failure an empty list is posted, so categoryList becomes just [All] and the selection
     * falls back to all. An empty list also makes the next connect event fetch again, because
     * onNetworkChanged checks isNullOrEmpty.
     */
    private fun initCategories() = launch(Dispatchers.IO) {
        val result = try {
            audioClipApi.getRankingCategories()
        } catch (ex: Exception) {
            Logger.w("[initCategories] ${ex.message}")
            emptyList<SimpleCategoryInfo>()
        }
        categories.postValue(result)
    }

    /**
     * execute() blocks the calling thread, so this is only called from the IO coroutine.
     */
    internal fun savePlaylist(list: List<LocalEpisodeVO>) {
        episodeRepository.saveEpisodes(list).execute()
    }

    /**
     * Episodes come from episodeEvents, which is handed to the data source factory. On success
     * with non-null info the UI gets the fetched info. On error it gets the original VO, so the
     * more menu still opens.
     */
    private fun loadEpisode(episodeVo: LocalEpisodeVO) {
        EpisodeRepository.getEpisode(
                PlaybackTarget.ClipTarget(
                    episodeVo.channelNo,
                    episodeVo.episodeNo)
            ).doOnSuccess { info ->
                if (info != null) {
                    clickEvents.postValue(ClickAction.ON_MORE_BUTTON_CLICK to info)
                }
            }.doOnError {
                clickEvents.postValue(ClickAction.ON_MORE_BUTTON_CLICK to episodeVo)
            }.subscribe({ }, { })
    }

    /**
     * Requests the top 100 of the selected category. For category 7 the params are {offset=0,
     * limit=100, categoryNo=7}; for "all" (-1) categoryNo is left out.
     */
    private fun loadEpisodesForCategory() {
        val param = mutableMapOf("offset" to "0", "limit" to "100")
        val categoryNo = selectedCategory.value?.categoryNo ?: CATEGORY_ALL
        if (categoryNo !=CATEGORY_ALL) {
            param["categoryNo"] = categoryNo.toString()
        }
        launch(Dispatchers.IO) {
            val episodeList = audioClipApi.getRankEpisodes(param).await().episodes
            val localEpisodeList = episodeList.map {
                LocalEpisodeVO.newInstance(it, it.channelNo, it.channelName?:"")
            }
            // The episodes are stored and the snapshot playlist is fully built (blockingAwait on
            // the IO thread) before the first item is sent to the UI to play.
            savePlaylist(localEpisodeList)
            buildPlaylistCompletable(localEpisodeList, categoryNo).blockingAwait()
            clickEvents.postValue(
                ClickAction.ON_ITEM_CLICK to
                        localEpisodeList[0].toMedia()
            )
        }
    }

    /**
     * Re-emits through rankingCount so selectCategoryByNo finds the category again in the new
     * categoryList. With no earlier value it emits CATEGORY_ALL.
     */
    private fun reselectCategory() {
        categoryNoSubject.value?.let {
            categoryNoSubject.onNext(it)
        } ?: categoryNoSubject.onNext(CATEGORY_ALL)
        // force to reload items each time when reselect same category
    }

    /**
     * Posting the same category again reaches categoryObserver, which invalidates the data source
     * and reloads the pages. It does nothing before any category has been selected.
     */
    private fun reloadCurrentCategory() {
        selectedCategory.value?.let { selectedCategory.postValue(it) }
    }

    /**
     * Does nothing when categoryList has no entry with that number.
     */
    private fun selectCategoryByNo(categoryNo: Int) {
        val info = findCategory(categoryNo)
        info?.let {
            selectCategory(info)
        }
    }

    /**
     * Builds a CLIP_ALL paging playlist that starts at the clicked model on an IO thread. The play
     * click is posted only after that completes. Errors are logged, and the empty subscribe
     * callbacks keep them from reaching RxJava's global handler.
     */
    private fun onModelClick(model: ContentsRankingModel) {
        PlayList.initPagingList(model.toPlayListItem(), PlayType.CLIP_ALL)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnError {
                Logger.e(it)
            }
            .doOnComplete {
                clickEvents.postValue(
                    ClickAction.ON_ITEM_CLICK to
                            model.toMedia()
                )
            }
            .subscribe({ }, { })
    }

    /**
     * Builds a CLIP_SNAPSHOT playlist named from the selected category and the item count. Its
     * scheme URL points back to the clip ranking with the given category number, which is -1 for
     * "all".
     */
    internal fun buildPlaylistCompletable(playList: List<LocalEpisodeVO>, rankingCategoryNo: Int): Completable {

        return PlayList.initSnapshotListCompletable(
            title =
            ResourceUtils.getFormattedString(
                R.string.playlist_name_format , selectedCategory.value?.categoryName, playList.size
            ),
            subTitle = ResourceUtils.getFormattedString(R.string.cdata_clip, playList.size),
            thumbnailUrl = null,
            schemeUrl = MoveScheme(
                MoveScheme.Destination.RANKING, MoveScheme.Target2.CLIP)
                .toUriString().appendQueryParam(
                    "category", rankingCategoryNo),
            list = playList,
            listType = PlayType.CLIP_SNAPSHOT,
            itemType = PlayItemType.CLIP
        )
    }

    private fun onCategoriesChanged(categories: List<SimpleCategoryInfo>) {
        reselectCategory()
    }

    /**
     * Uses setValue, so callers must be on the main thread; both callers, the click listener and
     * rankingCountObserver, are LiveData callbacks there.
     */
    @MainThread
    private fun selectCategory(simpleCategoryInfo: SimpleCategoryInfo) {
        selectedCategory.value = simpleCategoryInfo
    }

    class CoroutineErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(exception)
        }

    }

    /**
     * Called from init and from a background EventBus thread, hence postValue. When connected it
     * reloads the current category if categories are loaded, and otherwise fetches them first.
     */
    private fun onNetworkChanged(networkConnected: Boolean) {
        Logger.d("checkStatus networkConnected=$networkConnected")
        if (!networkConnected) {
            networkStatus.postValue(LoadState.NETWORK_ERROR)
            return
        }
        networkStatus.postValue(LoadState.COMPLETED)
        if (!categories.value.isNullOrEmpty()) {
            reloadCurrentCategory()
        } else {
            initCategories()
        }
    }

    /**
     * Tells the UI whether a click should start playback or open the more menu.
     */
    enum class ClickAction {
        ON_ITEM_CLICK, ON_MORE_BUTTON_CLICK
    }
}
