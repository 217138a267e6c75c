/*
 * Backs a podcast series screen: it pages the series' episodes into a PagedList, loads channel and
 * series details on request, and turns taps into downloads, play commands and one-shot UI events.
 * Playing an episode first builds a play list of up to 100 episodes around it through
 * initSeriesList, then runs the playback command. Event-bus handlers running on background threads
 * match incoming download, like and playback events against the loaded snapshot by channel and
 * episode number. They update that item's LiveData with postValue, and currentEpisode carries the
 * item marked as playing from one handler call to the next.
 */
package series.end

import androidx.lifecycle.MutableLiveData
import app.tab.ChannelSortOrder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.model.PlayItemSource
import app.audio.model.PlayItemType
import app.audio.model.toPlayListItem
import app.audiobook.repository.EpisodeRepository
import app.channel.series.SeriesClipsDataSource
import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.EpisodeDownloadEvent
import app.download7.DownloadFileManager
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.network.audioClipApi
import app.playback.media.isClip
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playlist2.PlayType
import app.tracking.Tracker
import app.util2.DateUtils2
import app.util2.EventTracker
import app.util2.ResourceUtils
import channel.ChannelType
import clips.ChannelEndEpisode
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.legacy.vo.seriesRecentUpdateDate
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.SeriesDetailResponse
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.playback.PlaybackState
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import rx.scheduler.MainThreadScheduler

/**
 * Both numbers are fixed for the life of the instance and are sent with every series request, so a
 * different series needs a new instance made through Factory.
 */
class SeriesEndViewModel(private val channelNo: Int, private val seriesNo: Int) : ViewModel() {

    init {
        // Paired with Tracker.dequeue in onCleared.
        Tracker.enqueue(this)
    }

    /**
     * Inner so it can reach errorEvent. Any exception that escapes a coroutine launched in scope
     * is logged and turned into an errorEvent rather than crashing.
     */
    private inner class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
            errorEvent.postValue(Unit)
        }
    }

    /**
     * The list item the screen shows as current. The playback handlers set and clear it, and
     * onProgressEvent may fill it later from PlayList.localEpisodesFlow.
     */
    private var currentEpisode: ChannelEndEpisode? = null

    /**
     * Holds the latest localEpisodesFlow subscription. onProgressEvent disposes it before
     * subscribing again, and onCleared disposes it.
     */
    private var localEpisodesDisposable: Disposable? = null

    private val exceptionHandler: CoroutineExceptionHandler = ErrorHandler()
    /**
     * Built on viewModelScope, so its coroutines are cancelled when the view model is cleared, and
     * uncaught failures go to exceptionHandler.
     */
    private val scope: CoroutineScope = CoroutineScope(viewModelScope.coroutineContext + exceptionHandler)

    /**
     * Also handed to PlayList.initSnapshotListCompletable, so the play list can page through the
     * same series source.
     */
    private val dataSourceFactory = SeriesClipsDataSource.SeriesClipsFactory(
        channelNo,
        seriesNo,
        scope,
        ChannelType.TYPE_PODCAST
    )

    /**
     * Placeholders make snapshot() hold null for positions not yet loaded, which is why every
     * lookup below uses it?. The first load asks for 60 items and later pages for 20.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(true)
        .setInitialLoadSizeHint(60)
        .setPageSize(20)
        .build()

    val pagedList = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()

    val toastEvent = SingleLiveEvent<Int>()
    val deleteConfirmEvent = SingleLiveEvent<ChannelEndEpisode>()
    /**
     * Both pending actions carry a closure that repeats the blocked call once the screen has dealt
     * with the mobile data prompt.
     */
    val pendingDownloadAction = SingleLiveEvent<() -> Unit>()
    val pendingPlayAction = SingleLiveEvent<() -> Unit>()
    val clipMoreEvent = SingleLiveEvent<Pair<ChannelEndEpisode, Int>>()
    val refreshEvent = SingleLiveEvent<Unit>()
    val errorEvent = SingleLiveEvent<Unit>()

    val channelData = MutableLiveData<ChannelVO>()
    val seriesDetailData = MutableLiveData<SeriesDetailResponse>()
    val seriesName = MutableLiveData("")
    private val recentUpdateText = MutableLiveData<String>()
    val approvalDateText = MutableLiveData("")
    /**
     * Starts at 0 and may become null, because it copies the series' episodeCount.
     */
    val episodeCountData = MutableLiveData<Int?>(0)
    val shareDataEvent = SingleLiveEvent<SeriesEpisodesModel>()
    val channelNoEvent = SingleLiveEvent<Int>()

    private fun requestChannelData() {
        // runCatching catches request failures, so they are only logged and do not reach
        // errorEvent. The success branch runs back on the scope's main dispatcher, so setting
        // value is allowed.
        scope.launch {
            runCatching {
                val response = withContext(Dispatchers.IO) {
                    audioClipApi.getChannel(channelNo).await()
                }
                response
            }.onSuccess {
                channelData.value = it
                updateRecentUpdateDate(it)
            }.onFailure {
                Logger2.e(it)
            }
        }
    }

    /**
     * Only posts refreshEvent, so the observer decides what a refresh reloads.
     */
    val refreshAction: () -> Unit = { refreshEvent.postValue(Unit) }

    /**
     * position is the item's adapter position and is only used when the paged list has no
     * snapshot.
     */
    private fun requestPlay(media: Media, position: Int, episode: ChannelEndEpisode, completable: Completable) {
        if (MobileDataUsageGuard.isPlaybackAllowed(media)) {
            // The play list is built first, and the playback command runs only after that
            // completes. If initSeriesList returns early because series details are missing, it
            // completes normally and the command still runs with no new play list.
            Completable.concatArray(rxCompletable { initSeriesList(position, episode) }, completable)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({}, {
                    Logger2.e(it)
                    errorEvent.postValue(Unit)
                })
        } else {
            // The retry passes through the guard again, so playback goes ahead only once
            // isPlaybackAllowed returns true for this media.
            pendingPlayAction.postValue { requestPlay(media, position, episode, completable) }
        }
    }

    private fun requestPlayAll() {
        // Returns silently when the list is empty or its first slot is still a placeholder.
        val episode = pagedList.value?.snapshot()?.firstOrNull() ?: return
        EventTracker.trackEventChecked(
            "series",
            "series_view",
            "play_all"
        )
        episode.toMedia().let {
            requestPlay(it, 0, episode, PlaybackCommands.startPlaybackPlayListItem(it))
        }
    }

    private fun requestSeriesDetailData() {
        scope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    audioClipApi.getSeriesDetail(channelNo, seriesNo).await()
                }
            }.onSuccess {
                seriesDetailData.value = it
                updateSeriesDetails(it)
            }.onFailure {
                Logger2.e(it)
            }
        }
    }

    /**
     * Does nothing until both requests from requestData have succeeded. With channel and series
     * data present it posts one share model, and a missing channel name becomes an empty string.
     */
    val shareRequestAction: () -> Unit = {
        val channelVO = channelData.value
        val seriesVO = seriesDetailData.value
        if (channelVO == null || seriesVO == null) {
            // ignore
        } else {
            SeriesEpisodesModel.SeriesEpisodesModelBuilder()
                .setChannelName(channelVO.channelName ?: "")
                .setChannelNo(channelNo)
                .setSeriesNo(seriesNo)
                .setDescription(seriesVO.description)
                .setSeriesName(seriesVO.seriesName)
                .setEpisodeCount(seriesVO.episodeCount)
                .setImageUrl(seriesVO.imageUrl)
                .build().run {
                    shareDataEvent.postValue(this)
                }
        }
    }

    private fun updateRecentUpdateDate(data: ChannelVO) {
        // For example, a date text of "3 days ago" gives that text, a space, then the is_updated
        // string.
        recentUpdateText.value = "${data.seriesRecentUpdateDate} ${ResourceUtils.getString5(R.string.is_updated)}"
    }

    private fun updateSeriesDetails(data: SeriesDetailResponse) {
        seriesName.value = data.seriesName
        // Reads the LiveData instead of data. It gives the same value only because
        // requestSeriesDetailData sets seriesDetailData just before this call.
        episodeCountData.value = seriesDetailData.value?.episodeCount
        approvalDateText.value = DateUtils2.relativeDateText(data.episodeApprovalTimestamp)
    }

    fun requestData() {
        requestChannelData()
        requestSeriesDetailData()
    }

    /**
     * Needs seriesDetailData to be loaded, and returns without error when it is not. A failed
     * episode request throws to the caller.
     */
    suspend fun initSeriesList(position: Int, nowPlayingEpisode: ChannelEndEpisode) {
        val seriesDetailInfo = seriesDetailData.value ?: return
        val size = seriesDetailInfo.episodeCount
        // Match the episode by ids in the loaded list, else fall back to the visual position
        val currentList = pagedList.value?.snapshot()
        // Searches the whole snapshot, placeholders included, so the index counts from the top of
        // the series rather than from the loaded pages.
        val absolutePosition = if (currentList != null) {
            currentList.indexOfFirst {
                it?.channelNo == nowPlayingEpisode.channelNo && it?.episodeNo == nowPlayingEpisode.episodeNo
            }
        } else position
        val limit = 100
        // Together with limit, picks the window of up to 100 episodes that is fetched around the
        // chosen episode in a series of size episodes.
        val offset = PlayList.calculateSafeOffset(absolutePosition, size, limit)
        val params = mapOf(
            "offset" to offset.toString(),
            "limit" to limit.toString(),
            "channelTypeCode" to ChannelType.TYPE_PODCAST.code
        )

        Logger2.log("initSeriesList: position=$position, absolutePosition=$absolutePosition, offset=$offset, limit=$limit, totalCount=$size, pageSize=100")

        val episodeResponse = withContext(Dispatchers.IO) {
            // A failed request is rethrown, so no playlist is built and the playback command in
            // requestPlay does not run.
            runCatching {
                val response = audioClipApi.getSeriesEpisodes(channelNo, seriesNo, params).await()
                // The response carries the channel name once. It is copied onto every episode
                // before they are saved and turned into play list items.
                response.episodes.forEach { it.channelName = response.channelName }
                response.episodes
            }.getOrThrow()
        }

        // Treats a null episode list as empty, so the repository save and play list setup still
        // run with no items.
        val allEpisodes = episodeResponse ?: emptyList()
        Logger2.log("initSeriesList: fetched ${allEpisodes.size} episodes from API")
        EpisodeRepository.saveEpisodes(allEpisodes)

        val allPlayListItems = allEpisodes.map {
            it.toPlayListItem(seriesDetailInfo.seriesName)
        }

        val baseApiParams = BaseApiParams.create()
        baseApiParams.put("channelNo", channelNo.toString())
        baseApiParams.put("seriesNo", seriesNo.toString())
        baseApiParams.put("channelTypeCode", ChannelType.TYPE_PODCAST.code)
        // absolutePosition is sent along with the total count, so the play list can place the
        // current episode inside the whole series.
        baseApiParams.put("currentPlayingPosition", absolutePosition.toString())
        baseApiParams.put("totalEpisodeCount", seriesDetailInfo.episodeCount.toString())
        // The play list always uses recent-first order. await suspends until the snapshot list is
        // set up, and the playback command in requestPlay runs only after that.
        PlayList.initSnapshotListCompletable(
            seriesDetailInfo.seriesName,
            ResourceUtils.getFormattedString(R.string.cdata_clip, seriesDetailInfo.episodeCount),
            seriesDetailInfo.imageUrl,
            SeriesScheme(channelNo, seriesNo).toUriString(),
            allPlayListItems,
            PlayType.CLIP_SNAPSHOT,
            PlayItemType.CLIP,
            null,
            PlayItemSource.CLIP_SERIES,
            MutableLiveData(ChannelSortOrder.RECENT_ORDER),
            baseApiParams,
            dataSourceFactory
        ).await()
    }

    fun emitChannelNo() {
        channelNoEvent.postValue(channelNo)
    }

    fun playAll() {
        requestPlayAll()
    }

    fun onDownloadClick(episode: ChannelEndEpisode) {
        // Episodes not allowed for audio download only get a toast.
        if (episode.isAudioDownload.not()) {
            toastEvent.postValue(R.string.message_download_limited)
            return
        }
        val key = EpisodeDownloadInfo.generateKey(episode.channelNo, episode.episodeNo)
        // Three cases. A download already under way is cancelled and its files removed. A file
        // already on disk leads to a delete confirmation. Otherwise a new download starts.
        if (DownloadManager2.hasDownload(key, DownloadType.EPISODE)) {
            EventTracker.trackEventChecked("series", "series_view", "cancel_download")
            DownloadFileManager.cancelEpisodeDownload(episode.channelNo, episode.episodeNo)
            DownloadFileManager.removeEpisodeWithCallback(
                episode.getEpisodeLabel(),
                episode.channelNo,
                episode.episodeNo,
                episode.imageUrl,
                null
            )
            // Both assignments use value, so this branch must run on the main thread.
            episode.downloadState.value = DownloadState.CANCELED
            toastEvent.value = R.string.download_canceled
        } else if (DownloadFileManager.fileExists(episode.getEpisodeLabel())) {
            EventTracker.trackEventChecked("series", "series_view", "delete")
            deleteConfirmEvent.value = episode
        } else {
            EventTracker.trackEventChecked("series", "series_view", "download")
            // Downloading over mobile data without permission posts a retry closure instead. That
            // closure runs through onDownloadClick again, including the event tracking.
            if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
                pendingDownloadAction.postValue { onDownloadClick(episode) }
            } else {
                episode.downloadState.postValue(DownloadState.DOWNLOADING)
                DownloadFileManager.enqueueEpisodeDownload(
                    episode.channelNo,
                    episode.episodeNo,
                    episode.channelName,
                    episode.episodeTitle,
                    episode.audioId,
                    episode.getFileSize(),
                    episode.imageUrl
                )
            }
        }
    }

    /**
     * Always starts playing the tapped episode, with the play list rebuilt around it.
     */
    fun onClipClick(episode: ChannelEndEpisode, position: Int) {
        EventTracker.trackEventChecked("series", "series_view", "clip")
        val media = episode.toMedia()
        requestPlay(media, position, episode, PlaybackCommands.startPlaybackPlayListItem(media))
    }

    fun onClipMoreClick(episode: ChannelEndEpisode, position: Int) {
        clipMoreEvent.postValue(episode to position)
        EventTracker.trackEventChecked("series", "series_view", "clip_more")
    }

    fun onPlayHeaderClick(episode: ChannelEndEpisode, position: Int) {
        // A selected item is tracked as a pause and any other as a play. Both cases send the same
        // toggle command.
        if (episode.selected.value == true) {
            EventTracker.trackEventChecked("series", "series_view", "pause_header")
        } else {
            EventTracker.trackEventChecked("series", "series_view", "play_header")
        }
        val media = episode.toMedia()
        requestPlay(media, position, episode, PlaybackCommands.togglePlaybackItem(media))
    }

    fun setCurrentEpisode(episode: ChannelEndEpisode?) {
        currentEpisode = episode
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the local episode subscription so it cannot set currentEpisode after the view
        // model is cleared.
        localEpisodesDisposable?.dispose()
        Tracker.dequeue(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadRemoved(event: ChannelEpisode) {
        // Returns quietly when the list is not loaded or the removed episode is not among the
        // loaded items.
        val currentList = pagedList.value?.snapshot() ?: return
        val item = currentList.find {
            it?.channelNo == event.channelNo && it?.episodeNo == event.episodeNo
        } ?: return
        item.downloadState.postValue(DownloadState.NONE)
        val indexes = item.selectedIndexes.value?.toMutableList() ?: mutableListOf()
        // Removes the download badge icon from the item's badge list and keeps any other badges.
        if (indexes.contains(R.drawable.ic_down_38_x_14)) {
            indexes.remove(R.drawable.ic_down_38_x_14)
        }
        item.downloadState.postValue(DownloadState.NONE)
        item.selectedIndexes.postValue(indexes)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEpisodeDownloadEvent(event: EpisodeDownloadEvent) {
        // Skips events with max 0, which would otherwise be divided by, and ignores cancel and
        // reset states.
        if (event.max == 0L) return
        if (event.state == DownloadState.CANCELED || event.state == DownloadState.NONE) return
        val currentList = pagedList.value?.snapshot() ?: return
        val item = currentList.find {
            it?.channelNo == event.channelNo && it?.episodeNo == event.episodeNo
        } ?: return
        // postValue applies later, so the check below still sees NONE. An event that moves an item
        // out of NONE therefore posts no progress itself.
        if (item.downloadState.value == DownloadState.NONE) {
            item.downloadState.postValue(DownloadState.DOWNLOADING)
        }
        // A finished download replaces the badge list with the download icon, plus the live-ended
        // badge for items from a live broadcast.
        if (event.progress == event.max) {
            item.downloadState.postValue(DownloadState.COMPLETED)
            item.selectedIndexes.postValue(buildList {
                add(R.drawable.ic_down_38_x_14)
                if (item.isFromLive) {
                    add(R.drawable.ic_live_ended_badge)
                }
            })
        } else if (item.downloadState.value == DownloadState.DOWNLOADING) {
            // For example, progress 512 of max 1024 posts 0.5.
            item.progress.postValue(event.progress.toFloat() / event.max)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLikeEvent(event: LikeClipEvent) {
        // Matches the liked clip by channel and episode number, and leaves the list alone when
        // that clip is not loaded.
        val currentList = pagedList.value?.snapshot() ?: return
        val item = currentList.find {
            it?.channelNo == event.channelNo && it?.episodeNo == event.episodeNo
        } ?: return
        item.downloadedBytes.postValue(event.count.toLong())
        item.bookmarked.postValue(event.isLike)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
        // Any non-clip media clears the highlighted item.
        if (!event.media.isClip()) {
            currentEpisode?.selected?.postValue(false)
            currentEpisode = null
            return
        }
        // When a different clip starts, the old highlight is cleared and this call returns without
        // selecting the new one.
        if (currentEpisode?.let { event.media != it.toMedia() } == true) {
            currentEpisode?.selected?.postValue(false)
            currentEpisode = null
            return
        }

        val currentList = pagedList.value?.snapshot() ?: return
        val item = currentList.firstOrNull { it?.toMedia() == event.media } ?: return
        currentEpisode?.selected?.postValue(false)
        item.downloaded.postValue(false)
        currentEpisode = item
        // Here the item counts as playing only when it is PLAYING or LOADING_SOURCE. Its stored
        // position is updated either way.
        val isPlayed = listOf(PlaybackState.PLAYING, PlaybackState.LOADING_SOURCE)
            .contains(event.snapshot.playback.state)
        item.selected.postValue(isPlayed)
        item.lastPosition.postValue(event.snapshot.position)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChanged(event: PlaybackStateEvent) {
        // Acts only when currentEpisode is the content PlaybackManager reports as playing, so
        // state changes for other content leave the list alone.
        val playingEpisode = currentEpisode?.takeIf {
            PlaybackManager.isPlayingContent(
                it.channelNo.toString(),
                it.episodeNo.toString()
            )
        } ?: return
        // Unlike onPlaybackItemChanged, PREPARING_SOURCE also counts as playing here.
        val isPlayed = setOf(
            PlaybackState.PLAYING,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.PREPARING_SOURCE
        ).contains(event.state)
        if (isPlayed) {
            playingEpisode.downloaded.postValue(false)
        }
        playingEpisode.selected.postValue(isPlayed)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onProgressEvent(event: PlaybackProgressEvent) {
        if (event.state != PlaybackState.PLAYING) {
            return
        }
        // With no current item, it subscribes to PlayList.localEpisodesFlow, which sets
        // currentEpisode to the matching loaded item, or null. That lookup finishes later, so the
        // updates below use whatever currentEpisode holds at this moment.
        if (currentEpisode == null) {
            localEpisodesDisposable?.dispose()
            localEpisodesDisposable = PlayList.localEpisodesFlow
                .map { episode ->
                    val currentList = pagedList.value?.snapshot()
                    val target = currentList?.firstOrNull {
                        it?.channelNo == episode.channelNo && it?.episodeNo == episode.episodeNo
                    }
                    setCurrentEpisode(target)
                }.doOnError { Logger2.d("There is no playing episode") }
                .subscribe()
        }
        // Only the episode that is really playing gets its position updated
        val lastPosition = currentEpisode?.takeIf {
            PlaybackManager.isPlayingContent(
                it.channelNo.toString(),
                it.episodeNo.toString()
            )
        }?.lastPosition
        // selected and downloaded are posted for any non-null currentEpisode, whether or not it
        // passed the playing-content check above.
        currentEpisode?.selected?.postValue(true)
        currentEpisode?.downloaded?.postValue(false)
        lastPosition?.postValue(event.position)
    }

    class Factory(private val channelNo: Int, private val seriesNo: Int) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only SeriesEndViewModel can be created. Any other class throws
            // IllegalArgumentException.
            if (modelClass != SeriesEndViewModel::class.java) {
                throw IllegalArgumentException("\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \ubdf0\ubaa8\ub378\uc785\ub2c8\ub2e4.")
            }
            @Suppress("UNCHECKED_CAST")
            return SeriesEndViewModel(channelNo, seriesNo) as T
        }
    }
}
