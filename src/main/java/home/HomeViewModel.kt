package home

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.connectivity.ConnectivityMonitor
import app.event.ClickTab
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.ReloadContentEvent
import app.network.getAudioClipApi
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.apiParamsOf
import app.util2.EventTracker
import app.util2.PlaylistPickStore
import com.naver.naveraudio.ads.ComponentResponse
import com.naver.naveraudio.ads.ViewHolderApiConverter
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.EnterpriseInfoModel
import com.naver.naveraudio.ads.event.ADSEvent
import com.naver.naveraudio.ads.event.ADSEventDelegator
import com.naver.naveraudio.legacy.enums.NetworkState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.scheduler.MainThreadScheduler
import io.reactivex.subjects.PublishSubject
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class HomeViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * Each click is delivered once through a SingleLiveEvent, so an observer that re-attaches does
     * not replay an old click.
     */
    val viewClicks = SingleLiveEvent<View>()

    /**
     * The monitor is started in init, refreshed on each pull-to-refresh and stopped in onCleared.
     */
    val componentHelper: ConnectivityMonitor by lazy {
        ConnectivityMonitor()
    }

    /**
     * Carries pull-to-refresh signals from onRefresh; init throttles them so at most one refresh
     * runs per two-second window.
     */
    private val refreshSubject = PublishSubject.create<Boolean>()
    val adsEvents = SingleLiveEvent<ADSEvent>()

    val homeItems: MutableLiveData<List<ViewHolderModel>> = MutableLiveData(emptyList())
    val loadState: MutableLiveData<LoadState> = MutableLiveData()

    /**
     * Because this handler is part of scope, an uncaught exception in any coroutine launched from
     * scope is logged and shown as NETWORK_ERROR instead of crashing.
     */
    private val exceptionHandler = ErrorHandler(this)
    private val scope = viewModelScope + exceptionHandler

    /**
     * While this job is active, requestItemsByPosition defers its request instead of paging
     * against a half-built list.
     */
    private var loadJob: Job? = null
    /**
     * Only the latest deferred position is kept. It is replayed once loadJob completes normally,
     * and stays stored across a cancelled or failed load.
     */
    private var pendingPosition: Int? = null
    /**
     * Paging stops once the next slot position reaches this value; each successful page response
     * overwrites it.
     */
    private var totalCount: Int = 0
    /**
     * Holds the slot positions that have already triggered a page request, so scrolling past the
     * same item twice does not fetch the same page again.
     */
    private val requestedPositions: HashSet<Int> = HashSet()

    private val loginEventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginChangedEvent(event: LoginChangeEvent) {
            loadInitialHome()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // A reload happens only when the network comes back after a failed load, not on every
            // connectivity change.
            if (event.state != NetworkState.NONE && loadState.value == LoadState.NETWORK_ERROR) {
                loadInitialHome()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onReloadContentEvent(event: ReloadContentEvent) {
            if (!event.tabs.contains(ClickTab.HOME_TAB_CONTENT_CURATION)) {
                return
            }

            PlaylistPickStore.reset()
            loadInitialHome()
        }
    }

    init {
        componentHelper.start()
        Tracker.enqueue(loginEventListener)

        // throttleFirst lets through the first signal in each two-second window and drops the
        // rest.
        addDisposableSilently(
            refreshSubject.throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe {
                    // The refresh is posted as a ReloadContentEvent for the curation tab, which
                    // onReloadContentEvent above handles by resetting the pick store and
                    // reloading.
                    reloadHomeContent()
                    componentHelper.refresh()
                    EventTracker.trackEventChecked(
                        "home_v4",
                        "header",
                        "pull_to_refresh"
                    )
                }
        )

        loadInitialHome()
    }

    private fun reloadHomeContent() {
        Tracker.post(ReloadContentEvent(listOf(ClickTab.HOME_TAB_CONTENT_CURATION)))
    }

    /**
     * The four requests use skip 0, 5, 10 and 15, each with size 5, and run concurrently. They are
     * awaited in that order, so panels are appended in page order. A failed page (null) is skipped
     * and does not stop the later pages.
     */
    private fun loadInitialHome() {
        // load the first 4 pages of 5 panels each in parallel
        loadJob?.cancel()
        loadJob = scope.launch {
            // Paging state is reset inside the coroutine, so a cancelled earlier load cannot reuse
            // stale slot bookkeeping.
            totalCount = 0
            requestedPositions.clear()
            val models = mutableListOf<ViewHolderModel>()
            (0 until 4).map { i ->
                async { requestHome(i * 5, 5) }
            }.forEach {
                it.await()?.run {
                    models.addAll(this.holderModels)
                    this@HomeViewModel.totalCount = this.totalCount
                    // A copy is published after each page, so observers see progress and never
                    // hold the list that is still being filled.
                    homeItems.value = models.toList()
                }
            }
            // The info footer is added only after every page has been awaited, so it always ends
            // up last.
            models.add(EnterpriseInfoModel())
            homeItems.value = models
        }.apply {
            // A null cause means the load finished normally; on cancellation or failure the
            // pending position is left for the next successful load.
            invokeOnCompletion { cause ->
                if (cause == null) {
                    pendingPosition?.let {
                        pendingPosition = null
                        requestItemsByPosition(it)
                    }
                }
            }
        }
    }

    /**
     * The skip value is passed to the converter, which uses it to number the slots. Each model
     * gets a delegator that forwards its ADS events to adsEvents, plus the view model's scope. On
     * any failure except cancellation the function returns null.
     */
    private suspend fun requestHome(
        skip: Int,
        size: Int
    ): ComponentResponse? {
        val param = apiParamsOf(skip, size)

        return try {
            withContext(Dispatchers.IO) {
                getAudioClipApi().getHomePanels(param).await()
            }.let {
                ViewHolderApiConverter.getViewHolderModelsAndTotalFromJson(it, skip, "home_v4")
                    .also { v ->
                        v.holderModels.forEach { model ->
                            model.eventDelegator = object : ADSEventDelegator {
                                override fun onEvent(event: ADSEvent) {
                                    adsEvents.postValue(event)
                                }
                            }
                            model.scope = viewModelScope
                        }
                    }
            }.also {
                loadState.postValue(LoadState.COMPLETED)
            }
        } catch (e: Exception) {
            // Cancellation must propagate, so that cancelling loadJob stops the load instead of
            // reporting a network error.
            if (e is CancellationException) throw e
            loadState.postValue(LoadState.NETWORK_ERROR)
            if (e is UnknownHostException) {
                Logger2.log("UnknownHostException: ${e.message}")
            } else {
                Logger2.error(e)
            }
            null
        }
    }

    /**
     * Example: if the last item with a non-zero slot has slotPosition 19, the next page starts at
     * 20. A request only passes for the item at slotPosition 15 (15 + 5 = 20), and only while 20
     * is below totalCount.
     */
    fun requestItemsByPosition(position: Int) {
        if (loadJob?.isActive == true) {
            pendingPosition = position
            return
        }

        // 1. 현재 맨 아래에서 위 5개 위치에서 콜해야함
        val currentItems = homeItems.value ?: return
        val currentModel = currentItems.getOrNull(position) ?: return
        val currentSlotPosition = currentModel.slotPosition
        // 2. 다음 아이템이 위치한 slotPosition 값 및 중복콜 확인용 변수 (requestedPositions)
        val nextSlotPosition = currentItems.lastOrNull { it.slotPosition != 0 }?.let {
            it.slotPosition.plus(1)
        } ?: 0

        // The position must be exactly one page before the end. Any other position is ignored,
        // which also keeps a single page from being requested for many positions.
        if (currentSlotPosition + 5 != nextSlotPosition || nextSlotPosition >= totalCount) {
            return
        }

        if (requestedPositions.contains(currentSlotPosition)) {
            return
        }
        // The slot is recorded before the request. If the request fails, that page is not retried
        // until the next initial load clears the set.
        requestedPositions.add(currentSlotPosition)

        scope.launch {
            requestHome(nextSlotPosition, 5)?.let {
                (homeItems.value ?: currentItems).toMutableList().apply {
                    val addPosition = indexOfLast { model ->
                        model.slotPosition != 0
                    }
                    this.addAll(addPosition + 1, it.holderModels)
                }.let { list ->
                    homeItems.value = list
                }
            }
        }
    }

    /**
     * Mirrors init by stopping the monitor and removing the listener that init enqueued.
     */
    override fun onCleared() {
        super.onCleared()
        componentHelper.stop()
        Tracker.dequeue(loginEventListener)
    }

    fun onViewClicked(view: View) {
        viewClicks.value = view
    }

    fun onRefresh() {
        refreshSubject.onNext(true)
    }

    /**
     * Replaces the item at index with a single component loaded from path. If the converter
     * returns null, nothing changes; a failed request falls through to ErrorHandler.
     */
    fun requestComponent(path: String, index: Int, slotPosition: Int) {
        scope.launch {
            withContext(Dispatchers.IO) {
                getAudioClipApi().getWithUrl(path).await()
            }.let {
                ViewHolderApiConverter.getSingleViewHolderModelFromJson(
                    it,
                    index,
                    slotPosition,
                    "home_v4"
                )
            }?.apply {
                eventDelegator = object : ADSEventDelegator {
                    override fun onEvent(event: ADSEvent) {
                        adsEvents.postValue(event)
                    }
                }
            }?.let { model ->
                homeItems.value?.toMutableList()?.apply {
                    set(index, model)
                }.let {
                    homeItems.value = it
                }
            }
        }
    }

    /**
     * postValue is used because the handler can run on any thread that a failing coroutine used.
     */
    private class ErrorHandler(
        private val viewModel: HomeViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            Logger2.error(exception)
            viewModel.loadState.postValue(LoadState.NETWORK_ERROR)
        }
    }

    companion object
}
