/*
 * Shows the user's recently played clips from a paged repository source and keeps each row in step
 * with likes, downloads, playback position and the playing clip. A listener object, registered
 * with Tracker in init and removed in onCleared, receives bus events, changes the matching clip in
 * place and posts a row event to the view through events. Network and login checks feed
 * networkState, and repository load status feeds handleCombinedLoadState; both write into
 * combinedState, so whichever source emitted last decides the screen state. Play and toggle
 * actions first move the clip to the head list, then start playback off the main thread.
 */
package app.playhistory

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.audio.model.toPlayListItem
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as LoadDataStatus
import app.download4.EpisodeDownloadEvent
import app.download7.DownloadFileManager
import app.download3.DownloadState
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.ext.addDisposable
import app.ext.indexOfEpisodeRow
import app.ext.isSameEpisodeRow
import app.ext.isSameEpisodeRowEvent
import app.ext.isSameEpisodeRowTriple
import livedata.SingleLiveEvent
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.playlist2.PlayType
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.audio.ui.DisposableViewModel
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.playback.PlaybackState
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTimeUtils
import playlist.PlayList

class RecentlyPlayedViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * The same 100 is the limit title checks against, so a total above it gets the "over" text
     * instead of an exact count.
     */
    private val pager = AudioBookRepository().getRecentlyPlayedClip(100)
    val pagedClips = pager.list
    private val loadState: LiveData<LoadDataStatus> = pager.loadDataStatus
    val events = SingleLiveEvent<PlayHistoryEvent>()
    private val networkState = MutableLiveData<app.tab.LoadState>()
    val combinedState = MediatorLiveData<app.tab.LoadState>()

    /**
     * For example, a total of 101 gives the over-limit string, while 100 is formatted into the
     * count string.
     */
    val title: LiveData<String> = pager.totalCount.map { total ->
        when {
            total > 100 -> ResourceUtils.getString(R.string.my_playhistory_clip_count_over)
            else -> ResourceUtils.getFormattedString(R.string.my_playhistory_clip_count, total)
        }
    }
    val hasClips: LiveData<Boolean> = pagedClips.map { clips -> !clips.isEmpty() }
    val isLoading = combinedState.map { state -> state.isError }
    val clickListener = View.OnClickListener { openLoginScreen(it) }

    /**
     * Starts with the playlist's current episode only if something is playing or loading. Every
     * assignment, even one with an unchanged value, posts ItemSwapped with the row positions of
     * the old and new clip so the view can redraw both rows.
     */
    var playingClip: LocalEpisodeVO? by Delegates.observable(if (isPlaying()) PlayList.localEpisodesFlow.value else null) { _, old, new ->
        pagedClips.value?.let { list ->
            events.postValue(PlayHistoryEvent.ItemSwapped(list.indexOfEpisodeRow(old), list.indexOfEpisodeRow(new)))
        }
    }

    private val downloadListener = object : EventListener {

        // Runs on the main thread but still uses postValue, like the background handlers below; a
        // clip is updated in place and only its row index is reported.
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLikeClipEvent(event: LikeClipEvent) {
            pagedClips.value?.let {
                it.firstOrNull { clip -> clip.isSameEpisodeRowTriple(event) }?.apply {
                    audioSource?.count = event.count
                    audioSource?.isLike = event.isLike

                    events.postValue(PlayHistoryEvent.ItemChanged(it.indexOf(this)))
                }
            }
        }

        // Background delivery is why postValue is used here: LiveData setValue is only allowed on
        // the main thread. A null state is stored as NONE.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadEvent(event: EpisodeDownloadEvent) {
            pagedClips.value?.let {
                it.firstOrNull { clip -> clip.isSameEpisodeRowEvent(event) }?.apply {
                    this.downloadState = event.state ?: DownloadState.NONE
                    events.postValue(PlayHistoryEvent.ItemChanged(it.indexOf(this)))
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadRemovedEvent(event: ChannelEpisode) {
            pagedClips.value?.let {
                it.firstOrNull { clip -> clip.isSameEpisodeRow(event) }?.apply {
                    downloadState = DownloadState.NONE

                    events.postValue(PlayHistoryEvent.ItemChanged(it.indexOf(this)))
                }
            }
        }

        // Network state is checked again before reloading because a login change can move the
        // screen between UNAUTHORIZED and IDLE.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateNetworkState(NetworkStatusManager.isNetworkAvailable())
            reload()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            updateNetworkState(event.state != NetworkState.NONE)
            reload()
        }

        // Only the stored position changes and no row event is posted, so the new value shows when
        // the row is next bound.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            playingClip?.let {
                pagedClips.value?.firstOrNull { clip ->
                    it.channelNo == clip.channelNo && it.episodeNo == clip.episodeNo
                }?.apply {
                    playedPositionMs = event.position
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Only these settled states refresh playingClip; any other state leaves it and the
            // highlighted row unchanged.
            when (event.state) {
                PlaybackState.PLAYING,
                PlaybackState.PAUSED,
                PlaybackState.STOPPED,
                PlaybackState.COMPLETED,
                PlaybackState.ERROR -> {
                    playingClip = PlayList.localEpisodesFlow.value
                }
                else -> Unit
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            updateNetworkState(NetworkStatusManager.isNetworkAvailable())
            reload()
        }
    }

    /**
     * Both sources write combinedState, so a later load status replaces a network state and the
     * other way round. The first network check comes after the sources are added, so its value
     * reaches combinedState.
     */
    init {
        Tracker.enqueue(downloadListener)
        combinedState.addSource(loadState, ::handleCombinedLoadState)
        combinedState.addSource(networkState) { combinedState.value = it }
        updateNetworkState(NetworkStatusManager.isNetworkAvailable())
    }

    /**
     * Removes the listener added in init so events stop reaching this cleared model.
     */
    override fun onCleared() {
        super.onCleared()

        Tracker.dequeue(downloadListener)
    }

    /**
     * A full reload drops the head list so the server order is shown again; moveToTop passes false
     * to keep the clip it just put at the head.
     */
    private fun reload(clear: Boolean = true) {
        if (clear) {
            pager.artificialHeadList?.clear()
        }

        pager.refresh()
    }

    private fun openLoginScreen(view: View) {
        LoginManager.instance.startLoginActivityIfNeeded(view.context)
    }

    /**
     * Priority is network first, then login: offline reports a network error even for a logged-out
     * user, and IDLE is posted only when both checks pass.
     */
    private fun updateNetworkState(isNetworkAvailable: Boolean) {
        if (!isNetworkAvailable) {
            networkState.postValue(app.tab.LoadState.fromErrorType(ErrorType.NETWORK))
        } else if (!LoginManager.instance.isLoggedIn()) {
            networkState.postValue(app.tab.LoadState.UNAUTHORIZED)
        } else {
            networkState.postValue(app.tab.LoadState.IDLE)
        }
    }

    fun openClipDetail(clip: MyPlayHistoryClipModel) {
        DownloadFileManager.cancelEpisodeDownload(clip.channelNo, clip.episodeNo)
    }

    @SuppressLint("CheckResult")
    fun playClip(clip: MyPlayHistoryClipModel, position: Int) {

        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed() && !clip.downloadState.isCompletedState()) {
            events.postValue(PlayHistoryEvent.DataUsageWarning {
                playClip(clip, position)
            })
            return
        }

        moveToTop(clip)

        val audio = clip.toMedia()
        if (MobileDataUsageGuard.isPlaybackAllowed(audio)) {
            disposables.addDisposable(io.reactivex.Completable.concatArray(
                    PlayList.initPagingList(clip.toPlayListItem(), PlayType.CLIP_ALL),
                    startPlaybackPlayListItem(audio))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe())

            // Tracked only when isPlaybackAllowed lets the playback chain start.
            EventTracker.trackEventChecked("my_page_v2", "recent", "select_clip")
        }
    }

    fun showClipMenu(clip: MyPlayHistoryClipModel, position: Int) {
        // Uses setValue, so this must be called on the main thread.
        events.setValue(PlayHistoryEvent.ItemInserted(clip, position))
        EventTracker.trackEventChecked("my_page_v2", "recent", "clip_more")
    }

    @SuppressLint("CheckResult")
    fun togglePlayback(clip: MyPlayHistoryClipModel, position: Int) {
        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed() && !clip.downloadState.isCompletedState()) {
            events.postValue(PlayHistoryEvent.DataUsageWarning {
                togglePlayback(clip, position)
            })
            return
        }

        moveToTop(clip)

        val audio = clip.toMedia()
        if (MobileDataUsageGuard.isPlaybackAllowed(audio)) {
            disposables.addDisposable(io.reactivex.Completable.concatArray(
                    PlayList.initPagingList(clip.toPlayListItem(), PlayType.CLIP_ALL),
                    togglePlaybackItem(audio))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe())

            // isPlaying is read right after subscribing, while the toggle runs on the io
            // scheduler; if nothing was playing then, the tap counts as a selection, otherwise as
            // a pause.
            when (!isPlaying()) {
                true -> EventTracker.trackEventChecked("my_page_v2", "recent", "select_clip")
                false -> EventTracker.trackEventChecked("my_page_v2", "recent", "pause_clip")
            }
        }
    }

    /**
     * Does nothing for a clip missing from the current list or when the head list is null. A clip
     * already in the head list is moved to the front with a new timestamp, so a head list of A, B
     * becomes B, A for B; a clip not yet there is stamped and put in front. The reload keeps this
     * head list.
     */
    fun moveToTop(clip: MyPlayHistoryClipModel) {
        pagedClips.value?.let {
            if (it.indexOf(clip) < 0) {
                return
            }

            (pager.artificialHeadList)?.let { list ->
                val index = list.indexOf(clip)
                if (index >= 0) {
                    val newClip = list.removeAt(index)
                    newClip.recentlyPlayedTimestamp = DateTimeUtils.currentTimeMillis()
                    list.add(0, newClip)
                } else {
                    clip.recentlyPlayedTimestamp = DateTimeUtils.currentTimeMillis()
                    list.add(0, clip)
                }

                reload(false)
            }
        }
    }

    private fun handleCombinedLoadState(state: LoadDataStatus) {
        // A Loading status with reason "init" is the first load and shows the full loader, while
        // any other reason is a later page and gives LOAD_PARTIAL. A failure is reduced to an HTTP
        // status: unauthorized and not-connected keep their own error types, and every other code
        // becomes GENERAL.
        combinedState.value = when (state) {
            is LoadDataStatus.Loading -> when (state.reason) {
                "init" -> {
                    LoadState.LOADING
                }
                else -> {
                    LoadState.LOAD_PARTIAL
                }
            }
            is LoadDataStatus.Idle -> {
                LoadState.COMPLETED
            }
            is LoadDataStatus.Failed -> {
                LoadState.fromErrorType(when (ApiErrorUtils.handleError(state.e).toStatusCode()) {
                    HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                    HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                    else -> ErrorType.GENERAL
                })
            }
        }
    }

    /**
     * Preparing or loading also counts as playing, which affects the initial playingClip and the
     * event chosen in togglePlayback.
     */
    fun isPlaying() = PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading

    fun goBack() {
        // setValue again, so back handling must run on the main thread.
        events.setValue(PlayHistoryEvent.ClearAll)
        EventTracker.trackEventChecked("my_page_v2", "recent", "back button")
    }
}
