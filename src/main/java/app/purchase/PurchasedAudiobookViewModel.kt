/*
 * Backs the purchased-audiobook screen for one tab type. It exposes paged purchased audiobooks and
 * series, their count texts, an empty message, a merged view state and one-shot actions. The
 * selected sort order decides which pager is refreshed. setOrder updates currentOrder,
 * orderLiveData and the empty message, then reloads. Repository load states and network or login
 * state feed one mergedViewState, where the latest write wins. An event listener is enqueued in
 * init and dequeued in onCleared. Off the main thread, it reacts to login, network, refresh and
 * playback events by reloading or by reassigning playingChapter, whose delegate posts row-change
 * actions.
 */
package app.purchase

import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.paging.PagedList
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.playback.PlaybackState
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackStateEvent
import app.purchase.PurchasedAudiobookTabViewModel.TabType
import livedata.SingleLiveEvent
import playback.log.Logger2
import app.login3.LoginManager2
import audiobook.event.RefreshMyPageEvent
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback3.PlaybackCommands
import app.playback3.PlaybackManager
import app.playback3.subscribeWhenPlayable
import app.audio.model.toPlayListItem
import playlist.PlayList
import app.playlist2.PlayType
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as RepositoryLoadState
import rx.scheduler.MainThreadScheduler
import app.tab.LoadState
import app.tab.SortOrder
import app.playback.media.PlaybackTarget
import app.playback.media.toId
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.audio.ui.DisposableViewModel

class PurchasedAudiobookViewModel(application: Application, val inventoryType: TabType)
    : DisposableViewModel(application) {

    /**
     * Starts at RECENT_ORDER to match currentOrder. It is passed to the purchased pager and
     * rewritten by setOrderAndLoad before each reload.
     */
    val orderLiveData = MutableLiveData<SortOrder>(SortOrder.RECENT_ORDER)
    private val purchasedPager = AudioBookRepository().getPurchasedAudioBook(inventoryType, orderLiveData, 20)
    private val seriesPager = AudioBookRepository().getSeriesPurchasedAudioBook( 20)

    val audiobookList: LiveData<PagedList<MyAudiobookVO>> = purchasedPager.list
    val seriesList: LiveData<PagedList<AudiobookSeriesVO>> = seriesPager.list
    /**
     * Purchased-pager states are always forwarded, even in series order. Series-pager states are
     * dropped unless series order is selected.
     */
    val combinedLoadState: LiveData<RepositoryLoadState> = MediatorLiveData<RepositoryLoadState>().apply {
        addSource(purchasedPager.loadDataStatus) {
            value = it
        }

        // The series state is only forwarded while the series order is shown.
        addSource(seriesPager.loadDataStatus) {
            if(currentOrder == SortOrder.SERIES_ORDER) {
                value = it
            }
        }
    }
    /**
     * Written only by updateNetworkState, with postValue, because it is also called from
     * background event handlers.
     */
    private val viewState = MutableLiveData<LoadState>()
    /**
     * The latest source wins. For example, going offline posts a NETWORK error, but a later Idle
     * from a pager replaces it with COMPLETED.
     */
    val mergedViewState = MediatorLiveData<LoadState>()
    private val available = when (inventoryType) {
        TabType.AVAILABLE -> true
        TabType.EXPIRED -> false
    }

    /**
     * Always false on the expired tab, so this is true only for a non-empty available list.
     */
    val hasAudiobooks = audiobookList.map {
        it.isNotEmpty() && available
    }

    val audiobookCountText = purchasedPager.totalCount.map { count ->
        ResourceUtils.getFormattedString(R.string.audiobook_count, count)
    }

    val seriesCountText = seriesPager.totalCount.map { count ->
        ResourceUtils.getFormattedString(R.string.audiobook_series_count, count)
    }

    private val purchaseHistoryTitle = ResourceUtils.getString5(
            R.string.view_purchase_history)

    /**
     * Read synchronously by the series load-state filter, reloadItems and init, and changed only
     * by setOrder.
     */
    var currentOrder: SortOrder = SortOrder.RECENT_ORDER
        private set

    private val emptyMessage = MutableLiveData<String>()
    val emptyMessageData: LiveData<String> = emptyMessage
    val loading = mergedViewState.map {
        it.isError
    }
    val actions = SingleLiveEvent<PurchasedAudiobookAction>()
    /**
     * By default a click emits RetryAction.
     */
    var emptyClickListener: View.OnClickListener = View.OnClickListener { onRetryClick(it) }
        private set

    /**
     * Seeded with the current chapter only while playing, preparing or loading, otherwise null.
     * Seeding does not post an action; later assignments do.
     */
    var playingChapter: LocalAudiobookChapterVO? by PlayingChapterDelegate(
            if (isPlaying()) PlayList.audiobookChapterFlow.value as LocalAudiobookChapterVO? else null, this)

    /**
     * Series order refreshes only the series pager; every other order refreshes the purchased
     * pager.
     */
    private fun reloadItems() {
        when(currentOrder) {
            SortOrder.SERIES_ORDER -> {
                seriesPager.refresh()
            }

            else -> {
                purchasedPager.refresh()
            }
        }
    }

    /**
     * orderLiveData is written before the refresh so anything reading it during the reload sees
     * the new order.
     */
    private fun setOrderAndLoad(newOrder: SortOrder) {
        Logger2.log("loadAudiobookItems $newOrder")
        orderLiveData.value = newOrder
        updateEmptyMessage(newOrder)
        reloadItems()
    }

    /**
     * Behaves like setOrder, so it emits OrderChangedAction even when the order is unchanged.
     */
    fun changeOrder(newOrder: SortOrder) {
        setOrder(newOrder)
    }

    /**
     * Series wording applies only to the available tab. The expired tab uses one message for every
     * order. postValue lets this run from any thread.
     */
    private fun updateEmptyMessage(newOrder: SortOrder) {
        val text = when (inventoryType) {
            TabType.AVAILABLE -> {
                if (newOrder == SortOrder.SERIES_ORDER) {
                    ResourceUtils.getString5(R.string.there_is_no_series_audiobook)
                } else {
                    ResourceUtils.getString5(R.string.there_is_no_available_audiobook)
                }
            }
            TabType.EXPIRED -> ResourceUtils.getString5(R.string.there_is_no_expired_audiobook)
        }
        emptyMessage.postValue(text)
    }

    private fun onRetryClick(v: View?) {
        actions.setValue(PurchasedAudiobookAction.RetryAction)
    }

    /**
     * Being offline takes priority: it yields a NETWORK error even when logged in. Online yields
     * IDLE when logged in and UNAUTHORIZED otherwise.
     */
    private fun updateNetworkState(isNetworkActive: Boolean) {
        when {
            !isNetworkActive -> viewState.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
            LoginManager2.isLoggedIn -> {
                viewState.postValue(LoadState.IDLE)
            }
            else -> {
                viewState.postValue(LoadState.UNAUTHORIZED)
            }
        }
    }

    /**
     * Scans linearly for the first item whose audiobookId equals the chapter's. It returns -1 for
     * a null chapter or no match. For example, ids [5, 8, 8] with a chapter of audiobook 8 give 1.
     */
    fun indexOfPlayingAudiobook(
            list: List<MyAudiobookVO>,
            chapter: LocalAudiobookChapterVO?
    ) : Int {
        var idx = -1
        if (chapter != null) {
            var i = 0
            for (vo in list) {
                if (vo.audiobookId == chapter.audiobookId) {
                    idx = i
                    break
                }
                ++i
            }
        }
        return idx
    }


    fun openAudiobook(audiobook: MyAudiobookVO) {
        actions.value = PurchasedAudiobookAction.OpenAudiobookAction(audiobook)
    }

    fun showAudiobookDetail(audiobook: MyAudiobookVO) {
        actions.value = PurchasedAudiobookAction.ShowAudiobookDetailAction(audiobook)
    }

    fun showSeriesDetail(series: AudiobookSeriesVO) {
        actions.value = PurchasedAudiobookAction.ShowSeriesDetailAction(series)
    }

    /**
     * Returns without doing anything if the view's context is not a FragmentActivity.
     */
    fun resumePlayback(view: View, audiobook: MyAudiobookVO) {
        val activity = view.context as? FragmentActivity ?: return
        EventTracker.trackEventChecked(eventTrack,
                eventAction,
                eventLabelPlay
        )
        val target = PlaybackTarget.ChapterTarget(
                audiobook.audiobookId,
                audiobook.playHistory.chapterNo
        )

        // The resume point is the chapter number and position saved in playHistory.
        val media = target.toMedia(audiobook.playHistory.positionMs)
        val list = PlayList
        // If this media is already the playlist's content, playback is toggled. Otherwise the
        // playlist is rebuilt from this audiobook with samples off, and playback of the media
        // starts once that completes.
        if (list.playContentId == media.toId()) {
            PlaybackCommands.togglePlaybackItem(media)
                    .subscribeOn(MainThreadScheduler.io())
                    .observeOn(MainThreadScheduler.scheduler())
                    .subscribeWhenPlayable(media, activity, disposables)
        } else list.initPagingList(
                audiobook.toPlayListItem(useSample = false),
                PlayType.AUDIO_BOOK_CHAPTER_ALL
        )
                .subscribeOn(MainThreadScheduler.io())
                .andThen(
                        PlaybackCommands.startPlaybackPlayListItem(media)
                )
                .subscribeWhenPlayable(media, activity, disposables)
    }

    /**
     * Reloads only when the order actually changes, but always emits OrderChangedAction. For
     * example, picking RECENT_ORDER at startup emits the action without a reload. currentOrder is
     * set before loading so reloadItems and the series filter see the new value.
     */
    fun setOrder(order: SortOrder) {
        val needLoad = currentOrder != order
        currentOrder = order
        if (needLoad) {
            setOrderAndLoad(order)
        }
        actions.value = PurchasedAudiobookAction.OrderChangedAction(order)
    }

    /**
     * A chapter that is still preparing or loading already counts as playing.
     */
    fun isPlaying() : Boolean {
        return PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading
    }

    /**
     * Undoes the Tracker.enqueue done in init, so a cleared view model stops handling events.
     */
    @CallSuper
    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(eventSubscriber)
    }

    /**
     * Handlers run with ThreadMode.BACKGROUND, never on the main thread. This is why the state
     * they change is written through postValue, directly or via the chapter delegate.
     */
    private val eventSubscriber: EventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateNetworkState(NetworkStatusManager.isNetworkAvailable())
            reloadItems()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any network state other than NONE counts as connected.
            updateNetworkState(event.state != NetworkState.NONE)
            reloadItems()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Only the five listed states update playingChapter; any other state returns early.
            when (val state = event.state) {
                PlaybackState.PLAYING -> {
                }
                PlaybackState.PAUSED -> {
                }
                PlaybackState.STOPPED -> {
                }
                PlaybackState.COMPLETED -> {
                }
                PlaybackState.ERROR -> {
                }
                else -> {
                    return
                }
            }
            // Reassigning calls the delegate even when the chapter is unchanged, so every handled
            // state change posts a ChapterPositionChangedAction.
            playingChapter = PlayList.audiobookChapterFlow.value as LocalAudiobookChapterVO?
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            updateNetworkState(NetworkStatusManager.isNetworkAvailable())
            reloadItems()
        }
    }

    /**
     * The listener is enqueued first, then both sources are mapped. Finally the initial network
     * check and empty message give the screen a state before any load reports.
     */
    init {
        Tracker.enqueue(eventSubscriber)
        mergedViewState.addSource(this.combinedLoadState) {
            mergedViewState.value = when (it) {
                is RepositoryLoadState.Loading -> {
                    // Only a load whose reason is "init" shows full LOADING; any other reason
                    // shows LOAD_PARTIAL.
                    if (it.reason == "init") {
                        LoadState.LOADING
                    } else {
                        LoadState.LOAD_PARTIAL
                    }
                }
                is RepositoryLoadState.Idle -> LoadState.COMPLETED
                is RepositoryLoadState.Failed -> {
                    // Failures are classed by status code: unauthorized and not-connected get
                    // their own error types, and every other code becomes GENERAL.
                    when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                        HttpCode.Status.UNAUTHORIZED -> LoadState.fromErrorType(
                                ErrorType.UNAUTHORIZED
                        )
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> LoadState.fromErrorType(
                                ErrorType.NETWORK
                        )
                        else -> LoadState.fromErrorType(ErrorType.GENERAL)
                    }
                }
            }
        }

        mergedViewState.addSource(this.viewState) {
            mergedViewState.value = it
        }

        updateNetworkState(NetworkStatusManager.isNetworkAvailable())
        updateEmptyMessage(currentOrder)
    }

    /**
     * Passes the tab type into each new view model. Any constructor exception is rethrown inside a
     * RuntimeException that names the requested class.
     */
    class ViewModelFactory(private val application: Application, private val inventoryType: TabType) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>) = try {
            @Suppress("UNCHECKED_CAST")
            PurchasedAudiobookViewModel(application, inventoryType) as T
        } catch (e: Exception) {
            throw RuntimeException(
                    "Cannot create an MyPurchasedAudiobookInventoryViewModel instance of $modelClass", e
            )
        }
    }

    companion object {
        /**
         * resumePlayback passes these to EventTracker.trackEventChecked in the order eventTrack,
         * eventAction, eventLabelPlay.
         */
        const val eventLabelPlay = "resume"
        const val eventTrack = "my_page_v2"
        const val eventAction = "purchased_available"
    }
}
