/*
 * Backs a channel page of clip episodes: a paged list is built from a ClipDataSource factory whose
 * sort key comes from sortLabel, and each loaded episode's LiveData flags (selected, lastPosition,
 * bookmarked and others) are kept in step with playback and like events delivered to the
 * @Subscribe handlers on a background thread. The handlers and changeSortType share
 * currentEpisode, which tracks the episode row tied to playback. Play requests go through
 * playWhenReady, which initializes the play list before running the playback Completable, or posts
 * a retry lambda when the mobile data guard refuses. The instance is passed to Tracker.enqueue in
 * init and to Tracker.dequeue in onCleared.
 */
package clips

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import app.audio.model.PlayItem
import app.audio.model.toPlayListItem
import channel.ChannelType
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.LikeClipEvent
import app.event3.VoiceCreatorClipEvent
import app.login3.LoginManager2
import app.network.audioClipApi
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.playlist2.PlayType
import app.tracking.Tracker

import channelend.SortField
import channelend.SortOrder

import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.SortRule
import com.naver.naveraudio.network.api.response.EpisodePlayHistory
import com.naver.naveraudio.network.api.response.GroupsItem
import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackState

import io.reactivex.Completable

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

import livedata.SingleLiveEvent

import playback.log.Logger2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import playlist.PlayList

class CreatorsPageViewModel(private val channelNo: Int, defaultEpisodeSortRule: SortRule?) : ViewModel() {
    /**
     * Uncaught exceptions from coroutines launched on scope are logged and turned into an
     * errorEvent, not rethrown.
     */
    private val exceptionHandler = CoroutineErrorHandler(viewModel = this)
    /**
     * Built on viewModelScope's context, so these coroutines are cancelled when the view model is
     * cleared.
     */
    private val scope = CoroutineScope(viewModelScope.coroutineContext + exceptionHandler)

    /**
     * Pages of 20 items with an initial load of 60; with placeholders off, snapshot() holds only
     * loaded episodes, which is what the event handlers search.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(PAGE_SIZE)
        .setInitialLoadSizeHint(PAGE_SIZE * 3)
        .setEnablePlaceholders(false)
        .build()

    val snackbarMessages = SingleLiveEvent<Int>()

    val episodeEvent = SingleLiveEvent<ChannelEndEpisode>()
    val refreshEvent = SingleLiveEvent<Unit>()
    val selectEpisodeEvent = SingleLiveEvent<ChannelEndEpisode>()
    val errorEvent = SingleLiveEvent<Unit>()

    val isPlaying = MutableLiveData(false)
    val episodeReady = MutableLiveData(false)

    /**
     * Carries a lambda that repeats the refused playWhenReady call with the same media, item and
     * completable.
     */
    val retryEvent = SingleLiveEvent<() -> Unit>()

    private var pendingEpisode: EpisodePlayHistory? = null

    /**
     * Atomic because the background event handlers and changeSortType read and replace it from
     * different threads.
     */
    private val currentEpisode = AtomicReference<ChannelEndEpisode>()

    val sortType: MutableLiveData<ClipSortOrder>

    private val sortLabel: MutableLiveData<String>

    /**
     * The factory reads sortLabel as its sort key, so changing sortLabel and then invalidating
     * reloads the list in the new order.
     */
    private val dataSource: ClipDataSource.ClipDataSourceFactory

    val pagedEpisodes: LiveData<PagedList<ChannelEndEpisode>>

    @SuppressLint("CheckResult")
    private fun playWhenReady(media: Media, playItem: PlayItem, completable: Completable) {
        if (MobileDataUsageGuard.isPlaybackAllowed(media)) {
            // The play list initialization completes first; if it fails, the playback completable
            // is never subscribed and only errorEvent is posted.
            Completable.concatArray(
                PlayList.initPagingList(playItem, PlayType.CLIP_ALL), completable
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    episodeReady.postValue(true)
                }, { e ->
                    Logger2.e(e)
                    errorEvent.postValue(Unit)
                })
        } else {
            // Nothing plays here; the observer of retryEvent decides when to call the lambda.
            retryEvent.postValue {
                playWhenReady(media, playItem, completable)
            }
        }
    }

    fun toggleEpisode(episode: ChannelEndEpisode) {
        startEpisodeAction(episode, ::togglePlaybackItem)
    }

    fun playEpisode(episode: ChannelEndEpisode) {
        // A null selected value also skips playback, because null == false is false; tapping the
        // already-selected episode does nothing.
        if (episode.selected.value == false) {
            startEpisodeAction(episode, ::startPlaybackPlayListItem)
        }
    }

    private fun startEpisodeAction(
        episode: ChannelEndEpisode, action: (Media, Boolean) -> Completable
    ) {
        val playItem = episode.toPlayListItem()
        val media = episode.toMedia()

        // The action is called right away to produce its Completable, with true as its second
        // argument.
        playWhenReady(media, playItem, action(media, true))
    }

    fun selectEpisode(episode: ChannelEndEpisode) {
        selectEpisodeEvent.postValue(episode)
    }

    fun setPendingEpisode(episode: EpisodePlayHistory) {
        pendingEpisode = episode
    }

    private suspend fun fetchPlayHistory(channelNo: Int): GroupsItem? {
        // Logged-out users get no request at all, so init posts episodeReady as false.
        if (LoginManager2.instance.isLoggedIn().not()) {
            return null
        }

        // Any failure, network or otherwise, becomes null rather than reaching the coroutine
        // exception handler.
        val item = try {
            withContext(Dispatchers.IO) {
                audioClipApi.getChannelUserEpisodeInfo("CH_$channelNo")
                    .await()
            }
        } catch (e: Throwable) {
            null
        }

        // Only the first group is used; an empty or missing group list yields null.
        return item?.groups?.firstOrNull()
    }

    override fun onCleared() {
        super.onCleared()

        Tracker.dequeue(this)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLikeEvent(event: LikeClipEvent) {
        // Only loaded episodes are searched, and only the first match is updated; the like count
        // is posted into downloadedBytes.
        pagedEpisodes.value?.snapshot()?.let { snapshot ->
            snapshot
                .find { episode ->
                    episode.channelNo == event.channelNo && episode.episodeNo == event.episodeNo
                }?.let { episode ->
                    episode.downloadedBytes.postValue(event.count.toLong())
                    episode.bookmarked.postValue(event.isLike)
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
        // An item outside the loaded pages is ignored, leaving currentEpisode unchanged.
        val snapshot = pagedEpisodes.value?.snapshot() ?: return
        val episode = snapshot.find { episode ->
            episode.toMedia() == event.media
        } ?: return

        // The previous row is deselected before the swap so that at most one row is marked
        // selected by this handler.
        currentEpisode.get()?.selected?.postValue(false)
        currentEpisode.set(episode)

        // LOADING_SOURCE counts as playing, so a buffering episode already shows the playing
        // state.
        val isPlaying = listOf(
            PlaybackState.PLAYING, PlaybackState.LOADING_SOURCE
        ).contains(event.snapshot.playback.state)

        episode.selected.postValue(isPlaying)
        this.isPlaying.postValue(isPlaying)
        episode.lastPosition.postValue(event.snapshot.position)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChanged(event: PlaybackStateEvent) {
        // State changes only touch the current episode, and only while the player is on that exact
        // channel and episode.
        val episode = currentEpisode.get() ?: return
        if (PlaybackManager.isPlayingContent(
                episode.channelNo.toString(), episode.episodeNo.toString()
            ).not()
        ) {
            return
        }

        val isPlaying = listOf(
            PlaybackState.PLAYING, PlaybackState.LOADING_SOURCE
        ).contains(event.snapshot.playback.state)

        episode.selected.postValue(isPlaying)
        this.isPlaying.postValue(isPlaying)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onProgressEvent(event: PlaybackProgressEvent) {
        val state = PlaybackManager.playbackState

        // Progress while stopped or paused changes nothing, including isPlaying.
        if (state == PlaybackState.STOPPED || state == PlaybackState.PAUSED) {
            return
        }

        // Recovers the current row from the play list, e.g. channel 12 episode 3 matches groupId
        // "12" and memberId "3"; when no row matches, null is stored again.
        if (currentEpisode.get() == null) {
            val playListItem = PlayList.currentItem

            pagedEpisodes.value?.snapshot()?.let { list ->
                val new = list.find { snapshot ->
                    snapshot.channelNo.toString() == playListItem?.groupId && snapshot.episodeNo.toString() == playListItem.memberId
                }

                currentEpisode.set(new)
            }
        }

        val episode = currentEpisode.get()

        if (episode != null && PlaybackManager.isPlayingContent(
                episode.channelNo.toString(), episode.episodeNo.toString()
            )
        ) {
            // Each progress tick marks the row selected and moves its position, and downloaded is
            // set to false.
            with(episode) {
                downloaded.postValue(false)
                selected.postValue(true)
                lastPosition.postValue(event.position)
            }
        }

        // True only when the current episode belongs to this page's channel; a null episode gives
        // false.
        isPlaying.postValue(episode?.channelNo == channelNo)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onVoiceCreatorClipEvent(event: VoiceCreatorClipEvent) {
        // Clip events for other channels are ignored.
        if (event.channelNo != channelNo) {
            return
        }

        if (event.eventType == VoiceCreatorClipEvent.EventType.UPLOAD_COMPLETE) {
            // 업로드 완료 이벤트일 때 - 새 에피소드 추가를 위해 더 긴 지연 후 새로고침
            scope.launch {
                // An upload waits 5 seconds, then makes up to 5 attempts 2 seconds apart; the
                // worst case is about 5 + 4 × 2 = 13 seconds before giving up.
                delay(5000)

                val newEpisodeNo = event.episodeNo
                var retryCount = 0
                var success = false
                val maxRetries = 5

                while (retryCount < maxRetries && !success) {
                    try {
                        // LiveData에서 현재 DataSource 가져오기
                        val currentPagedList = dataSource.sourceLiveData.value
                        // No PagedList yet, so this attempt counts as failed and waits before the
                        // next.
                        if (currentPagedList == null) {
                            retryCount++
                            if (retryCount < maxRetries) {
                                delay(2000)
                            }
                            // Goes back to the loop condition, which ends the loop after the fifth
                            // failed attempt.
                            continue
                        }

                        // DataSource의 invalidate 호출
                        currentPagedList.invalidate()

                        // 새 PagedList의 완료를 기다림
                        delay(1500)

                        // Success only means invalidate ran and 1.5 seconds passed; the new list's
                        // contents are not checked.
                        success = true
                    } catch (e: Exception) {
                        retryCount++
                        if (retryCount < maxRetries) {
                            delay(2000)
                        }
                    }
                }

                if (!success) {
                    // After the retries run out the failure is only logged; no error is shown.
                    Logger2.d("CreatorsPageViewModel: Failed to get new episode $newEpisodeNo after $maxRetries attempts")
                }
            }
        } else {
            // Other event types refresh once, immediately; with no PagedList loaded, nothing
            // happens.
            dataSource.sourceLiveData.value?.invalidate()
        }
    }

    class Factory(private val channelNo: Int, private val defaultEpisodeSortRule: SortRule?) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this class can be created; any other class throws IllegalArgumentException.
            if (modelClass == CreatorsPageViewModel::class.java) {
                return CreatorsPageViewModel(channelNo, defaultEpisodeSortRule) as T
            }

            throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
        }
    }

    private class CoroutineErrorHandler(
        private val viewModel: CreatorsPageViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
            viewModel.errorEvent.postValue(Unit)
        }
    }

    fun changeSortType(type: ClipSortOrder) {
        // Cleared because the reload replaces the episode objects the old reference pointed to.
        currentEpisode.set(null)

        // Cycles Like → Time → Play → Like, and the snackbar names the order being switched to.
        val newType = when (type) {
            ClipSortOrder.Like -> {
                snackbarMessages.postValue(R.string.snackbar_sort_recent_msg)
                ClipSortOrder.Time.also {
                    sortLabel.value = it.key
                }
            }
            ClipSortOrder.Time -> {
                snackbarMessages.postValue(R.string.snackbar_sort_play_count_msg)
                ClipSortOrder.Play.also {
                    sortLabel.value = it.key
                }
            }
            ClipSortOrder.Play -> {
                snackbarMessages.postValue(R.string.snackbar_sort_like_msg)
                ClipSortOrder.Like.also {
                    sortLabel.value = it.key
                }
            }
        }

        // sortLabel is already updated in each branch, so the invalidate below loads with the new
        // key.
        sortType.value = newType

        dataSource.sourceLiveData.value?.invalidate()
    }

    companion object {
        const val PAGE_SIZE = 20
    }

    init {
        Tracker.enqueue(this)

        // Runs asynchronously; episodeReady turns true only when the play history holds an
        // episode.
        scope.launch {
            val episode = fetchPlayHistory(channelNo)?.episode
            if (episode != null) {
                setPendingEpisode(episode)

                episodeReady.postValue(true)
            } else {
                episodeReady.postValue(false)
            }
        }

        // Case-insensitive key matching: the APPROVAL_YMDT key gives Time, PLAY_COUNT gives Play,
        // and any other key gives Like; a null rule or a null key also gives Like.
        val initialSort = defaultEpisodeSortRule?.let {
            it.sortKey?.let { key ->
                if (key.equals(SortField.APPROVAL_YMDT.keyName, true)) {
                    ClipSortOrder.Time
                } else if (key.equals(SortField.PLAY_COUNT.keyName, true)) {
                    ClipSortOrder.Play
                } else {
                    ClipSortOrder.Like
                }
            }
        } ?: ClipSortOrder.Like

        // These properties are assigned here; sortLabel must exist before the factory below takes
        // it.
        sortType = MutableLiveData(initialSort)
        sortLabel = MutableLiveData(initialSort.key)

        // The sort direction is fixed at DESC; only the key changes with the sort type.
        dataSource = ClipDataSource.ClipDataSourceFactory(
            channelNo,
            sortType = MutableLiveData(SortOrder.DESC.keyName),
            sortKey = sortLabel,
            scope = scope,
            channelTypeCode = ChannelType.TYPE_VOICE_CREATOR
        )

        // Built last because it needs both the factory and the paging configuration.
        pagedEpisodes = LivePagedListBuilder(dataSource, pagedListConfig).build()
    }
}
