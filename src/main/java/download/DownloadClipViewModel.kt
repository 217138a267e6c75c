/*
 * Backs the downloaded-clips screen. It pages stored clips from the repository in a chosen sort
 * order, turns repository load states into screen states, and emits one-shot ClipListAction events
 * for the UI. A listener enqueued with Tracker on creation and dequeued in onCleared keeps rows in
 * step with download progress, removals, likes and playback changes. Playing or queuing a clip
 * first builds a snapshot playlist from all stored episodes on the io scheduler, then posts the
 * matching action on the main thread. Changing the order refreshes the pager after a short delay
 * and rebuilds the playlist around the playing clip if it is in the list.
 */
package download

import android.app.Application
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.audio.model.PlayItemSource
import app.audio.model.PlayItemType
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.EpisodeRepository
import app.audiobook.repository.LoadState as RepositoryLoadState
import app.download4.EpisodeDownloadEvent
import app.download7.DownloadFileManager
import app.download3.DownloadState
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import event.playlist.PlayListItemChangedEvent
import app.ext.addDisposable
import app.ext.isSameEpisodeEvent
import app.playback.media.mediaFromSource
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playlist2.PlayType
import app.tab.ChannelSortOrder
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.TimeFormatter.formatFileSize
import app.util2.ResourceUtils.getString5 as getResourceString
import app.util2.ResourceUtils.getFormattedString
import com.facebook.common.util.UriUtil
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.defaultFileSize
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.MoveScheme
import kotlin.properties.Delegates
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import livedata.SingleLiveEvent
import playback.log.Logger2 as Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

class DownloadClipViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * Feeds the repository query and changes only through postValue in loadDownloadItems, while
     * currentOrder holds the same choice synchronously for this class's own checks.
     */
    private val order = MutableLiveData(ChannelSortOrder.RECENT_ORDER)

    /**
     * Pages of 20 rows; the pager exposes the list, its load status and the refresh function that
     * loadDownloadItems calls.
     */
    private val pager = AudioBookRepository()
        .getDownloadClip(orderType = order, pageSize = 20)

    val clips: LiveData<PagedList<LocalEpisodeVO>> = pager.list

    private val loadState = pager.loadDataStatus

    /**
     * Second source of mergedState; whichever source emitted last decides the merged value.
     */
    private val contentState = MutableLiveData<LoadState>()

    val events = SingleLiveEvent<ClipListAction>()

    /**
     * A Loading status with reason "init" becomes LOADING and any other Loading reason becomes
     * LOAD_PARTIAL, so appending a page does not look like a first load; Idle maps to COMPLETED
     * and Failed to EMPTY_CONTENT.
     */
    val mergedState = MediatorLiveData<LoadState>().apply {
        addSource(loadState) {
            value = when (it) {
                is RepositoryLoadState.Loading -> if (it.reason == "init") {
                    LoadState.LOADING
                } else {
                    LoadState.LOAD_PARTIAL
                }
                is RepositoryLoadState.Idle -> LoadState.COMPLETED
                is RepositoryLoadState.Failed -> LoadState.EMPTY_CONTENT
            }
        }
        addSource(contentState) {
            value = it
        }
    }
    /**
     * True only during the initial load, because LOAD_PARTIAL maps to false.
     */
    val loading: LiveData<Boolean> = mergedState.map { it == LoadState.LOADING }
    /**
     * Sums the rows' defaultFileSize as Long, e.g. 1000 + 2500 gives 3500 before formatting.
     */
    val totalSize: LiveData<String> = clips.map { clips ->
        val totalSize = clips.fold(0L) { acc, clip ->
            acc + clip.defaultFileSize
        }
        getFormattedString(R.string.all_cdata, formatFileSize(totalSize.toLong()))
    }

    /**
     * Recomputed for each new PagedList the pager delivers.
     */
    val notEmpty: LiveData<Boolean> = clips.map { !it.isEmpty() }

    /**
     * True when the order is RECENT_ORDER; only changeOrder updates it, and only when the order
     * actually changes.
     */
    val recentOrder = MutableLiveData(true)

    // Tells the list which rows to redraw when the playing clip changes
    var playingClip: LocalEpisodeVO? by Delegates.observable(
        if (isPlaying()) PlayList.localEpisodesFlow.value as LocalEpisodeVO? else null
    ) { _, oldValue, newValue ->
        clips.value?.let {
            // The setter runs from BACKGROUND subscribers, so postValue is used instead of setting
            // the value. indexOf gives -1 for null or for a clip outside the loaded list, so
            // playback starting from nothing posts IndexMoved(-1, n).
            events.postValue(
                ClipListAction.IndexMoved(
                    it.indexOf(oldValue),
                    it.indexOf(newValue)
                )
            )
        }
    }

    /**
     * Taken from the player source at construction and replaced through setMedia on each playback
     * item change.
     */
    private var media = SoriPlayerManager.source?.mediaFromSource()

    /**
     * Starts equal to the initial value of order, so a first changeOrder(RECENT_ORDER) triggers no
     * reload.
     */
    private var currentOrder = ChannelSortOrder.RECENT_ORDER

    private val listener = object : EventListener {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDownloadEvent(event: EpisodeDownloadEvent) {
            // The matching row is updated in place, and for unfinished states only its index is
            // emitted so the UI redraws that one row. A completed download reloads the whole list
            // instead, even when no loaded row matches.
            clips.value?.let { list ->
                val clip = list.firstOrNull { it.isSameEpisodeEvent(event) }
                if (clip != null) {
                    clip.updateBy(event)
                    if (event.state != DownloadState.COMPLETED) {
                        events.value = ClipListAction.IndexSelected(list.indexOf(clip))
                    }
                }
            }
            if (event.state == DownloadState.COMPLETED) {
                reloadDownloadItems()
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
            // Runs on a background thread and only stores the new media.
            Logger.tag("MyDownloadClipViewModel").debug("onPlaybackItemChanged")
            setMedia(event.media)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // Rows are matched by channelNo and episodeNo rather than by object equality, so the
            // row in the current page gets the position even when playingClip is a different
            // instance.
            playingClip?.run {
                clips.value?.run {
                    firstOrNull { it.channelNo == channelNo && it.episodeNo == episodeNo }?.run {
                        updatePlayPosition(event.position)
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Setting playingClip fires its observer, which posts the old and new row indexes.
            playingClip = PlayList.localEpisodesFlow.value as LocalEpisodeVO?
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onClipItemChanged(event: PlayListItemChangedEvent) {
            Logger.tag("MyDownloadClipViewModel").debug("onClipItemChanged")
            // runCatching turns any exception from reading or casting the current playlist item
            // into null, which clears playingClip.
            playingClip = runCatching { PlayList.localEpisodesFlow.value as LocalEpisodeVO? }.getOrNull()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDownloadRemovedEvent(event: ChannelEpisode) {
            // The row is marked as removed before the reload replaces the list.
            clips.value?.run {
                firstOrNull { it.channelNo == event.channelNo && it.episodeNo == event.episodeNo }?.run {
                    onDownloadRemoved()
                }
            }
            reloadDownloadItems()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLikeClipEvent(event: LikeClipEvent) {
            // The whole loaded list is scanned, so every row matching the liked episode emits its
            // own IndexClicked.
            clips.value?.forEachIndexed { index, localEpisodeVO ->
                if (localEpisodeVO.channelNo == event.channelNo && localEpisodeVO.episodeNo == event.episodeNo) {
                    events.value = ClipListAction.IndexClicked(index)
                }
            }
        }
    }

    init {
        // Pairs with the dequeue in onCleared; until then the listener holds this view model.
        Tracker.enqueue(listener)
    }

    fun persistClips(clips: List<LocalEpisodeVO>?) {
        // A null or empty selection does nothing.
        if (!clips.isNullOrEmpty()) {
            DownloadFileManager.removeEpisodes(clips)
        }
    }

    fun getCurrentOrder() = currentOrder

    /**
     * CHANNEL_ORDER keeps only clips of the given channel, in their incoming order. Any other
     * order keeps every clip and sorts them newest download first by comparing o2 before o1, e.g.
     * timestamps 100, 300, 200 become 300, 200, 100.
     */
    private fun filterClipsByChannel(channelNo: Int, clips: List<LocalEpisodeVO>) =
        if (currentOrder == ChannelSortOrder.CHANNEL_ORDER) {
            clips.filter { it.channelNo == channelNo }
        } else {
            clips.sortedWith { o1, o2 -> compareValues(o2.downloadTimestamp, o1.downloadTimestamp) }
        }

    private fun postPlayItem(clip: LocalEpisodeVO) {
        events.value = ClipListAction.MediaSelected(clip.toMedia())
    }

    private fun postAddItem(clip: LocalEpisodeVO) {
        events.value = ClipListAction.MediaRemoved(clip.toMedia())
    }

    fun postDefaultEvent() {
        events.value = ClipListAction.EmptyAction
    }

    fun postIndexEvent(index: Int) {
        events.value = ClipListAction.ChannelSelected(index)
    }

    fun postItemEvent(item: LocalEpisodeVO) {
        events.value = ClipListAction.ClipSelected(item)
    }

    fun playClip(clip: LocalEpisodeVO) {
        // The playlist is built off the main thread, and the play action is posted only after it
        // completes.
        disposables.addDisposable(
            buildPlaylistCompletable(clip)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    postPlayItem(clip)
                }
        )
    }

    fun addClipToPlaylist(clip: LocalEpisodeVO) {
        // Same pipeline as playClip; only the action posted on completion differs.
        disposables.addDisposable(
            buildPlaylistCompletable(clip)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    postAddItem(clip)
                }
        )
    }

    @MainThread
    private fun loadDownloadItems(order: ChannelSortOrder) {
        Logger.log("loadDownloadItems $order")
        // postValue is applied later on the main thread; the launch below runs on viewModelScope,
        // and the 200 ms delay lets the new order be dispatched before the pager refreshes.
        this.order.postValue(order)
        viewModelScope.launch {
            // invoke refresh paged list
            delay(200)
            pager.refresh.invoke()

            // Without a playing clip there is no playlist to rebuild.
            val clip = playingClip ?: return@launch

            // rebuild the playlist around the clip that is playing
            clips.value?.run {
                // Equality is checked against the list currently held by clips, and the matching
                // instance is used to rebuild the playlist.
                if (contains(clip)) {
                    val clipFound = this.first { it == clip }
                    disposables.addDisposable(
                        buildPlaylistCompletable(clipFound)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe {
                                doNothing()
                            }
                    )
                }
            }
        }
    }

    private fun doNothing() {
    }

    private fun buildPlaylistCompletable(clip: LocalEpisodeVO) = rxCompletable {
        // Episodes come from EpisodeRepository rather than the paged list, so the playlist covers
        // clips beyond the loaded pages.
        val clips = filterClipsByChannel(clip.channelNo, EpisodeRepository.getAllEpisodes())

        // A locally stored thumbnail is used when present; otherwise the bundled download
        // thumbnail resource URI is used.
        val iconImagePath = if (DownloadFileManager.hasEpisodeContent(clip.thumbnailUrl, clip.channelNo, clip.episodeNo)) {
            DownloadFileManager.getEpisodeFileUri(clip.thumbnailUrl, clip.channelNo, clip.episodeNo)
        } else {
            UriUtil.getUriForResourceId(R.drawable.img_thumbnail_playlist_download).toString()
        }

        // Counted after filtering, so in channel order the subtitle shows only that channel's clip
        // count.
        val clipsCount = clips.size

        val subTitle = if (getCurrentOrder() == ChannelSortOrder.CHANNEL_ORDER) {
            getFormattedString(
                R.string.format_playlist_downloaded_clip_subtitle_with_channel_name,
                clip.channelName,
                clipsCount
            )
        } else {
            getFormattedString(R.string.format_playlist_downloaded_clip_subtitle, clipsCount)
        }

        val title = getResourceString(R.string.downloaded_clip)
        val schemeUri = MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST).toUriString()
        // The order LiveData itself is passed along with the filtered clips and the clip to start
        // from, and the call waits for the snapshot to finish.
        PlayList.initSnapshotListCompletable(
            title,
            subTitle,
            iconImagePath,
            schemeUri,
            clips,
            PlayType.CLIP_SNAPSHOT,
            PlayItemType.CLIP,
            clip,
            PlayItemSource.DOWNLOAD_CLIP,
            order
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).await()
    }

    /**
     * Preparing or loading also counts as playing; this decides the initial playingClip.
     */
    fun isPlaying() = PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading

    fun reloadDownloadItems() {
        loadDownloadItems(currentOrder)
    }

    fun selectOrder(order: ChannelSortOrder) {
        changeOrder(order)
    }

    fun changeOrder(value: ChannelSortOrder) {
        // Compared before assigning so that reloads happen only on a real change.
        val changed = currentOrder != value
        currentOrder = value

        if (changed) {
            loadDownloadItems(value)
            recentOrder.value = value == ChannelSortOrder.RECENT_ORDER
        }
        // Posted even when the order is unchanged, e.g. selecting RECENT_ORDER again emits
        // OrderChanged without a reload.
        events.value = ClipListAction.OrderChanged(value)
    }

    fun setMedia(media: Media?) {
        this@DownloadClipViewModel.media = media
    }

    companion object

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Stops the listener from receiving events once the view model is cleared.
        Tracker.dequeue(listener)
    }
}
