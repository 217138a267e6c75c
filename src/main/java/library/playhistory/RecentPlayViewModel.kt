/*
 * Backs the recently played channel screen, paging channels from AudioBookRepository and deriving
 * count text, an empty flag, a loading flag and a combined view state. Playback, download, login
 * and network events reach a listener that is registered with Tracker in init and removed in
 * onCleared. Those events, run on an EventBus background thread, reorder the playing channel to
 * the top through the repository's artificial head list, patch rows in place, or trigger reloads.
 * UI actions become either one-shot PlayHistoryEvent messages or Rx work held in disposables until
 * the ViewModel is cleared.
 */
package library.playhistory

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
import app.audiobook.repository.LoadState
import app.download3.DownloadState
import app.download4.EpisodeDownloadEvent
import app.event3.ChannelEpisode
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.ext.addDisposable
import app.ext.indexOfEpisode
import app.ext.isSameEpisodeItem
import app.ext.isSameEpisodeItemEvent
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.playback.media.PlaybackTarget
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.playlist2.PlayType
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.ResourceUtils
import app.tab.LoadState as ViewState
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.DeletePlayHistoryParam
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.playback.PlaybackState
import event.playlist.PlayListItemChangedEvent
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTimeUtils
import playlist.PlayList
import java.util.concurrent.TimeUnit

class RecentPlayViewModel(application: Application) : DisposableViewModel(application) {
    /**
     * Owns the paged list, load status, total count and the artificial head list that moveToTop
     * and refreshList edit.
     */
    private val recentlyPlayedChannel =
        AudioBookRepository().getRecentlyPlayedChannel(100)

    val pagedItems: LiveData<PagedList<PlayHistoryChannel>> = recentlyPlayedChannel.list
    private val loadState = recentlyPlayedChannel.loadDataStatus

    /**
     * Main-thread callers set value directly, while background subscribers and Rx callbacks must
     * use postValue.
     */
    val messages = SingleLiveEvent<PlayHistoryEvent>()

    /**
     * Fed only by updateNetworkState and merged into mergedStatus below.
     */
    private val networkStatus = MutableLiveData<ViewState>()

    /**
     * Whichever source emitted last decides the screen state, so a network or login update
     * replaces a load result until the next load state arrives, and vice versa.
     */
    val mergedStatus = MediatorLiveData<ViewState>().apply {
        addSource(loadState) { state ->
            value = when (state) {
                is LoadState.Idle -> ViewState.COMPLETED
                is LoadState.Failed -> ViewState.fromErrorType(
                    when (ApiErrorUtils.handleError(state.e).toStatusCode()) {
                        // The failure's status code picks the error: UNAUTHORIZED and
                        // NOT_CONNECTED_NETWORK get their own views, and every other code maps to
                        // GENERAL.
                        HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                        else -> ErrorType.GENERAL
                    }
                )
                is LoadState.Loading -> {
                    // only the first page load shows the full loading state
                    if (state.reason == "init") {
                        ViewState.LOADING
                    } else {
                        // LoadingMapper ignores LOAD_PARTIAL, so later page loads never show the
                        // full loading indicator.
                        ViewState.LOAD_PARTIAL
                    }
                }
            }
        }
        addSource(networkStatus) { status ->
            value = status
        }
    }

    /**
     * See CountTextMapper: 101 or more shows the fixed over-limit text instead of a number.
     */
    val countText: LiveData<String> =
        recentlyPlayedChannel.totalCount.map(CountTextMapper)

    val hasItems: LiveData<Boolean> =
        pagedItems.map(NotEmptyMapper)

    val loadingVisible: LiveData<Boolean> =
        mergedStatus.map(LoadingMapper)

    val clickListener = View.OnClickListener {
        openLogin(it)
    }

    /**
     * Starts as the current local episode only while isPlaying() is true, otherwise null. Every
     * assignment, even one with the same clip, posts ItemMoved with the old and new clip's indexes
     * so both rows can be redrawn; nothing is posted while the list is not loaded yet.
     */
    var playingClip: LocalEpisodeVO? by Delegates.observable(
        if (isPlaying()) PlayList.localEpisodesFlow.value as LocalEpisodeVO? else null
    ) { _, oldClip, newClip ->
        pagedItems.value?.let { list ->
            messages.postValue(
                PlayHistoryEvent.ItemMoved(
                    list.indexOfEpisode(oldClip),
                    list.indexOfEpisode(newClip)
                )
            )
        }
    }

    // Moves the channel of the playing episode to the top, or reloads the list later if it is not loaded yet
    val refresher: () -> Unit = {
        pagedItems.value?.also { list ->
            try {
                // Any exception while reading the current item becomes null, which skips the
                // reorder.
                PlayList.localEpisodesFlow.value as? LocalEpisodeVO
            } catch (t: Throwable) {
                null
            }?.let { play ->
                val target = list.firstOrNull { it != null && !it.isSelectionMode } ?: return@let

                // If the top row that is not in selection mode already shows the playing episode,
                // nothing moves.
                if (!(play.channelNo == target.channelNo && play.episodeNo == target.episodeNo)) {

                    // Finds the first loaded row of the playing channel, e.g. 3 when the channel
                    // is in the fourth row.
                    val theFirstItem = list.indexOfFirst { play.channelNo == it.channelNo }

                    // Index 0 means the channel is already on top with another episode, and -1
                    // means it is not in the loaded pages; both cases fall to the delayed reload.
                    if (theFirstItem > 0) {
                        val newTop = list[theFirstItem]!!

                        // For the same episode the row moves as it is; otherwise a copy carrying
                        // the playing episode's details moves.
                        if (play.episodeNo == newTop.episodeNo) {
                            moveToTop(newTop)
                        } else {
                            moveToTop(newTop.applyLocalEpisode(play))
                        }
                    } else {
                        // Waits 3 seconds, then reloads with the head list cleared; the timer is
                        // disposed together with the ViewModel.
                        disposables.addDisposable(
                            Completable.timer(3000L, TimeUnit.MILLISECONDS).subscribe {
                                refreshList(true)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Clearing drops locally moved rows so the reload shows server order; moveToTop passes false
     * to keep the row it just inserted.
     */
    private fun refreshList(clearHeadList: Boolean) {
        if (clearHeadList) {
            recentlyPlayedChannel.artificialHeadList?.clear()
        }

        recentlyPlayedChannel.refresh()
    }

    /**
     * Does nothing unless the item equals a loaded row and the repository has a head list; any
     * earlier copy in the head list is removed so the channel appears once.
     */
    private fun moveToTop(item: PlayHistoryChannel) {
        pagedItems.value?.let { list ->
            if (list.indexOf(item) < 0) {
                return@let
            }

            recentlyPlayedChannel.artificialHeadList?.also { headList ->
                val oldPos = headList.indexOf(item)
                if (oldPos >= 0) {
                    headList.removeAt(oldPos)
                }

                // Stamped with the current time so the moved row reads as the latest played.
                item.recentlyPlayedTimestamp = DateTimeUtils.currentTimeMillis()
                headList.add(0, item)

                refreshList(false)
            }
        }
    }

    private fun openLogin(view: View) {
        LoginManager.instance.startLoginActivityIfNeeded(view.context)
    }

    /**
     * No network wins over login state; when online, a logged-in user gets IDLE and a logged-out
     * one UNAUTHORIZED. It posts, so background handlers can call it.
     */
    private fun updateNetworkState(isNetworkAvailable: Boolean) {
        val networkState = when {
            !isNetworkAvailable -> ViewState.fromErrorType(app.error.ErrorType.NETWORK)
            LoginManager.instance.isLoggedIn() -> ViewState.IDLE
            else -> ViewState.UNAUTHORIZED
        }
        networkStatus.postValue(networkState)
    }

    /**
     * Uses setValue, so it must run on the main thread; it emits DeleteRequested for the item.
     */
    fun showItemDetail(item: PlayHistoryChannel) {
        messages.value = PlayHistoryEvent.DeleteRequested(item)
    }

    fun requestItemMenu(item: PlayHistoryChannel) {
        messages.postValue(PlayHistoryEvent.ChannelClicked(item))
    }

    @SuppressLint("CheckResult")
    fun playItem(item: PlayHistoryChannel) {
        // When mobile-data playback is not allowed and the item is not marked as downloaded, an
        // alert is sent whose callback calls playItem again, and that call takes this same check.
        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed() && !item.isSelected) {
            messages.postValue(PlayHistoryEvent.MobileDataAlert { playItem(item) })
            return
        }
        val media = item.toMedia()
        // A second guard check on the media itself; if it refuses, nothing plays and no TogglePlay
        // is sent.
        if (MobileDataUsageGuard.isPlaybackAllowed(media)) {
            // Builds the paged play queue from this item and toggles its playback together on io,
            // observed on the main thread.
            disposables.addDisposable(
                Completable.mergeArray(
                    PlayList.initPagingList(item.toPlayListItem(), PlayType.CLIP_ALL),
                    togglePlaybackItem(media)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )

            // Sent at once, before the Rx work completes.
            messages.value = PlayHistoryEvent.TogglePlay(item)
        }
    }

    /**
     * Deletes by the short key built from the channel and episode numbers.
     */
    fun deleteItem(item: PlayHistoryChannel) {
        val target = PlaybackTarget.ClipTarget(item.channelNo, item.episodeNo)
        disposables.addDisposable(
            audioClipApi.deleteRecentlyPlayedChannel(DeletePlayHistoryParam(target.shortKey()))
                .subscribeOn(Schedulers.io())
                .subscribe({
                    refreshList(true)
                    messages.postValue(PlayHistoryEvent.ShowMessage(R.string.my_playhistory_channel_delete_complete))
                }, {
                    messages.postValue(PlayHistoryEvent.ShowMessage(ApiErrorUtils.resolveErrorMsgResId(ApiErrorUtils.handleError(it))))
                })
        )
    }

    /**
     * Every handler runs on an EventBus background thread, so LiveData updates use postValue and
     * pagedItems is read once as a snapshot.
     */
    private val playbackListener = object : EventListener {

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onClipChangedEvent(event: PlayListItemChangedEvent) {
            // A new queue item may belong to another channel, so the list is reordered.
            refresher.invoke()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Only PLAYING reorders, while the when below also updates playingClip for pause,
            // stop, completion and error.
            if (event.state == PlaybackState.PLAYING) {
                refresher.invoke()
            }
            when (event.state) {
                PlaybackState.PLAYING, PlaybackState.PAUSED, PlaybackState.STOPPED,
                PlaybackState.COMPLETED, PlaybackState.ERROR -> {
                    playingClip = PlayList.localEpisodesFlow.value as LocalEpisodeVO?
                }
                else -> {}
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // Writes the progress into the matching row in place; no message is posted here.
            playingClip?.also { clip ->
                pagedItems.value?.also { list ->
                    list.indexOfEpisode(clip).also { pos ->
                        if (pos >= 0) {
                            list[pos]?.playPosition = event.position
                        }
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadEvent(event: EpisodeDownloadEvent) {
            pagedItems.value?.also { list ->
                if (event.state == DownloadState.COMPLETED) {
                    // Only a COMPLETED download marks the matching row as downloaded and posts
                    // ItemChanged with its index.
                    list.indexOfFirst {
                        it.isSameEpisodeItemEvent(event)
                    }.apply {
                        if (this >= 0) {
                            list[this]?.isSelected = true
                            messages.postValue(PlayHistoryEvent.ItemChanged(this))
                        }
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadRemovedEvent(event: ChannelEpisode) {
            pagedItems.value?.let { list ->
                list.indexOfFirst {
                    it.isSameEpisodeItem(event)
                }.apply {
                    if (this >= 0) {
                        // A removed download clears the flag on the matching row and posts
                        // ItemChanged.
                        list[this]?.isSelected = false
                        messages.postValue(PlayHistoryEvent.ItemChanged(this))
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            // Login changes recompute the status and reload from scratch, dropping local reorders;
            // the two handlers below do the same.
            updateNetworkState(NetworkStatusManager.isNetworkAvailable())
            refreshList(true)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any state other than NONE counts as connected.
            updateNetworkState(event.state != NetworkState.NONE)
            refreshList(true)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            updateNetworkState(NetworkStatusManager.isNetworkAvailable())
            refreshList(true)
        }
    }

    /**
     * Preparing or loading also counts as playing when playingClip takes its initial value.
     */
    fun isPlaying() = PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading

    init {
        // Subscribes the listener for the ViewModel's lifetime, then seeds networkStatus from the
        // current connection and login.
        Tracker.enqueue(playbackListener)
        updateNetworkState(NetworkStatusManager.isNetworkAvailable())
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Unregisters so the bus no longer delivers events to this cleared ViewModel.
        Tracker.dequeue(playbackListener)
    }

    private object CountTextMapper : (Int) -> String {
        override fun invoke(count: Int): String {
            // For example, 101 shows the over-limit text, while 100 or 37 is formatted into the
            // count string.
            return if (count > 100) {
                ResourceUtils.getString(R.string.my_playhistory_channel_count_over)
            } else {
                ResourceUtils.getFormattedString(R.string.my_playhistory_channel_count, count)
            }
        }
    }

    private object NotEmptyMapper : (PagedList<PlayHistoryChannel>) -> Boolean {
        override fun invoke(list: PagedList<PlayHistoryChannel>): Boolean {
            return list.isNotEmpty()
        }
    }

    private object LoadingMapper : (ViewState) -> Boolean {
        override fun invoke(state: ViewState): Boolean {
            // LOAD_PARTIAL and error states all map to false.
            return state == ViewState.LOADING
        }
    }

    companion object
}
