/*
 * Drives one audiobook's chapter screen. It loads the book, builds a paged chapter list from it,
 * and turns taps into full or sample playback and into per-chapter or whole-book downloads. The
 * screen observes plain LiveData fields and one-shot SingleLiveEvent channels, and many of those
 * events carry a lambda for the screen to run once the user agrees, such as mobile data consent or
 * device registration. EventBus handlers, on the main or a background thread as annotated, update
 * per-row LiveData (checked, playing, position, progress, download state) and the whole-book
 * downloadStatus. The playback handlers share currentChapter, the row marked as current, which
 * refresh and onPlaybackItemChanged clear and the other handlers rematch.
 */
package audiobook.chapter

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.model.PlayItemType
import app.audio.model.toPlayListItem
import app.device.DeviceRegistration
import app.device.MyRegistrationState
import app.download4.AudiobookTotalDownloadEvent
import app.download4.AudiobookChapter2 as ChapterDownloadEvent
import audiobook.download2.cancelDownloadChapter
import audiobook.download2.deleteAllDownloadChapters
import audiobook.download2.deleteDownloadChapter
import audiobook.download2.startDownloadChapterTask as startDownloadChapter
import app.download7.AudiobookDownloadUtils
import app.download3.DownloadState
import app.util.format2.TotalDownloadManager
import livedata.SingleLiveEvent
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.playback3.startPlaybackPlayListItem
import app.playback.media.PlaybackTarget.ChapterTarget
import app.playback.media.isChapter
import app.playback.media.isSample
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import playlist.PlayList
import event.playlist.PlayListItemChangedEvent
import app.playlist2.PlayType
import app.audiobook.repository.AudiobookRepository
import app.audiobook.repository.ChapterRepository
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.hasOwnPermission
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.playback.PlaybackState
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChaptersViewModel(private val audiobookId: String) : ViewModel() {

    /**
     * Any uncaught exception from a coroutine launched on scope is logged and signalled through
     * exceptionEvent; postValue is used because the failing coroutine may be on an IO thread.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(exception)
            exceptionEvent.postValue(Unit)
        }
    }
    /**
     * Coroutines end when the model is cleared, and their failures go to the handler above.
     */
    private val scope = viewModelScope + exceptionHandler

    /**
     * The first load asks for 60 chapters, then pages of 20. With placeholders off, snapshot() in
     * the bus handlers holds only rows already loaded, so events for unloaded chapters find no
     * match.
     */
    private val pagingConfig: PagedList.Config = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setInitialLoadSizeHint(60)
        .setPageSize(20)
        .build()

    val audiobookLiveData = MutableLiveData<AudiobookVO>()

    /**
     * Each AudiobookVO set on audiobookLiveData builds a new factory and PagedList, so reposting
     * the book replaces the whole list; the free and ownership flags are computed once per book
     * here and handed to the data source.
     */
    val chapters: LiveData<PagedList<AudiobookEndChapter>> = audiobookLiveData.switchMap {
        val (isFree, hasOwnPermission) = it.isFree to it.hasOwnPermission()
        val factory: DataSource.Factory<Int, AudiobookEndChapter> = ChapterDataSource.ChapterDataSourceFactory(
            audiobookId,
            it.isDownloadable,
            scope,
            isFree,
            hasOwnPermission
        )
        LivePagedListBuilder(factory, pagingConfig).build()
    }
    /**
     * Whole-book state as read by onDownloadButtonClicked: 0 starts a download of all chapters, 1
     * cancels the running download, 2 offers removal of the downloaded book.
     */
    val downloadStatus = MutableLiveData<Int>()
    val messageResEvent = SingleLiveEvent<Int>()
    val loginRequiredEvent = SingleLiveEvent<Unit>()
    val notPlayableEvent = SingleLiveEvent<Unit>()
    val errorMessageEvent = SingleLiveEvent<String>()
    /**
     * Playback paths put their own retry into pendingActionEvent, and download paths use
     * retryEvent, whenever mobile data use is not yet allowed.
     */
    val pendingActionEvent = SingleLiveEvent<() -> Unit>()
    val retryEvent = SingleLiveEvent<() -> Unit>()
    /**
     * downloadDialogEvent is used while the device can still be registered (remainRegisterCount >
     * 0), confirmDialogEvent once none remain; both carry the registration state and the action to
     * retry.
     */
    val downloadDialogEvent = SingleLiveEvent<Pair<MyRegistrationState, () -> Unit>>()
    val registeredStateEvent = SingleLiveEvent<MyRegistrationState>()
    val confirmDialogEvent = SingleLiveEvent<Pair<MyRegistrationState, () -> Unit>>()
    val deleteConfirmEvent = SingleLiveEvent<() -> Unit>()
    val removeConfirmEvent = SingleLiveEvent<() -> Unit>()
    val exceptionEvent = SingleLiveEvent<Unit>()

    /**
     * Set by onChapterChanged and onProgressEvent; cleared by refresh and by onPlaybackItemChanged
     * for foreign media.
     */
    private var currentChapter: AudiobookEndChapter? = null

    /**
     * Pairs with Tracker.dequeue in onCleared.
     */
    init {
        Tracker.enqueue(this)

        scope.launch(Dispatchers.IO) {
            // A failed fetch is swallowed here, so nothing is posted and chapters stays without a
            // list; on success the book triggers the chapter list and the whole-book state is read
            // once.
            runCatching {
                AudiobookRepository.getAudioBook(audiobookId).blockingGet()
            }.getOrNull()?.let {
                audiobookLiveData.postValue(it)
                downloadStatus.postValue(TotalDownloadManager.getDownloadState(audiobookId))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestDownload(chapter: AudiobookEndChapter) {
        if (!NetworkStatusManager.isNetworkAvailable()) {
            messageResEvent.value = R.string.not_connected_to_network
            return
        }

        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            retryEvent.value = { requestDownload(chapter) }
            return
        }

        scope.launch {
            val registeredState: MyRegistrationState = withContext(Dispatchers.IO) {
                DeviceRegistration.fetchRegistrationState().await()
            }

            if (registeredState.isRegisteredMyDevice) {
                val newTarget = ChapterTarget(chapter.audiobookId, chapter.chapterNo)
                // The download starts only if the local lookup finishes without error; an error is
                // logged and nothing starts.
                Single.fromCallable { ChapterRepository.getLocalChapter(newTarget) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        startDownloadChapter(MainApplication.getInstance(), chapter.audiobookId, chapter.chapterNo)
                    }, {
                        Logger.e(it)
                    })
            } else if (registeredState.remainRegisterCount > 0) {
                downloadDialogEvent.value = Pair(registeredState, {
                    requestDownload(chapter)
                })
            } else {
                confirmDialogEvent.value = Pair(registeredState, {
                    requestDownload(chapter)
                })
            }
        }
    }

    /**
     * If mobile data is not allowed, this same call is queued for the screen. Otherwise the paged
     * playlist is set up from this chapter first, and playbackMethod is subscribed through andThen
     * only after that completes.
     */
    private fun playChapter(chapter: AudiobookEndChapter, playbackMethod: Completable) {

        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            pendingActionEvent.value = { playChapter(chapter, playbackMethod) }
            return
        }

        val chapterItem = chapter.toPlayListItem(false)
        PlayList.initPagingList(chapterItem, PlayType.AUDIO_BOOK_CHAPTER_ALL)
            .subscribeOn(Schedulers.io())
            .andThen(playbackMethod)
            .doOnError(Logger::e)
            .subscribe()
    }

    /**
     * Each sample number is looked up in parallel on IO, and failed or null lookups are dropped
     * while sampleChapterNos order is kept. For example, samples [1, 3, 5] with 3 missing give [1,
     * 5], and a tap on 5 yields index 1. Nothing happens if the book is not loaded or has no
     * sample list.
     */
    private fun requestPlaySamples(chapterNo: Int, playbackMethod: (Media, Boolean) -> Completable) {
        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            pendingActionEvent.value = { requestPlaySamples(chapterNo, playbackMethod) }
            return
        }

        audiobookLiveData.value?.sampleChapterNos?.let { usableSamples ->
            scope.launch {
                val sampleChapters = usableSamples.map { chapterNo ->
                    async(Dispatchers.IO) {
                        runCatching {
                            val target = ChapterTarget(audiobookId, chapterNo)
                            ChapterRepository.getLocalChapter(target)?.chapterVO
                        }.getOrNull()
                    }
                }.mapNotNull {
                    it.await()
                }

                val index = sampleChapters.indexOfFirst { it.chapterNo == chapterNo }
                playSampleChapters(sampleChapters, index, playbackMethod)
            }
        }
    }

    /**
     * Builds a snapshot playlist of only the sample chapters, subtitled with their count and
     * linked back to this book by its scheme URI, starting at the tapped item. Returns quietly if
     * the book is not loaded. An error is logged here and rethrown by await, which reaches the
     * scope's handler and exceptionEvent.
     */
    private suspend fun playSampleChapters(sampleChapters: List<AudiobookChapterVO>, initialChapterIndex: Int, playbackMethod: (Media, Boolean) -> Completable) {
        val audiobook = audiobookLiveData.value ?: return
        val sampleChapterItems = sampleChapters.map { it.toPlayListItem(true) }

        PlayList.initSnapshotListCompletable(
            audiobook.audiobookTitle,
            ResourceUtils.getFormattedString(R.string.format_playlist_audiobook_subtitle_count, sampleChapters.size),
            audiobook.imageUrl,
            AudiobookScheme(audiobookId).toUriString(),
            sampleChapterItems,
            PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT,
            PlayItemType.CHAPTER_SAMPLE,
            sampleChapterItems[initialChapterIndex]
        ).andThen(Completable.defer {
            createPlaybackCompletable(sampleChapters, initialChapterIndex, playbackMethod)
        })
            .doOnError { Logger.e(it) }
            .subscribeOn(Schedulers.io())
            .await()
    }

    private fun createPlaybackCompletable(sampleChapters: List<AudiobookChapterVO>, initialChapterIndex: Int, playbackMethod: (Media, Boolean) -> Completable): CompletableSource {
        // The start chapter becomes sample media, and the same true flag is passed to
        // playbackMethod.
        val sampleChapter: AudiobookChapterVO = sampleChapters[initialChapterIndex]
        val chapterMedia = sampleChapter.toMedia(true)
        return playbackMethod(chapterMedia, true)
    }

    /**
     * Does nothing when the login user id is empty.
     */
    private fun cancelDownload() {
        if (LoginManager.getLoginUserId().isEmpty()) {
            return
        }
        TotalDownloadManager.cancelDownload(audiobookId)
    }

    /**
     * Uses the same registration branching as requestDownload, but only the registered branch sets
     * downloadStatus to 1 at once. The dialog lambdas start the download directly without fetching
     * the registration state again.
     */
    fun downloadAllChapters() {
        scope.launch {
            val registeredState: MyRegistrationState = withContext(Dispatchers.IO) {
                DeviceRegistration.fetchRegistrationState().await()
            }

            if (registeredState.isRegisteredMyDevice) {
                downloadStatus.value = 1
                TotalDownloadManager.startDownload(audiobookId)
            } else if (registeredState.remainRegisterCount > 0) {
                downloadDialogEvent.value = Pair(registeredState, {
                    TotalDownloadManager.startDownload(audiobookId)
                })
            } else {
                confirmDialogEvent.value = Pair(registeredState, {
                    TotalDownloadManager.startDownload(audiobookId)
                })
            }
        }
    }

    fun onChapterClicked(chapter: AudiobookEndChapter) {
        // Owned or free chapters play in full. Unowned sample chapters play in the sample
        // playlist. Anything else raises notPlayableEvent.
        EventTracker.trackEvent("audiobook", "audiobookview", "chapter")

        if (chapter.checkedLiveData.value == true) {
            // already playing
            return
        }

        if (chapter.hasOwnPermission || chapter.isFree) {
            playChapter(chapter, startPlaybackPlayListItem(chapter.toMedia(false)))
        } else if (!chapter.hasOwnPermission && chapter.isSample) {
            // Only an explicit false plays; a null checked value does nothing, a guard that
            // onChapterPlayClicked does not have.
            chapter.checkedLiveData.value.let {
                if (it == false) {
                    requestPlaySamples(chapter.chapterNo, ::startPlaybackPlayListItem)
                }
            }
        } else {
            notPlayableEvent.value = Unit
        }
    }

    /**
     * Checks login, then network, then mobile data, and acts on downloadStatus. A null or unknown
     * status returns before anything is tracked.
     */
    fun onDownloadButtonClicked() {
        if (!LoginManager.isLoggedIn()) {
            loginRequiredEvent.value = Unit
            return
        }

        if (!NetworkStatusManager.isNetworkAvailable()) {
            messageResEvent.value = R.string.not_connected_to_network
            return
        }

        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            retryEvent.value = { onDownloadButtonClicked() }
            return
        }

        val trackedEvent =
            when (downloadStatus.value) {
                0 -> {
                    downloadAllChapters()
                    "Download all"
                }
                1 -> {
                    cancelDownload()
                    "Cancel downloading"
                }
                2 -> {
                    // Deleting the records and the files waits in a lambda until the user confirms
                    // through removeConfirmEvent.
                    removeConfirmEvent.postValue({
                        deleteAllDownloadChapters(MainApplication.getInstance(), audiobookId, LoginManager.getLoginUserId())
                        AudiobookDownloadUtils.removeAudiobookFiles(audiobookId)
                    })
                    "downloaded"
                }
                else -> return
            }

        EventTracker.trackEvent("audiobook", "audiobookview", trackedEvent)
    }

    /**
     * Network is required except for deleting a completed chapter, which works offline. A null or
     * any unlisted state falls to the download request.
     */
    fun onChapterDownloadAction(chapter: AudiobookEndChapter) {
        if (!LoginManager.isLoggedIn()) {
            loginRequiredEvent.value = Unit
            return
        }

        if (chapter.downloadStateLiveData.value != DownloadState.COMPLETED && !NetworkStatusManager.isNetworkAvailable()) {
            messageResEvent.value = R.string.not_connected_to_network
            return
        }

        when (chapter.downloadStateLiveData.value) {
            DownloadState.DOWNLOADING -> {
                // cancel
                cancelDownloadChapter(MainApplication.getInstance(), audiobookId, chapter.chapterNo, LoginManager.getLoginUserId())
                // The row shows CANCELED at once instead of waiting for a bus event.
                chapter.downloadStateLiveData.value = DownloadState.CANCELED
            }
            DownloadState.COMPLETED -> {
                // delete downloaded file
                deleteConfirmEvent.postValue({
                    deleteDownloadChapter(MainApplication.getInstance(), audiobookId, chapter.chapterNo, LoginManager.getLoginUserId())
                    AudiobookDownloadUtils.removeChapterFile(audiobookId, chapter.chapterNo, chapter.imageUrl)
                    chapter.downloadStateLiveData.value = DownloadState.NONE
                    messageResEvent.value = R.string.message_download_deleted
                    // With one chapter removed, the book is no longer fully downloaded, so the
                    // whole-book state drops to 0.
                    downloadStatus.postValue(0)
                })
            }
            else -> {
                requestDownload(chapter)
            }
        }
    }

    fun onChapterPlayClicked(chapter: AudiobookEndChapter) {
        // The tracked label reflects the action about to happen: a checked row means this tap
        // pauses.
        val labelResId = if (chapter.checkedLiveData.value == true) {
            "pause_header"
        } else {
            "play_header"
        }
        EventTracker.trackEvent("audiobook", "audiobookview", labelResId)

        if (chapter.hasOwnPermission || chapter.isFree) {
            // Toggles rather than starts, so tapping the current chapter can pause it.
            playChapter(chapter, togglePlaybackItem(chapter.toMedia(false)))
        } else if (!chapter.hasOwnPermission && chapter.isSample) {
            requestPlaySamples(chapter.chapterNo, ::togglePlaybackItem)
        } else {
            notPlayableEvent.value = Unit
        }
    }

    /**
     * Clearing currentChapter makes the next PLAYING progress event match the row again.
     */
    fun refresh(reload: Boolean) {
        currentChapter = null

        if (reload) {
            // A reload refetches the book; posting it rebuilds the list through switchMap, and
            // whichever PagedList chapters holds at that moment is invalidated too. A failed
            // refetch changes nothing.
            scope.launch(Dispatchers.IO) {
                runCatching {
                    AudiobookRepository.getAudioBook(audiobookId).blockingGet()
                }.getOrNull()?.let {
                    audiobookLiveData.postValue(it)
                    chapters.value?.dataSource?.invalidate()
                }
            }

        } else {
            // Without reload the same data source factory reloads its pages with the flags it
            // already has.
            chapters.value?.dataSource?.invalidate()
        }
    }

    /**
     * Maps whole-book download states: 0 and 1 pass through; 2 resets to 0 with a canceled
     * message; 3 becomes 2 with a completed message; 5 invalidates the list, resets to 0 and
     * reports the removal. Other values leave everything unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudiobookTotalDownloadEvent(totalDownload: AudiobookTotalDownloadEvent) {
        when (totalDownload.downloadState) {
            0 -> {
                downloadStatus.postValue(0)
            }
            1 -> {
                downloadStatus.postValue(1)
            }
            2 -> {
                downloadStatus.postValue(0)
                messageResEvent.postValue(R.string.download_canceled)
            }
            3 -> {
                downloadStatus.postValue(2)
                messageResEvent.postValue(R.string.download_audiobook_completed)
            }
            5 -> {
                chapters.value?.dataSource?.invalidate()
                downloadStatus.postValue(0)
                messageResEvent.postValue(R.string.remove_total_audiobook_completed)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onChapterChanged(playListItemChangedEvent: PlayListItemChangedEvent) {
        // 현재 재생중인 챕터정보로 필드를 업데이트한다.
        val chapter = runCatching { PlayList.currentChapter.blockingGet() }.getOrNull() ?: return
        val chapterList = this.chapters.value?.snapshot() ?: return

        chapterList
            .firstOrNull { it?.audiobookId == chapter.audiobookId && it.chapterNo == chapter.chapterNo }
            ?.let {
                currentChapter?.checkedLiveData?.postValue(false)
                currentChapter = it
                it.checkedLiveData.postValue(true)
                it.positionLiveData.postValue(chapter.playPosition)
            }
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadEvent(downloadEvent: ChapterDownloadEvent) {
        if (downloadEvent.audiobookId == null) {
            return
        }

        val chapters = chapters.value?.snapshot() ?: return
        val downloadedChapter = chapters.firstOrNull { it?.audiobookId == downloadEvent.audiobookId && it.chapterNo == downloadEvent.chapterNo } ?: return

        downloadedChapter.duration = downloadEvent.duration
        downloadedChapter.author = downloadEvent.author
        downloadedChapter.coverUrl = downloadEvent.coverUrl
        downloadedChapter.narrator = downloadEvent.narrator
        downloadedChapter.thumbnailUrl = downloadEvent.thumbnailUrl
        downloadedChapter.downloadedBytes = downloadEvent.downloadedBytes
        downloadedChapter.progressLiveData.postValue(downloadEvent.downloadedBytes.toFloat() / downloadEvent.totalBytes)
        downloadedChapter.downloadStateLiveData.postValue(downloadEvent.state)

        when (downloadEvent.state) {
            DownloadState.DOWNLOADING -> {
                // Any chapter downloading marks the whole book as downloading.
                downloadStatus.postValue(1)
            }
            DownloadState.COMPLETED -> {
                // The whole-book state is reread. Only 0 or 2 update downloadStatus and show the
                // message built from the title, so while a whole-book download is running (1) this
                // per-chapter message is not shown.
                val totalStatus = TotalDownloadManager.getDownloadState(audiobookId)
                if (totalStatus == 0 || totalStatus == 2) {
                    downloadStatus.postValue(totalStatus)
                    errorMessageEvent.postValue(AudiobookDownloadUtils.getDownloadCompleteMessage(downloadEvent.title))
                }
            }
            DownloadState.CANCELED -> {
                messageResEvent.postValue(R.string.download_canceled)
            }
            else -> {
                // do nothing
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
        // Chapters and samples of this audiobook keep the mark; any other media, including
        // chapters of other books, clears it.
        val item = event.media

        if (item.isChapter() || item.isSample()) {
            if (item.contentId == audiobookId) {
                return
            }
        }

        currentChapter?.checkedLiveData?.postValue(false)
        currentChapter = null
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChanged(event: PlaybackStateEvent) {
        // Acts only when currentChapter is what PlaybackManager reports as playing, matched with
        // chapterNo as a string. LOADING_SOURCE and PREPARING_SOURCE also count as playing, so a
        // loading chapter stays checked.
        val chapter = currentChapter?.takeIf {
            PlaybackManager.isPlayingContent(it.audiobookId, it.chapterNo.toString())
        } ?: return

        val playing = setOf(PlaybackState.PLAYING, PlaybackState.LOADING_SOURCE, PlaybackState.PREPARING_SOURCE).contains(event.state)
        chapter.checkedLiveData.postValue(playing)
        if (playing) {
            chapter.playingLiveData.postValue(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onProgressEvent(progressEvent: PlaybackProgressEvent) {
        // Only PLAYING progress is used.
        val state = progressEvent.state
        if (state != PlaybackState.PLAYING) {
            return
        }

        // After a refresh or item change, the current row is rematched lazily from the playlist. A
        // lookup failure is logged and leaves it null, so the posts below do nothing.
        if (currentChapter == null) {
            val chapter = try {
                PlayList.currentChapter.blockingGet()?.chapterVO
            } catch (e: Throwable) {
                Logger.e(e)
                null
            }
            val chapterList = this.chapters.value?.snapshot()

            currentChapter = chapterList?.firstOrNull { chapter?.audiobookId == it.audiobookId && chapter?.chapterNo == it.chapterNo }
        }

        currentChapter?.playingLiveData?.postValue(false)
        currentChapter?.checkedLiveData?.postValue(true)
        currentChapter?.positionLiveData?.postValue(progressEvent.position)
    }

    /**
     * Builds only ChaptersViewModel with the given id; any other class throws
     * IllegalArgumentException.
     */
    class ChaptersViewModelFactory(private val audiobookId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass == ChaptersViewModel::class.java) {
                ChaptersViewModel(audiobookId) as T
            } else {
                throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
            }
        }
    }
}
