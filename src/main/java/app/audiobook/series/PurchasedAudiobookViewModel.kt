/*
 * Backs a screen listing a user's purchased audiobooks in one series. A paged data source factory
 * is built from the series number, orderType and 20; changeSortType and the event-bus handlers for
 * login, network and my-page refresh events call refresh to rebuild it. Two status streams feed
 * mediatorState: the data source's load status translated into tab LoadState values, and loadState
 * derived from network and login checks, with the latest write from either winning. Playback-state
 * events update playingChapter, which posts a Moved event with the old and new list positions of
 * the playing audiobook. UI actions leave through the single-fire events stream, and the bus
 * subscriber is registered in init and removed in onCleared.
 */
package app.audiobook.series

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
import app.audio.model.toPlayListItem
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as LoadDataStatus
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackStateEvent
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback.media.PlaybackTarget
import app.playback.media.toId
import app.playback3.PlaybackCommands
import app.playback3.PlaybackManager
import app.playback3.subscribeWhenPlayable
import app.playlist2.PlayType
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.ui.library.purchased.series.SortType
import com.naver.playback.PlaybackState
import kotlin.properties.Delegates
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList

class PurchasedAudiobookViewModel(
    application: Application,
    seriesNo: String
) : DisposableViewModel(application) {

    /**
     * 0 selects the purchase-time sort and 1 the displayOrder sort in the data source; the list
     * starts with 0.
     */
    private val orderType = MutableLiveData<Int>(0)
    /**
     * orderType is passed as LiveData rather than a value, so each data source built after refresh
     * reads the current order.
     */
    private val dataSourceFactory = AudioBookRepository().getPurchasedAudioBookInSeries(seriesNo, orderType, 20)

    /**
     * Written only by postNetworkState, from background bus threads, hence postValue there.
     */
    private val loadState = MutableLiveData<LoadState>()

    /**
     * Whichever source emits last decides the shown state.
     */
    val mediatorState = MediatorLiveData<LoadState>()

    val audiobooks: LiveData<PagedList<MyAudiobookVO>> = dataSourceFactory.list

    val emptyMessage: String = ResourceUtils.getString(R.string.there_is_no_available_audiobook)

    val loadStatus = dataSourceFactory.loadDataStatus

    val countText = dataSourceFactory.totalCount.map { count ->
        ResourceUtils.getFormattedString(R.string.audiobook_count, count)
    }

    /**
     * Counts only what the PagedList has loaded.
     */
    val hasItems = audiobooks.map { !it.isEmpty() }

    val loading: LiveData<Boolean> = mediatorState.map {
        it.isError
    }

    val events: SingleLiveEvent<AudiobookEvent> = SingleLiveEvent()

    // Reports the list positions of the previously and newly playing audiobook.
    var playingChapter: LocalAudiobookChapterVO? by Delegates.observable(if (isPlaying()) PlayList.audiobookChapterFlow.value else null) { _, oldValue, newValue ->
        val audioBookList = audiobooks.value

        audioBookList?.let {
            // Either index is -1 when the chapter is null or its audiobook is not in the loaded
            // list, e.g. Moved(-1, 3) when playback starts on the fourth row.
            val prevPosition = indexOfAudiobook(it, oldValue)
            val currentPosition = indexOfAudiobook(it, newValue)
            events.postValue(AudiobookEvent.Moved(prevPosition, currentPosition))
        }
    }

    private val eventSubscriber = object : EventListener {
        // Handlers run on a background thread, which is why they reach LiveData only through
        // postValue.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            postNetworkState()
            dataSourceFactory.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // NONE means offline; the flag from the event is passed instead of querying the
            // network manager again.
            postNetworkState(event.state != NetworkState.NONE)
            dataSourceFactory.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            val state = event.state
            when (state) {
                // Only these settled states refresh playingChapter; any other state leaves it
                // unchanged.
                PlaybackState.PLAYING,
                PlaybackState.PAUSED,
                PlaybackState.STOPPED,
                PlaybackState.COMPLETED,
                PlaybackState.ERROR -> playingChapter = PlayList.audiobookChapterFlow.value
                else -> {}
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            postNetworkState()
            dataSourceFactory.refresh()
        }
    }

    val clickListener = View.OnClickListener {
        // setValue needs the main thread, where click listeners run.
        events.value = AudiobookEvent.Empty
    }

    init {
        Tracker.enqueue(eventSubscriber)
        mediatorState.addSource(loadStatus) {
            // Example: Loading("init") shows LOADING, Loading("more") shows LOAD_PARTIAL, Idle
            // shows COMPLETED, and a Failed whose status code is UNAUTHORIZED shows the
            // unauthorized error.
            val state = when (it) {
                is LoadDataStatus.Loading -> {
                    if (it.reason == "init") LoadState.LOADING else LoadState.LOAD_PARTIAL
                }
                is LoadDataStatus.Idle -> LoadState.COMPLETED
                is LoadDataStatus.Failed -> {
                    val errorType = when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                        HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                        else -> ErrorType.GENERAL
                    }
                    LoadState.fromErrorType(errorType)
                }
            }
            mediatorState.value = state
        }
        mediatorState.addSource(loadState) {
            mediatorState.value = it
        }
        // Gives the screen a network/login state before the first page arrives.
        postNetworkState()
    }

    /**
     * The default is evaluated on each call. Network is checked first, so a logged-out user who is
     * offline sees the network error, not UNAUTHORIZED.
     */
    private fun postNetworkState(isNetworkAvailable: Boolean = NetworkStatusManager.isNetworkAvailable()) {
        if (!isNetworkAvailable) {
            loadState.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
            return
        }

        if (LoginManager.isLoggedIn()) {
            loadState.postValue(LoadState.IDLE)
        } else {
            loadState.postValue(LoadState.UNAUTHORIZED)
        }
    }

    private fun indexOfAudiobook(
        audioBooks: List<MyAudiobookVO>,
        playingChapter: LocalAudiobookChapterVO?
    ): Int {
        // -1 matches what indexOfFirst returns when no audiobook matches.
        if (playingChapter == null) return -1
        val audioBookId = playingChapter.audiobookId
        return audioBooks.indexOfFirst { it.audiobookId == audioBookId }
    }

    /**
     * Turns a sort id into its analytics label; ids other than 0 and 1 give an empty string.
     */
    private fun sortTypeToLogValue(sortType: SortType): String {
        return when (sortType.id) {
            0 -> "recent"
            1 -> "by_chapter"
            else -> ""
        }
    }

    fun openDetail(audiobook: MyAudiobookVO) {
        events.value = AudiobookEvent.Open(audiobook)
    }

    fun openPlay(audiobook: MyAudiobookVO) {
        events.value = AudiobookEvent.Updated(audiobook)
    }

    fun resumePlayback(view: View, audiobook: MyAudiobookVO) {
        // If the view's context is not a FragmentActivity, nothing is tracked or played.
        val activity = view.context as? FragmentActivity ?: return
        EventTracker.trackEventChecked("my_page_v2", "purchased_available", "resume")
        val newTarget = PlaybackTarget.ChapterTarget(audiobook.audiobookId, audiobook.playHistory.chapterNo).toMedia(audiobook.playHistory.positionMs)
        // The same content toggles play and pause; any other audiobook builds a new playlist and
        // starts from the saved chapter and position.
        if (PlayList.playContentId == newTarget.toId()) {
            PlaybackCommands.togglePlaybackItem(newTarget)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWhenPlayable(newTarget, activity, disposables)
        } else {
            // The playlist is set up on the io scheduler, and andThen starts playback only after
            // it completes; the subscription goes into disposables, which the view model owns.
            PlayList.initPagingList(audiobook.toPlayListItem(false), PlayType.AUDIO_BOOK_CHAPTER_ALL)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .andThen(PlaybackCommands.startPlaybackPlayListItem(newTarget))
                .subscribeWhenPlayable(newTarget, activity, disposables)
        }
    }

    fun changeSortType(sortType: SortType) {
        // Set before refresh so the rebuilt data source reads the new order; setValue means this
        // must run on the main thread.
        orderType.value = sortType.id
        EventTracker.trackEventChecked("my_page_v2", "Audiobooks_by_series", sortTypeToLogValue(sortType))
        dataSourceFactory.refresh()
    }

    fun isPlaying() = PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Unregisters the subscriber so bus events stop reaching this cleared view model.
        Tracker.dequeue(eventSubscriber)
    }

    companion object

    class Factory(
        private val application: Application,
        private val seriesNo: String
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this view model class can be built; any other class throws
            // IllegalArgumentException.
            if (modelClass == PurchasedAudiobookViewModel::class.java) {
                return PurchasedAudiobookViewModel(application, seriesNo) as T
            }

            throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
        }
    }
}
