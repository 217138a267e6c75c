/*
 * Backs the recently played audiobook screen. A repository query supplies a paged list, a total
 * count and a load status; the init block merges that status with network and login checks into
 * uiState, and title, hasItems and isLoading are mapped from these streams. A bus listener is
 * registered in init and removed in onCleared. It reacts to download, playback, network, login and
 * page-refresh events by marking rows, recording play positions or reloading the repository.
 * One-off UI requests go out through events, and setting playingChapter emits a row move and
 * pushes the playing item to the top of the list.
 */
package app.audiobook.playhistory

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.paging.PagedList
import app.audio.model.toPlayListItem
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as LoadDataStatus
import app.download3.DownloadState
import app.download4.AudiobookChapter2 as DownloadAudiobookChapterEvent
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.ext.addDisposable
import app.ext.indexOfChapter
import app.ext.isSameChapterBusEvent
import app.ext.isSameChapterEvent
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.playlist2.PlayType
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.ResourceUtils
import audiobook.event.RefreshMyPageEvent
import audiobook.event.ChapterKey as RemoveDownloadAudiobookChapterEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.network.api.params.DeletePlayHistoryParam
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.playback.PlaybackState
import io.reactivex.Completable
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTimeUtils
import playlist.PlayList
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PlayHistoryViewModel(application: Application) : DisposableViewModel(application) {
    /**
     * The query object is kept whole because refresh and artificialHeadList are used later, while
     * its list, status and count streams are exposed below.
     */
    private val repository = AudioBookRepository().getRecentlyPlayedAudioBook(100)

    val pagedHistory: LiveData<PagedList<PlayHistoryAudioBookModel>> = repository.list
    private val loadState: LiveData<LoadDataStatus> = repository.loadDataStatus
    /**
     * postValue is used from the BACKGROUND bus handlers, while the direct value assignments in
     * showItemMenu and playItem must happen on the main thread.
     */
    val events: SingleLiveEvent<PlayHistoryEvent> = SingleLiveEvent()
    /**
     * Network and login outcomes come from updateNetworkState and are merged into uiState beside
     * the repository status, so whichever source emitted last is shown.
     */
    private val stateSource = MutableLiveData<LoadState>()
    val uiState = MediatorLiveData<LoadState>()
    /**
     * Example: a count of 100 uses the formatted count string, while 101 switches to the fixed
     * over-limit string.
     */
    val title: LiveData<String> = repository.totalCount.map(CountTextMapper::toCountText)
    val hasItems: LiveData<Boolean> = pagedHistory.map(IsNotEmptyMapper)
    val isLoading: LiveData<Boolean> = uiState.map(IsLoadingMapper)


    /**
     * Any click, whichever view it came from, starts the login flow with that view's context.
     */
    val onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            LoginManager2.instance.login(v.context)
        }
    }

    private val playbackEventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadEvent(event: DownloadAudiobookChapterEvent) {
            // Before the first page arrives there are no rows to mark, so the event is dropped.
            val items = pagedHistory.value ?: return
            // Only a completed download marks the row; other download states leave it untouched.
            if (event.state == DownloadState.COMPLETED) {
                val index = items.indexOfFirst { it.isSameChapterBusEvent(event) }
                if (index >= 0) {
                    val item = items[index]!!
                    // The model is changed in place and only its index is posted, so the list can
                    // redraw just that entry.
                    item.checked = true
                    events.postValue(PlayHistoryEvent.ItemSelected(index))
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadRemovedEvent(event: RemoveDownloadAudiobookChapterEvent) {
            val items = pagedHistory.value ?: return
            val index = items.indexOfFirst { it.isSameChapterEvent(event) }
            if (index >= 0) {
                val item = items[index]!!
                // Clears the flag that onDownloadEvent set, for the first matching row.
                item.checked = false
                events.postValue(PlayHistoryEvent.ItemSelected(index))
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Only these settled states re-read the current chapter; each assignment, even with
            // the same chapter, runs PlayingChapterDelegate.afterChange.
            when (event.state) {
                PlaybackState.PLAYING,
                PlaybackState.PAUSED,
                PlaybackState.STOPPED,
                PlaybackState.COMPLETED,
                PlaybackState.ERROR -> {
                    playingChapter = PlayList.audiobookChapterFlow.value
                }
                else -> {}
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // Progress is ignored until a chapter has been recorded, either by a state event or by
            // the initial delegate value.
            val entry = playingChapter ?: return
            val items = pagedHistory.value ?: return

            val index = items.indexOfChapter(entry)

            if (index >= 0) {
                // The position is written straight into the model without an event, so the row
                // shows it on its next bind and playItem resumes from it.
                items[index]!!.lastPosition = event.position
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any state other than NONE counts as connected.
            val available = event.state != NetworkState.NONE
            updateNetworkState(available)
            refreshHistory()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            // Login changes carry no network state, so connectivity is re-checked here before the
            // reload.
            val available = NetworkStatusManager.isNetworkAvailable()
            updateNetworkState(available)
            refreshHistory()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            // Same sequence as a login change: re-check connectivity, update the state, then
            // reload.
            val available = NetworkStatusManager.isNetworkAvailable()
            updateNetworkState(available)
            refreshHistory()
        }
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()

        // Unregisters the listener enqueued in init, so the bus stops calling into a cleared
        // model.
        Tracker.dequeue(playbackEventListener)
    }

    /**
     * clearList defaults to true, which discards locally prepended items before the reload;
     * touchHistoryItem passes false to keep the item it just moved to the front.
     */
    private fun refreshHistory(clearList: Boolean = true) {
        if (clearList) {
            repository.artificialHeadList?.clear()
        }

        repository.refresh()
    }

    // 항목의 재생 시각을 갱신해 목록 맨 앞으로 옮긴 뒤 다시 불러온다
    private fun touchHistoryItem(item: PlayHistoryAudioBookModel?) {
        if (item == null) {
            return
        }

        // The item must be in the loaded page list; otherwise nothing is moved.
        val items = pagedHistory.value ?: return
        val index = items.indexOf(item)

        if (index < 0) {
            return
        }

        val list = repository.artificialHeadList ?: return
        val localIndex = list.indexOf(item)

        // An item already in the head list is taken out first, so it appears once, at index 0,
        // with a fresh timestamp.
        if (localIndex >= 0) {
            val targetItem = list.removeAt(localIndex)
            targetItem.recentlyPlayedTimestamp = DateTimeUtils.currentTimeMillis()
            list.add(0, targetItem)
        } else {
            item.recentlyPlayedTimestamp = DateTimeUtils.currentTimeMillis()
            list.add(0, item)
        }

        refreshHistory(false)
    }

    fun showItemMenu(item: PlayHistoryAudioBookModel) {
        events.value = PlayHistoryEvent.ItemPlayRequest(item)
    }

    fun showItemDialog(item: PlayHistoryAudioBookModel) {
        events.postValue(PlayHistoryEvent.ItemDetailRequest(item))
    }

    @SuppressLint("CheckResult")
    fun playItem(item: PlayHistoryAudioBookModel) {
        // When mobile-data playback is not allowed and the item is not selected, the UI is asked
        // to confirm, and the confirm callback calls playItem again.
        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed() && !item.selected) {
            events.postValue(PlayHistoryEvent.ConfirmAction { playItem(item) })
            return
        }

        // Playback resumes from the position kept up to date by onPlaybackPositionChanged.
        val media = item.toMedia(item.lastPosition)

        if (MobileDataUsageGuard.isPlaybackAllowed(media)) {
            // concatArray builds the playlist from this item first and only then toggles playback,
            // both on the io scheduler.
            disposables.addDisposable(
                Completable.concatArray(
                    PlayList.initPagingList(item.toPlayListItem(), PlayType.AUDIO_BOOK_CHAPTER_ALL),
                    togglePlaybackItem(media)
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe()
            )
            // Emitted as soon as playback is allowed, without waiting for the Completable to
            // finish.
            events.value = PlayHistoryEvent.ItemRemoved(item)
        }
    }

    fun deleteItem(item: PlayHistoryAudioBookModel) {
        disposables.addDisposable(
            audioClipApi.deleteRecentlyPlayedAudioBook(DeletePlayHistoryParam(item.audiobookId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    {
                        // On success the whole list, local head items included, is reloaded before
                        // the confirmation message is posted.
                        refreshHistory()
                        events.postValue(PlayHistoryEvent.MessageShown(R.string.my_playhistory_audiobook_delete_complete))
                    },
                    {
                        // Failures are mapped to an error type and then to a message resource.
                        events.postValue(
                            PlayHistoryEvent.MessageShown(
                                ApiErrorUtils.resolveErrorMsgResId(
                                    ApiErrorUtils.handleError(it)
                                )
                            )
                        )
                    }
                )
        )
    }

    fun isPlaying(): Boolean {
        // Preparing or loading also counts as playing; this result decides the initial
        // playingChapter.
        return PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading
    }

    /**
     * Example: with no network a NETWORK error state is posted; with network, a logged-in user
     * gets IDLE and a logged-out user gets UNAUTHORIZED.
     */
    private fun updateNetworkState(available: Boolean) {
        if (!available) {
            stateSource.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
            return
        }
        if (LoginManager2.instance.isLoggedIn()) {
            stateSource.postValue(LoadState.IDLE)
        } else {
            stateSource.postValue(LoadState.UNAUTHORIZED)
        }
    }

    companion object

    private object CountTextMapper {
        fun toCountText(count: Int): String {
            return when {
                count > 100 -> ResourceUtils.getString5(R.string.my_playhistory_audiobook_count_over)
                else -> ResourceUtils.getFormattedString(R.string.my_playhistory_audiobook_count, count)
            }
        }
    }

    private object IsLoadingMapper : (LoadState) -> Boolean {
        override fun invoke(state: LoadState): Boolean {
            return state.isError
        }
    }

    private object IsNotEmptyMapper : (PagedList<*>) -> Boolean {
        override fun invoke(it: PagedList<*>): Boolean = !it.isEmpty()
    }

    /**
     * Set during construction, before init runs, to the current chapter only when playback is
     * active or loading; ObservableProperty does not call afterChange for this initial value.
     */
    var playingChapter: LocalAudiobookChapterVO?
            by PlayingChapterDelegate(if (isPlaying()) PlayList.audiobookChapterFlow.value else null, this)

    private class PlayingChapterDelegate(
        initialValue: LocalAudiobookChapterVO?,
        private val viewModel: PlayHistoryViewModel,
    ) : ObservableProperty<LocalAudiobookChapterVO?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: LocalAudiobookChapterVO?,
            newValue: LocalAudiobookChapterVO?
        ) {
            // ItemMoved carries both indexes exactly as indexOfChapter returns them; only the new
            // index is checked before the item is moved.
            val items = viewModel.pagedHistory.value ?: return

            viewModel.events.postValue(
                PlayHistoryEvent.ItemMoved(
                    items.indexOfChapter(oldValue),
                    items.indexOfChapter(newValue)
                )
            )

            val newIndex = items.indexOfChapter(newValue)
            if (newIndex >= 0) {
                // Moves the now-playing item to the front and reloads without clearing the head
                // list.
                viewModel.touchHistoryItem(items[newIndex])
            }
        }
    }

    init {
        // Registers for bus events; onCleared dequeues the same listener.
        Tracker.enqueue(playbackEventListener)

        uiState.addSource(loadState) {
            uiState.value = when(it) {
                is LoadDataStatus.Loading -> if (it.reason == "init") {
                    LoadState.LOADING
                } else {
                    LoadState.LOAD_PARTIAL
                }
                is LoadDataStatus.Idle -> {
                    LoadState.COMPLETED
                }
                is LoadDataStatus.Failed -> {
                    // Example: a failure whose status is UNAUTHORIZED maps to
                    // ErrorType.UNAUTHORIZED, and any status other than the two listed becomes
                    // GENERAL.
                    LoadState.fromErrorType(
                        when(ApiErrorUtils.handleError(it.e).toStatusCode()) {
                            HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                            HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                            else -> ErrorType.GENERAL
                        }
                    )
                }
            }
        }

        // Added after loadState, but either source simply overwrites uiState whenever it emits.
        uiState.addSource(stateSource) { state ->
            uiState.value = state
        }

        // Seeds stateSource at construction, so uiState has a network and login value before any
        // bus event arrives.
        val available = NetworkStatusManager.isNetworkAvailable()
        updateNetworkState(available)
    }
}
