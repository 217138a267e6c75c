/*
 * Backs a channel's clip list screen: it loads the user's play-history entry for the channel,
 * builds a paged episode list around it, and turns clicks into playback, download and sort
 * actions. Each emission of playHistoryLiveData makes pagedList build a new data source factory
 * and store it in dataSourceFactory, which later handlers invalidate to reload the list. Event bus
 * handlers run on background threads, find the matching episode in the loaded snapshot by channel
 * and episode number, and post new values to that episode's LiveData fields. currentEpisode is the
 * episode whose playback state is mirrored into isPlayingLiveData and isPausedLiveData, while the
 * SingleLiveEvent fields carry one-shot requests such as confirm dialogs and snackbars to the UI.
 */
package clips

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import app.util2.EventTracker
import channel.ChannelType
import channelend.SortField
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.event3.VoiceCreatorClipEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.PlayRecordIdProvider
import com.naver.naveraudio.legacy.vo.SortRule
import com.naver.naveraudio.network.api.response.EpisodePlayHistory
import com.naver.naveraudio.network.api.response.GroupsItem
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo
import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackState
import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.EpisodeDownloadEvent
import app.download7.DownloadFileManager
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import io.reactivex.Completable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import livedata.SingleLiveEvent
import playback.log.Logger2
import app.login3.LoginManager2
import app.playback.media.isClip
import app.network.getAudioClipApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.audio.model.PlayItem
import app.audio.model.toPlayListItem
import playlist.PlayList
import app.playlist2.PlayType
import rx.scheduler.MainThreadScheduler
import app.tracking.Tracker
import java.util.concurrent.atomic.AtomicReference

/**
 * channelNo filters every incoming event and is sent with every request; defaultEpisodeSortRule
 * only picks the starting sort order.
 */
class ClipsPageViewModel(private val channelNo: Int, defaultEpisodeSortRule: SortRule?) :
  ViewModel() {
  // region init & start
  private var dataSourceFactory: PageKeyedClipDataSource.ClipDataSourceFactory? = null
  /**
   * Set as a side effect when pagedList receives a non-null history and read by onPlayAllClick as
   * its second fallback. A later null emission does not clear it, so it survives a sort change.
   */
  private var playHistory: EpisodePlayHistory? = null
  /**
   * Source of pagedList: every emission, null included, rebuilds the whole paged list.
   */
  val playHistoryLiveData = MutableLiveData<EpisodePlayHistory?>()
  /**
   * Assigned in every branch of init, so it is always set before use despite lateinit.
   */
  lateinit var sortOrderLiveData: MutableLiveData<ChannelEndSort>
    private set
  /**
   * Shared with every data source factory, so a new sort type reaches both the next load and any
   * rebuilt source.
   */
  private lateinit var sortTypeLiveData: MutableLiveData<String>
  /**
   * Written from background event bus threads and from main-thread click handlers, hence the
   * atomic reference.
   */
  private val currentEpisode = AtomicReference<ChannelEndEpisode>()

  init {
    Tracker.enqueue(this)
    // Posts even a null result (logged out, failed request or empty groups), and that null builds
    // the list with episode number -1.
    viewModelScope.launch(Dispatchers.IO) {
      playHistoryLiveData.postValue(fetchPlayHistory(channelNo)?.episode)
    }
    // For example, "asc" or "ASC" gives ASC. Any other string gives DESC, and a null rule or null
    // sortType falls to the elvis branch, which also gives DESC.
    defaultEpisodeSortRule?.sortType?.let {
      if (it.equals("ASC", ignoreCase = true)) {
        sortOrderLiveData = MutableLiveData(ChannelEndSort.ASC)
        sortTypeLiveData = MutableLiveData("ASC")
      } else {
        sortOrderLiveData = MutableLiveData(ChannelEndSort.DESC)
        sortTypeLiveData = MutableLiveData("DESC")
      }
    } ?: let {
      sortOrderLiveData = MutableLiveData(ChannelEndSort.DESC)
      sortTypeLiveData = MutableLiveData("DESC")
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onVoiceCreatorClipEvent(event: VoiceCreatorClipEvent) {
    // Events for other channels are ignored.
    val isCurrentChannel = event.channelNo == channelNo

    if (!isCurrentChannel) {
      return
    }

    when (event.eventType) {
      VoiceCreatorClipEvent.EventType.UPLOAD_COMPLETE -> {
        // Runs on scope, so an exception escaping the loop goes to ClipsExceptionHandler. It waits
        // 5000 ms, then tries up to 5 times with 2000 ms between failed tries; when all 5 fail, it
        // gives up after 5000 + 4 × 2000 = 13000 ms.
        scope.launch {
          delay(5000)

          val episodeNo = event.episodeNo

          var retryCount = 0
          val maxRetries = 5
          var success = false

          // Refresh the list, retrying while the data source is not ready yet.
          while (retryCount < maxRetries && !success) {
            try {
              // Null when pagedList has not been built or observed yet. That counts as a failed
              // try, just like an exception from invalidate.
              val dataSource = dataSourceFactory?.sourceLiveData?.value
              if (dataSource == null) {
                retryCount++
                if (retryCount < maxRetries) {
                  delay(2000)
                }
                continue
              }

              dataSource.invalidate()
              // Nothing follows the success flag except the loop exit, so this pause only delays
              // the end of the coroutine.
              delay(1500)

              success = true

            } catch (e: Exception) {
              retryCount++
              if (retryCount < maxRetries) {
                delay(2000)
              }
            }
          }

          // Failure is only logged; no UI event is posted.
          if (!success) {
            Logger2.debug("ClipsPageViewModel: Failed to get new episode $episodeNo after $maxRetries attempts")
          }
        }
        // Return skips the immediate invalidate below, so an upload refreshes the list only
        // through the delayed coroutine.
        return
      }
      else -> {
      }
    }

    // All other event types for this channel reload at once; this does nothing while no list has
    // been built.
    dataSourceFactory?.sourceLiveData?.value?.invalidate()
  }

  class ClipsPageViewModelFactory(
    private val channelNo: Int,
    private val defaultEpisodeSortRule: SortRule?
  ) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Only an exact class match is created; any other class throws IllegalArgumentException with
      // a fixed message.
      if (modelClass == ClipsPageViewModel::class.java) {
        @Suppress("UNCHECKED_CAST")
        return ClipsPageViewModel(channelNo, defaultEpisodeSortRule) as T
      }
      throw IllegalArgumentException("\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \ubdf0\ubaa8\ub378\uc785\ub2c8\ub2e4.")
    }
  }

  // endregion init & start

  // region coroutine
  private val exceptionHandler = ClipsExceptionHandler()
  /**
   * Shares viewModelScope's job, so its coroutines are cancelled in onCleared, and it adds the
   * handler so that uncaught failures are logged and posted as refreshFailedEvent. The same scope
   * is handed to each data source factory.
   */
  private val scope = CoroutineScope(viewModelScope.coroutineContext + exceptionHandler)

  private inner class ClipsExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      Logger2.error(exception)
      // postValue, because the handler may run on any thread.
      refreshFailedEvent.postValue(Unit)
    }
  }

  /**
   * Returns null when logged out, when the request throws, or when the response has no groups. The
   * channel id is built as "CH_42" for channel 42.
   */
  private suspend fun fetchPlayHistory(channelNo: Int): GroupsItem? {
    if (LoginManager2.isLoggedIn) {
      val response = try {
        withContext(Dispatchers.IO) {
          val channelNoId = "CH_$channelNo"
          getAudioClipApi().getChannelUserEpisodeInfo(channelNoId).await()
        }
      } catch (e: Throwable) {
        null
      }
      // Only the request is inside the try. An empty groups list gives null here.
      return response?.groups?.firstOrNull()
    } else {
      return null
    }
  }

  //endregion

  // region PagedList
  private val pagedListConfig: PagedList.Config =
    PagedList.Config.Builder()
      .setEnablePlaceholders(false)
      .setInitialLoadSizeHint(60)
      .setPrefetchDistance(30)
      .setPageSize(30)
      .build()

  /**
   * Non-null history marks the screen as paused, remembers the history and loads around its
   * episode number. Null clears the paused flag and passes -1. Each emission replaces the previous
   * factory and PagedList.
   */
  val pagedList = Transformations.switchMap(playHistoryLiveData) { playHistory ->
    val episodeNo = playHistory?.let {
      isPausedLiveData.postValue(true)
      this.playHistory = it
      it.episodeNo
    } ?: let {
      isPausedLiveData.postValue(false)
      -1
    }
    // The sort field gets a fresh LiveData fixed to the approval date key each time, while the
    // sort type LiveData is the shared one.
    val dataSourceFactory = PageKeyedClipDataSource.ClipDataSourceFactory(
      channelNo,
      episodeNo,
      sortTypeLiveData,
      MutableLiveData(SortField.APPROVAL_YMDT.keyName),
      scope,
      ChannelType.TYPE_PODCAST,
      { throwable ->
        Logger2.error(throwable)
        // Load errors reach the UI the same way as uncaught coroutine errors.
        refreshFailedEvent.postValue(Unit)
      })
    // Kept so that event handlers and onSortTypeChanged can invalidate the source of the list now
    // shown.
    this.dataSourceFactory = dataSourceFactory
    LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()
  }

  // endregion PagedList

  // region playback
  private fun playOrConfirm(media: Media, playItem: PlayItem, playbackJob: Completable) {
    // When allowed, the play list is rebuilt first and playback runs only after it completes.
    // Errors are only logged.
    if (MobileDataUsageGuard.isPlaybackAllowed(media)) {
      Completable
        .concatArray(
          // Refresh the play list before starting playback.
          PlayList.initPagingList(playItem, PlayType.CLIP_ALL),
          playbackJob
        )
        .subscribeOn(MainThreadScheduler.io())
        .observeOn(MainThreadScheduler.mainScheduler)
        .subscribe({}, { throwable -> Logger2.error(throwable) })
    } else {
      // The posted lambda repeats the whole check, so confirming in the UI plays only if the guard
      // now allows it; otherwise another confirm request is posted.
      confirmDialogAction.postValue {
        playOrConfirm(media, playItem, playbackJob)
      }
    }
  }

  /**
   * A null episode does nothing. The function always passes true as the second argument to
   * playbackFunction, which may ignore it.
   */
  private fun startPlayback(
    episode: ChannelEndEpisode?,
    playbackFunction: (Media, Boolean) -> Completable
  ) {
    episode?.let { episode ->
      val playItem = episode.toPlayListItem()

      val media = episode.toMedia()
      playbackFunction(media, true).let {
        playOrConfirm(media, playItem, it)
      }
    }
  }

  /**
   * Holds string resource ids.
   */
  val snackbarMessage = SingleLiveEvent<Int>()
  fun onMoreClick(episode: ChannelEndEpisode) {
    episodeMoreClick.postValue(episode)
    EventTracker.trackEventChecked("channel", "channelview", "clip_more")
  }

  /**
   * Priority order: toggle the episode now tracked; otherwise resume the remembered history;
   * otherwise fetch the oldest clip and play it.
   */
  fun onPlayAllClick() {
    val playHistory = this.playHistory
    val episode = currentEpisode.get()
    if (null != episode) {
      EventTracker.trackEventChecked(
        "channel",
        "channelview",
        "Continuous listening"
      )
      startPlayback(episode) { media, directPlay ->
        togglePlaybackItem(media, directPlay)
      }
    } else if (null != playHistory) {
      val playItem = playHistory.toPlayListItem()
      EventTracker.trackEventChecked(
        "channel",
        "channelview",
        "Continuous listening"
      )
      playHistory.toMedia().let {
        playOrConfirm(it, playItem, togglePlaybackItem(it))
      }
    } else {
      // Fetch the oldest clip regardless of the current list order and play it.
      EventTracker.trackEventChecked(
        "channel",
        "channelview",
        "Listen to the first clip"
      )
      // Runs on viewModelScope with Dispatchers.IO, not on scope, and reads pagedList.value off
      // the main thread.
      viewModelScope.launch(Dispatchers.IO) {
        val firstEpisode: ChannelEndEpisode? = try {
          // runCatching turns a failed request or a failed cast into null through getOrNull. The
          // outer try covers the episode creation.
          val clipsResponse = runCatching {
            getAudioClipApi().getEpisodes(
              channelNo = channelNo,
              params = mapOf("offset" to "0", "limit" to "1", "sortType" to "ASC")
            ).blockingGet() as ClipsResponse
          }
          clipsResponse.getOrNull()?.episodes?.firstOrNull()?.let {
            ChannelEndEpisode.factory.create(it, it.channelName.orEmpty())
          }
        } catch (throwable: Throwable) {
          null
        }

        // Fall back to the loaded list when the request gave no clip.
        val lastEpisode: ChannelEndEpisode? = when {
          // If the request returned a clip, it is used in either order. With no clip and an empty
          // or unloaded list, nothing plays. Otherwise the loaded item at the oldest end is
          // chosen: the first item in ASC, the last one in DESC.
          firstEpisode == null && pagedList.value?.isEmpty() != false -> {
            null
          }
          sortOrderLiveData.value == ChannelEndSort.ASC -> {
            firstEpisode ?: pagedList.value?.first()
          }
          else -> {
            firstEpisode ?: pagedList.value?.last()
          }
        }

        // onEpisodeClick plays only when the episode's selected value is false.
        lastEpisode?.let { episode -> onEpisodeClick(episode) }
      }
    }
  }

  /**
   * newOrder is treated as the order being left: ASC switches to DESC and anything else switches
   * to ASC. Clearing currentEpisode lets onProgressEvent find it again in the rebuilt list.
   */
  fun onSortTypeChanged(newOrder: ChannelEndSort) {
    currentEpisode.set(null)
    val newSortOrder = if (newOrder == ChannelEndSort.ASC) {
      snackbarMessage.postValue(R.string.snackbar_sort_recent_msg)
      // setValue, so this must be called on the main thread.
      sortTypeLiveData.value = "DESC"
      EventTracker.trackEventChecked(
        "channel",
        "channelview",
        "recent order"
      )
      ChannelEndSort.DESC
    } else {
      snackbarMessage.postValue(R.string.snackbar_sort_register_msg)
      sortTypeLiveData.value = "ASC"
      EventTracker.trackEventChecked(
        "channel",
        "channelview",
        "old order"
      )
      ChannelEndSort.ASC
    }
    sortOrderLiveData.value = newSortOrder
    // The null is delivered later, so the invalidate below hits the source of the list shown now;
    // the posted null then rebuilds the list with -1 and clears isPausedLiveData.
    playHistoryLiveData.postValue(null)
    dataSourceFactory?.sourceLiveData?.value?.invalidate()
  }

  fun onPlayHeaderClick(episode: ChannelEndEpisode) {
    episode.let {
      // selected only picks the tracking label; both cases toggle playback with direct play on.
      if (it.selected.value == true) {
        EventTracker.trackEventChecked(
          "channel",
          "channelview",
          "pause_header"
        )
      } else {
        EventTracker.trackEventChecked(
          "channel",
          "channelview",
          "play_header"
        )
      }
      startPlayback(it) { media, _ ->
        togglePlaybackItem(media, true)
      }
    }
  }

  /**
   * Carries the retry lambda from playOrConfirm.
   */
  val confirmDialogAction = SingleLiveEvent<() -> Unit>()
  /**
   * Posted by onDownloadClick when a downloaded file already exists.
   */
  val deleteEpisodeEvent = SingleLiveEvent<ChannelEndEpisode>()
  /**
   * Carries the retry lambda from onDownloadClick when mobile data is not allowed.
   */
  val downloadConfirmAction = SingleLiveEvent<() -> Unit>()
  val episodeMoreClick = SingleLiveEvent<ChannelEndEpisode>()

  // endregion playback

  override fun onCleared() {
    super.onCleared()
    currentEpisode.set(null)
    // Pairs with Tracker.enqueue in init.
    Tracker.dequeue(this)
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onDownloadRemoved(event: ChannelEpisode) {
    // Only episodes already present in the loaded snapshot are updated; the first match wins.
    val removedEpisode = pagedList.value?.snapshot()?.firstOrNull {
      it.channelNo == event.channelNo && it.episodeNo == event.episodeNo
    }
    if (removedEpisode != null) {
      removedEpisode.downloadState.postValue(DownloadState.NONE)
      val localIndex = removedEpisode.selectedIndexes.value?.toMutableList() ?: mutableListOf()
      // Removes the download badge drawable id from the episode's badges and keeps the others.
      if (localIndex.contains(R.drawable.ic_down_38_x_14)) {
        localIndex.remove(R.drawable.ic_down_38_x_14)
      }

      removedEpisode.downloadState.postValue(DownloadState.NONE)
      removedEpisode.selectedIndexes.postValue(localIndex)
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onEpisodeDownloadEvent(event: EpisodeDownloadEvent) {
    // A zero total also rules out division by zero in the progress fraction below.
    if (event.max == 0L) {
      // Skip events without a known total size.
      return
    }
    pagedList.value?.snapshot()?.firstOrNull {
      it.channelNo == event.channelNo && it.episodeNo == event.episodeNo
    }?.let { episode ->
      if (event.state == DownloadState.CANCELED) {
        episode.downloadState.postValue(DownloadState.CANCELED)
      } else if (episode.downloadState.value == DownloadState.NONE) {
        episode.downloadState.postValue(event.state)
      }
      // On completion the badge list is replaced, not merged: it holds the download badge, plus
      // the live-ended badge for live episodes.
      if (event.progress == event.max) {
        episode.downloadState.postValue(DownloadState.COMPLETED)
        val selectedIndex: MutableList<Int> = mutableListOf()
        if (!selectedIndex.contains(R.drawable.ic_down_38_x_14)) {
          selectedIndex.add(R.drawable.ic_down_38_x_14)
        }
        if (episode.isFromLive) {
          selectedIndex.add(R.drawable.ic_live_ended_badge)
        }
        episode.selectedIndexes.postValue(selectedIndex)
      } else if (episode.downloadState.value == DownloadState.DOWNLOADING) {
        // Fraction of the total, for example 25 of 100 gives 0.25.
        episode.progress.postValue((event.progress.toFloat().div(event.max.toFloat())))
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onLikeEvent(event: LikeClipEvent) {
    // The like count is posted to downloadedBytes and the like flag to bookmarked.
    pagedList.value?.snapshot()?.firstOrNull {
      it.channelNo == event.channelNo && it.episodeNo == event.episodeNo
    }?.let { episode ->
      episode.downloadedBytes.postValue(event.count.toLong())
      episode.bookmarked.postValue(event.isLike)
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
    // groupId is compared as a string, for example "42" for channel 42. Any non-clip or another
    // channel deselects and clears the tracked episode.
    if (!event.media.isClip() || (event.media.groupId != "$channelNo")) {
      currentEpisode.get()?.selected?.postValue(false)
      currentEpisode.set(null)
      return
    }

    // Matching relies on Media equality between the converted episode and the event's media.
    pagedList.value?.snapshot()?.firstOrNull {
      it.toMedia() == event.media
    }?.let {
      // The previous episode is deselected before the new one replaces it, so at most one tracked
      // episode shows as selected.
      currentEpisode.get()?.selected?.postValue(false)
      currentEpisode.set(it)

      // Loading and preparing count as playing, so the row shows as active before audio starts.
      val isPlaying = setOf(
        PlaybackState.PLAYING,
        PlaybackState.LOADING_SOURCE,
        PlaybackState.PREPARING_SOURCE,
      ).contains(event.snapshot.playback.state)

      it.played = false
      it.selected.postValue(isPlaying)
      isPlayingLiveData.postValue(isPlaying)
      it.lastPosition.postValue(event.snapshot.position)
    } ?: let {
      currentEpisode.get()?.selected?.postValue(false)
      currentEpisode.set(null)
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onPlaybackStateChanged(event: PlaybackStateEvent) {

    // Does nothing unless an episode is tracked and PlaybackManager confirms that this same
    // content is playing.
    val playingEpisode = currentEpisode.get() ?: return

    if (!PlaybackManager.isPlayingContent(
        contentGroupId = playingEpisode.channelNo.toString(),
        contentId = playingEpisode.episodeNo.toString()
      )
    ) {
      return
    }

    when (event.snapshot.playback.state) {
      PlaybackState.LOADING_SOURCE,
      PlaybackState.PREPARING_SOURCE,
      PlaybackState.PLAYING -> {
        playingEpisode.downloaded.postValue(false)
        playingEpisode.selected.postValue(true)
        isPlayingLiveData.postValue(true)
      }
      // Only PAUSED and STOPPED set the paused flag; other states just deselect.
      PlaybackState.PAUSED,
      PlaybackState.STOPPED -> {
        playingEpisode.selected.postValue(false)
        isPausedLiveData.postValue(true)
        isPlayingLiveData.postValue(false)
      }
      else -> {
        playingEpisode.selected.postValue(false)
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onProgressEvent(event: PlaybackProgressEvent) {
    val playbackState = PlaybackManager.playbackState
    // Progress while stopped or paused is ignored.
    if (playbackState != PlaybackState.STOPPED && playbackState != PlaybackState.PAUSED) {
      // Resolves the tracked episode from the play list's current item by matching group and
      // member ids. No match leaves it null.
      if (currentEpisode.get() == null) {
        val playRecodeInfo: PlayRecordIdProvider? = PlayList.currentItem
        val data = pagedList.value?.snapshot()
        val episode = data?.firstOrNull {
          (it.channelNo.toString() == playRecodeInfo?.groupId) && (it.episodeNo.toString() == playRecodeInfo?.memberId)
        }
        currentEpisode.set(episode)
      }
      currentEpisode.get()?.let {
        if (PlaybackManager.isPlayingContent(
            contentGroupId = it.channelNo.toString(),
            contentId = it.episodeNo.toString()
          )
        ) {
          it.downloaded.postValue(false)
          it.selected.postValue(true)
          it.lastPosition.postValue(event.position)
        }
      }

      // False whenever no episode is tracked; otherwise true only if it belongs to this channel.
      isPlayingLiveData.postValue(currentEpisode.get()?.channelNo == channelNo)
    }
  }

  // region download
  fun onDownloadClick(episode: ChannelEndEpisode) {
    // Branches on the state: a download in progress is cancelled and removed, an existing file
    // asks for deletion, and otherwise a download starts or asks for mobile-data confirmation.
    // Episodes that cannot be downloaded only show a snackbar.
    episode.let {
      if (episode.isAudioDownload) {
        val downloadKey = EpisodeDownloadInfo.generateKey(episode.channelNo, episode.episodeNo)
        if (DownloadManager2.hasDownload(downloadKey, DownloadType.EPISODE)) {
          EventTracker.trackEventChecked(
            "channel",
            "channelview",
            "cancel_download"
          )
          DownloadFileManager.cancelEpisodeDownload(episode.channelNo, episode.episodeNo)
          DownloadFileManager.removeEpisodeWithCallback(
            episode.getEpisodeLabel(),
            episode.channelNo,
            episode.episodeNo,
            episode.imageUrl,
            null
          )
          // setValue here and below, so this branch must run on the main thread.
          episode.downloadState.value = DownloadState.CANCELED
          snackbarMessage.value = R.string.download_canceled
        } else if (DownloadFileManager.fileExists(episode.getEpisodeLabel())) {
          EventTracker.trackEventChecked(
            "channel",
            "channelview",
            "delete"
          )
          deleteEpisodeEvent.value = episode
        } else {
          EventTracker.trackEventChecked(
            "channel",
            "channelview",
            "download"
          )
          if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            // The confirm lambda reruns the whole method, so every check is repeated after the
            // user confirms.
            downloadConfirmAction.postValue { onDownloadClick(episode) }
          } else {
            // The state is set to DOWNLOADING before enqueueing, so onEpisodeDownloadEvent does
            // not adopt the state of early events, and it reports progress only while the value
            // read is DOWNLOADING.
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
      } else {
        snackbarMessage.postValue(R.string.message_download_limited)
      }
    }
  }

  fun onEpisodeClick(episode: ChannelEndEpisode) {
    episode.let {
      // Only an explicit false plays; true (already playing) or null does nothing.
      if (episode.selected.value == false) {
        EventTracker.trackEventChecked("channel", "channelview", "clip")
        startPlayback(it) { media, directPlay: Boolean ->
          startPlaybackPlayListItem(media, directPlay)
        }
      }
    }
  }
  // endregion

  // region UI state LiveData
  val refreshFailedEvent = SingleLiveEvent<Unit>()
  /**
   * Set from playback events, progress and history loading; read by the UI.
   */
  val isPlayingLiveData = MutableLiveData(false)
  /**
   * Set to true by a history load and by pause or stop events, and cleared only when a null
   * history is loaded.
   */
  val isPausedLiveData = MutableLiveData(false)
  // endregion
}
