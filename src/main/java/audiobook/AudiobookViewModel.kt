/*
 * Holds the screen state for the list of downloaded audiobook chapters. A paged repository
 * supplies the chapters, and its load state is merged with the login state into uiState. One-shot
 * navigation and UI requests go out through events. An inner EventListener registered with Tracker
 * mutates the chapter objects in place when download, removal, playback or login events arrive,
 * then either emits an index event or re-pages the list. Playback requests first check the network
 * and the play right, or build a snapshot playlist from the downloaded chapters of the selected
 * audiobook. onCleared unregisters the listener and disposes the pending position request.
 */
package audiobook

import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.paging.PagedList
import app.callback.ResponseCallback
import com.facebook.common.util.UriUtil
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.hasPlayRight
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.scheme.MoveScheme
import app.download4.AudiobookChapter2 as AudiobookChapterDownloadEvent
import app.download7.DownloadFileManager
import audiobook.event.AllChaptersDownloadedEvent as AllChapterDownloadRemoveEvent
import audiobook.event.ChapterKey as ChapterDownloadRemoveEvent
import app.download3.DownloadState
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.tracking.EventListener
import app.tracking.Tracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import livedata.SingleLiveEvent
import playback.log.Logger2
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback3.PlaybackInfo
import app.playback3.PlaybackManager
import app.audio.model.PlayItemType
import playlist.PlayList
import event.playlist.PlayListItemChangedEvent
import app.playlist2.PlayType
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.AudiobookRepository as AudiobookInfoRepository
import app.audiobook.repository.LoadState
import app.tab.LoadState as TabLoadState
import app.util2.TimeFormatter as FormatUtils
import app.util2.ResourceDimens
import app.util2.ResourceUtils
import app.audio.ui.DisposableViewModel

class AudiobookViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * The pager is created with 20 as its argument. The pager's list and load-status LiveData are
     * exposed below, and refreshUi re-pages through it.
     */
    private val chapterPager = AudioBookRepository().getDownloadAudioBook(20)
    val chapters: LiveData<PagedList<LocalAudiobookChapterVO>> = chapterPager.list
    private val loadState: LiveData<LoadState> = chapterPager.loadDataStatus
    private var playbackJob: Disposable? = null
    private val authStatus = MutableLiveData<TabLoadState>()

    val events = SingleLiveEvent<ChapterEvent>()
    val uiState = MediatorLiveData<TabLoadState>()

    val loading: LiveData<Boolean> = uiState.map { it.isError }
    val loginClickListener = View.OnClickListener { LoginManager.startLogin(it.context) }
    /**
     * Sums the downloaded byte counts of the loaded chapters and formats them into the header
     * string. For example, chapters with 1000 and 2000 downloaded bytes give the formatted size of
     * 3000.
     */
    val title: LiveData<String> = chapters.map {
        val totalDuration = it.sumOf { it.downloadedFileSize }
        ResourceUtils.getString(R.string.all_cdata, FormatUtils.formatFileSize(totalDuration.toLong()))
    }
    val hasChapters: LiveData<Boolean> = chapters.map { it.isNotEmpty() }

    /**
     * The starting value is the playlist's current chapter only while playback is active or
     * preparing. Each assignment emits a ChapterMoveEvent with the list positions of the old and
     * new chapter, and indexOf gives -1 for a chapter not in the list. Nothing is emitted while
     * the paged list has not loaded yet.
     */
    var playingChapter: LocalAudiobookChapterVO? by Delegates.observable(
        if (isPlaying()) PlayList.audiobookChapterFlow.value else null
    ) { property, before, after ->
        val chapters = chapters.value ?: return@observable

        events.value = ChapterEvent.ChapterMoveEvent(
            oldIndex = chapters.indexOf(before),
            newIndex = chapters.indexOf(after)
        )
    }

    private val playbackListener: EventListener = PlaybackListener()

    /**
     * Every handler runs on the main thread except the login handler, and each reacts by editing
     * the shared chapter objects or refreshing the pager.
     */
    private inner class PlaybackListener : EventListener {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // Each progress tick starts a fresh position request for the currently playing
            // chapter.
            refreshPlaybackJob()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            playingChapter = PlayList.audiobookChapterFlow.value
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onChapterItemChanged(event: PlayListItemChangedEvent) {
            // If reading the playlist's chapter throws, the playing chapter becomes null instead
            // of the handler failing.
            playingChapter = runCatching {
                PlayList.audiobookChapterFlow.value
            }.getOrNull()
            refreshUi()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDownloadEvent(event: AudiobookChapterDownloadEvent) {
            // The matching chapter is found by audiobook id and chapter number, and its fields are
            // overwritten in place with the download event's values.
            chapters.value?.let {
                val chapter = it.find { chapter ->
                    event.audiobookId == chapter.audiobookId && event.chapterNo == chapter.chapterNo
                }
                chapter?.apply {
                    downloadContentKey = event.author
                    downloadUrl = event.coverUrl
                    drmContentId = event.narrator
                    drmLicenseUrl = event.thumbnailUrl
                    chapterVO.fileSize = event.totalBytes
                    downloadedFileSize = event.downloadedBytes
                    downloadState = event.state

                    // While a download is still in progress only that row is signalled by index,
                    // which avoids reloading the whole pager on every progress event.
                    if (event.state != DownloadState.COMPLETED) {
                        events.value = ChapterEvent.IndexSelectedEvent(
                            it.indexOf(chapter)
                        )
                    }
                }
            }
            // A completed download re-pages the list even when no loaded chapter matched the
            // event.
            if (event.state == DownloadState.COMPLETED) {
                refreshUi()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDownloadRemovedEvent(event: ChapterDownloadRemoveEvent) {
            // The removed chapter keeps its list position but has its download fields cleared and
            // its state reset to NONE. The pager is refreshed only when a matching chapter was
            // found.
            chapters.value?.let {
                val chapter = it.find {
                    event.audiobookId == it.audiobookId && event.chapterNo == it.chapterNo
                }
                chapter?.apply {
                    downloadContentKey = null
                    downloadUrl = null
                    drmContentId = null
                    drmLicenseUrl = null
                    downloadedFileSize = 0L
                    downloadState = DownloadState.NONE
                    refreshUi()
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDownloadRemovedAllEvent(event: AllChapterDownloadRemoveEvent) {
            Logger2.d("onDownloadRemovedAllEvent")
            // Clears the download data of every loaded chapter, then reloads once after the loop
            // rather than once per chapter.
            chapters.value?.let { allContents ->
                allContents.forEach {
                    it.downloadContentKey = null
                    it.downloadUrl = null
                    it.drmContentId = null
                    it.drmLicenseUrl = null
                    it.downloadedFileSize = 0L
                    it.downloadState = DownloadState.NONE
                }
                refreshUi()
            }
        }

        // Delivered on a background thread. updateAuthStatus uses postValue, which makes that call
        // valid off the main thread.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateAuthStatus()
            refreshUi()
        }

        private fun refreshPlaybackJob() {
            // Disposing the previous request first keeps at most one position request pending at a
            // time.
            playbackJob?.dispose()
            playbackJob =
                PlaybackManager.getPlaybackInfoProvider().enqueue(PlaybackPositionCallback(this@AudiobookViewModel))
        }
    }

    init {
        Tracker.register(playbackListener)

        // Maps the repository load state onto the tab state. A Loading state whose reason is
        // "init" shows the full loading state, and any other Loading state shows LOAD_PARTIAL.
        uiState.addSource(loadState, fun(it: LoadState) {
            uiState.value = when (it) {
                is LoadState.Loading -> if (it.reason == "init") {
                    TabLoadState.LOADING
                } else {
                    TabLoadState.LOAD_PARTIAL
                }
                is LoadState.Idle -> TabLoadState.COMPLETED
                is LoadState.Failed -> {
                    // Only an HTTP UNAUTHORIZED status maps to the unauthorized error, and every
                    // other failure maps to the general error.
                    TabLoadState.fromErrorType(
                        ApiErrorUtils.handleError(it.e)
                            .toStatusCode()
                            .let { statusCode ->
                                when (statusCode) {
                                    HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                                    else -> ErrorType.GENERAL
                                }
                            }
                    )
                }
            }
        })

        // uiState takes whichever source emitted last, so a login-state update replaces the
        // current load state and the reverse also holds.
        uiState.addSource(authStatus, fun(it: TabLoadState) {
            uiState.value = it
        })

        // The initial login state is posted, so it reaches uiState asynchronously on the main
        // thread.
        updateAuthStatus()
    }

    private fun updateAuthStatus() {
        if (LoginManager.isLoggedIn()) {
            authStatus.postValue(TabLoadState.IDLE)
        } else {
            authStatus.postValue(TabLoadState.UNAUTHORIZED)
        }
    }

    fun clearEvents() {
        events.value = ChapterEvent.EmptyEvent
    }

    fun emitAudiobookId(audiobookId: String) {
        events.value = ChapterEvent.AudiobookSelectedEvent(audiobookId)
    }

    fun emitChapterClick(item: LocalAudiobookChapterVO) {
        events.value = ChapterEvent.ChapterSelectedEvent(item)
    }

    fun playChapter(item: LocalAudiobookChapterVO) {
        val audiobookId = item.audiobookId

        // When offline the play right cannot be checked, so playback is requested directly.
        if (!NetworkStatusManager.isConnected()) {
            events.value = ChapterEvent.AudiobookPlayEvent(audiobookId)
            return
        }

        // If the lookup fails, doOnError still requests playback, and the subscribe error handler
        // then only logs the error.
        AudiobookInfoRepository.getAudioBook(audiobookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error: Throwable ->
                events.value = ChapterEvent.AudiobookPlayEvent(audiobookId)
            }
            .subscribe({ audiobook: AudiobookVO ->
                if (audiobook.hasPlayRight()) {
                    events.value = ChapterEvent.AudiobookPlayEvent(audiobookId)
                } else {
                    // When the audiobook no longer grants a play right, a delete request is
                    // emitted instead of playback.
                    events.value = ChapterEvent.AudiobookDeleteEvent(audiobookId)
                }
            }, { error: Throwable -> Logger2.e(error) })
            .let { addDisposable(it) }
    }

    fun downloadChapter(item: LocalAudiobookChapterVO) = chapterSnapshot(
        item = item,
        onComplete = { events.value = ChapterEvent.ChapterPlayEvent(item) },
        onError = { Logger2.e(it) }
    )

    fun downloadChapterAndPlay(item: LocalAudiobookChapterVO) = chapterSnapshot(
        item = item,
        onComplete = { events.value = ChapterEvent.ChapterDeleteEvent(item) },
        onError = { Logger2.e(it) }
    )

    /**
     * Builds a snapshot playlist from the loaded chapters of the item's audiobook, with the item
     * as the selected entry. The completion callback runs on the main thread after the playlist is
     * initialised. The subscription is tracked so it is disposed along with the ViewModel.
     */
    private fun chapterSnapshot(
        item: LocalAudiobookChapterVO,
        onComplete: Action,
        onError: Consumer<Throwable>
    ) {
        // Uses the downloaded thumbnail file when present, otherwise the bundled download
        // drawable.
        val thumbnailUrl =
            if (DownloadFileManager.hasChapterFile(item.thumbnailUrl, item.audiobookId, item.chapterNo)) {
                DownloadFileManager.getChapterFileUri(item.thumbnailUrl, item.audiobookId, item.chapterNo)
            } else {
                UriUtil.getUriForResourceId(R.drawable.img_thumbnail_playlist_download).toString()
            }
        // Only chapters already paged in are included, so the subtitle count and the playlist list
        // reflect the loaded pages. The list is empty when nothing has loaded yet.
        val downloadedChapters = chapters.value?.filter { it.audiobookId == item.audiobookId }.orEmpty()
        PlayList.initSnapshotListCompletable(
            title = ResourceDimens.getString(R.string.my_audiobook_download),
            subTitle = ResourceUtils.getString(
                R.string.format_playlist_downloaded_chapter_subtitle,
                item.chapterVO.audiobookTitle,
                downloadedChapters.size
            ),
            thumbnailUrl = thumbnailUrl,
            schemeUrl = MoveScheme(
                MoveScheme.Destination.DOWNLOAD_LIST,
                MoveScheme.Target2.AUDIOBOOK
            ).toUriString(),
            list = downloadedChapters,
            listType = PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT,
            itemType = PlayItemType.CHAPTER,
            selectedItem = item
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onComplete, onError)
            .let { addDisposable(it) }
    }

    @MainThread
    private fun refreshUi() {
        Logger2.d("update")
        chapterPager.refresh()
    }

    fun isPlaying(): Boolean {
        // Preparation or loading counts as playing, which matters for the starting value of
        // playingChapter.
        return PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading
    }

    @CallSuper
    override fun onCleared() {
        // Disposing the pending request stops PlaybackPositionCallback from updating chapters
        // after the ViewModel is cleared.
        playbackJob?.dispose()
        Tracker.unregister(playbackListener)
        super.onCleared()
    }
}

/**
 * Receives the playback info and writes its position onto the loaded chapter that matches the
 * playlist's current chapter by audiobook id and chapter number. Nothing happens when the info,
 * the current chapter or the loaded list is null.
 */
private class PlaybackPositionCallback(
    private val viewModel: AudiobookViewModel
) : ResponseCallback<PlaybackInfo?> {
    override fun onResponse(data: PlaybackInfo?) {
        data?.let { playbackInfo ->
            val chapter = PlayList.audiobookChapterFlow.value
            if (chapter != null) {
                viewModel.chapters.value?.let { chapters ->
                    chapters.find {
                        it.audiobookId == chapter.audiobookId && it.chapterNo == chapter.chapterNo
                    }?.updatePlayPosition(playbackInfo.position)
                }
            }
        }
    }

    /**
     * Errors are ignored, so a failed request simply leaves the stored play positions unchanged.
     */
    override fun onError(msg: String) {
    }
}
