/*
 * Drives a paged list of clip episode search results and the screen state shown over it.
 * LivePagedListBuilder pages items from ItemSourceFactory. `search` stores the keyword on the
 * factory and invalidates the current source, so a new source is built. uiState merges the load
 * status of the newest data source with network and login status written into uiStateInput. An
 * event listener is handed to Tracker at construction and taken back in onCleared. It takes
 * download, like, login, network and playback events on background threads and posts the changes
 * into each item's LiveData, while playingItem remembers the one item shown as playing.
 */
package app.search.episode

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder

import app.audio.model.toPlayListItem
import app.download3.DownloadState
import app.download4.EpisodeDownloadEvent
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback.media.isClip
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playlist2.PlayType
import app.audiobook.repository.LoadState as RequestState
import app.search2.ClipResult
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker

import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.playback.PlaybackState

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import playlist.PlayList

import player2.AudioPlayerManager

import java.util.concurrent.atomic.AtomicReference

@Suppress("LeakingThis")
class SearchEpisodeViewModel : ViewModel() {

    /**
     * Pages of 20; the next page is requested once the user is within 10 items of the loaded end.
     * With no placeholders the list size equals the number of items loaded so far.
     */
    private val pagedListConfig = Config(
        pageSize = 20,
        prefetchDistance = 10,
        enablePlaceholders = false
    )
    private val dataSourceFactory = ItemSourceFactory(retryCount = 3)
    /**
     * Built once for the life of the view model. Searches and events reload it by invalidating its
     * data source, after which the builder asks the factory for a new source and publishes a new
     * PagedList.
     */
    val pagedList = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()

    /**
     * uiState takes the value from whichever source changed last. A network error posted here can
     * be replaced by a later Loading or Idle from the data source, and the other way round.
     */
    private val uiStateInput = MutableLiveData<LoadState>()
    val uiState = MediatorLiveData<LoadState>()
    /**
     * switchMap follows only the newest source from sourceLiveData, so after an invalidate the old
     * source's status stops reaching uiState.
     */
    private val loadState = dataSourceFactory.sourceLiveData.switchMap { it.loadStatus }

    /**
     * Held atomically because every handler below runs on a background thread. It is the item
     * whose playing flag was last posted true, so that flag can be reset to false when another
     * item takes over.
     */
    private val playingItem = AtomicReference<SearchEpisodeModel?>(null)

    val clickSubject = io.reactivex.subjects.PublishSubject.create<ClipResult>()

    // Keeps the listed items in sync with download, login, network and playback events.
    private val downloadEventListener = object : EventListener {

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadRemoved(event: ChannelEpisode) {
            // snapshot() covers only items already paged in, so an episode outside the loaded
            // range is left as it is.
            pagedList.value?.snapshot()?.find {
                it.channelNo == event.channelNo && it.episodeNo == event.episodeNo
            }?.downloadState?.postValue(DownloadState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onEpisodeDownloadEvent(event: EpisodeDownloadEvent) {
            pagedList.value?.snapshot()?.find {
                it.channelNo == event.channelNo && it.episodeNo == event.episodeNo
            }?.downloadState?.postValue(event.state)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLikeClipEvent(event: LikeClipEvent) {
            Logger.debug("onLikeClipEvent $event")
            updateStatus()
            // Status is rechecked and the whole list reloaded, rather than patching one item.
            pagedList.value?.dataSource?.invalidate()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateStatus()
            pagedList.value?.dataSource?.invalidate()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Connectivity is taken from the event instead of being queried; any state other than
            // NONE counts as connected.
            updateStatus(event.state != NetworkState.NONE)
            pagedList.value?.dataSource?.invalidate()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
            // Non-clip media clears the highlight, so no search result shows as playing.
            if (!event.media.isClip()) {
                playingItem.get()?.playing?.postValue(false)
                playingItem.set(null)
                return
            }
            val item = pagedList.value?.snapshot()?.find {
                // Items are matched by comparing their converted media with the event's media.
                it.toMedia() == event.media
            }
            if (item !== null) {
                playingItem.get()?.playing?.postValue(false)

                playingItem.set(item)
                // Buffering counts as playing. For example, LOADING_SOURCE posts true and PAUSED
                // posts false.
                item.playing.postValue(
                    listOf(
                        PlaybackState.PLAYING, PlaybackState.LOADING_SOURCE, PlaybackState.PREPARING_SOURCE
                    ).contains(event.snapshot.playback.state)
                )
                item.position.postValue(event.snapshot.position)
            } else {
                playingItem.get()?.playing?.postValue(false)
                playingItem.set(null)
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Acts only while the player still reports this item's channel and episode, compared
            // as strings.
            playingItem.get()?.takeIf {
                PlaybackManager.isPlayingContent(it.channelNo.toString(), it.episodeNo.toString())
            }?.also {
                when (event.state) {
                    PlaybackState.LOADING_SOURCE,
                    PlaybackState.PREPARING_SOURCE,
                    PlaybackState.PLAYING -> {
                        it.paused.postValue(false)
                        it.playing.postValue(true)
                    }

                    // Only playing is reset here; paused is left unchanged. The else branch
                    // behaves the same way.
                    PlaybackState.PAUSED,
                    PlaybackState.STOPPED -> {
                        it.playing.postValue(false)
                    }

                    else -> it.playing.postValue(false)
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onProgressEvent(event: PlaybackProgressEvent) {
            // Progress that arrives while stopped or paused is dropped, so it can't set playing
            // back to true.
            if (PlaybackManager.playbackState == PlaybackState.STOPPED ||
                PlaybackManager.playbackState == PlaybackState.PAUSED
            ) {
                return
            }

            // With no tracked item, the item is recovered from PlayList.currentItem, for example
            // when playback began before the list loaded. groupId and memberId are matched against
            // channelNo and episodeNo as strings, and the result stays null if the item isn't
            // loaded.
            if (playingItem.get() === null) {
                val currentItem = PlayList.currentItem
                playingItem.set(pagedList.value?.snapshot()?.find {
                    it.channelNo.toString() == currentItem?.groupId && it.episodeNo.toString() == currentItem?.memberId
                })
            }

            playingItem.get()?.takeIf {
                PlaybackManager.isPlayingContent(it.channelNo.toString(), it.episodeNo.toString())
            }?.also {
                it.paused.postValue(false)
                it.playing.postValue(true)
                it.position.postValue(event.progress)
            }
        }
    }

    init {
        Tracker.enqueue(downloadEventListener)
        // Both handlers assign uiState.value directly, which LiveData accepts only on the main
        // thread, where MediatorLiveData delivers source changes.
        uiState.addSource(loadState, ::applyLoadState)
        uiState.addSource(uiStateInput, ::applyUiState)
        // Sets the first status from the current network and login state.
        updateStatus()
    }

    /**
     * The default is evaluated on each call, so callers without an event get the live network
     * state.
     */
    private fun updateStatus(networkConnected: Boolean = NetworkStatusManager.isNetworkAvailable()) {
        Logger.debug("checkStatus networkConnected=$networkConnected")
        when {
            // An offline state takes priority over login. Otherwise a logged-in user gets IDLE and
            // everyone else UNAUTHORIZED.
            !networkConnected -> {
                uiStateInput.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
                return
            }
            LoginManager.isLoggedIn() -> {
                uiStateInput.postValue(LoadState.IDLE)
            }
            else -> {
                uiStateInput.postValue(LoadState.UNAUTHORIZED)
            }
        }
    }

    private fun applyLoadState(state: RequestState) {
        uiState.value = when (state) {
            is RequestState.Loading -> {
                // A load whose reason is "init" gives the full LOADING state; any later page load
                // gives LOAD_PARTIAL.
                if (state.reason == "init") LoadState.LOADING else LoadState.LOAD_PARTIAL
            }
            is RequestState.Idle -> {
                LoadState.COMPLETED
            }
            is RequestState.Failed -> {
                // Only UNAUTHORIZED and NOT_CONNECTED_NETWORK get their own error types; every
                // other failure becomes GENERAL.
                val errorType = when (ApiErrorUtils.handleError(state.e).toStatusCode()) {
                    HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                    HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                    else -> ErrorType.GENERAL
                }
                LoadState.fromErrorType(errorType)
            }
        }
    }

    private fun applyUiState(state: LoadState) {
        uiState.value = state
    }

    override fun onCleared() {
        super.onCleared()

        // Cleared before the listener is handed back, so late events find no item to update.
        playingItem.set(null)
        Tracker.dequeue(downloadEventListener)
    }

    fun onEpisodeItemClicked(item: SearchEpisodeModel) {
        val media = item.toMedia()
        // Stops here when MobileDataUsageGuard refuses the media; the play list is left as it is.
        if (!MobileDataUsageGuard.isPlaybackAllowed(media)) {
            Logger.warn("Not playable media")
            return
        }

        // The play list is rebuilt with this item on the io scheduler, and play starts on the main
        // thread once that emits.
        viewModelScope.launch {
            PlayList.initPagingList(item.toPlayListItem(), PlayType.CLIP_ALL)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    AudioPlayerManager.play(media)
                }
        }
    }

    fun onEpisodeThumbnailClicked(item: SearchEpisodeModel) {
        val media = item.toMedia()
        if (!MobileDataUsageGuard.isPlaybackAllowed(media)) {
            Logger.warn("Not playable media")
            return
        }

        viewModelScope.launch {
            PlayList.initPagingList(item.toPlayListItem(), PlayType.CLIP_ALL)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // Same flow as an item click, but toggles playback of the media instead of
                    // always starting it.
                    AudioPlayerManager.toggle(media)
                }
        }
    }

    fun emitItemClick(item: SearchEpisodeModel) {
        // Wraps the item as ClipItemResult for the subscribers of clickSubject.
        clickSubject.onNext(ClipResult.ClipItemResult(item))
    }

    fun search(keyword: String) {
        // Stored before invalidating, so the keyword is already on the factory when the
        // replacement data source is created.
        dataSourceFactory.query = keyword
        pagedList.value?.dataSource?.invalidate()
    }
}
