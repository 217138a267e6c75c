/*
 * Drives a screen for the play list's current episode: it loads that episode, its chapters, its
 * bookmarks and a paged content list, and follows playback to keep the current chapter up to date.
 * Setting currentEpisode is the single trigger, because both switchMaps and the page model derive
 * from it. Chapters go into a sorted map keyed by start time, which background bus callbacks read
 * under a lock to turn a playback position into a chapter. Chapter taps either seek, start an A–B
 * loop over the chapter, or clear the loop. Navigation requests leave through eventSubject, and
 * the bus listener is enqueued at init and dequeued in onCleared.
 */
package dalvarix

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.audio.model.toPlayItemObservable
import app.audio.ui.DisposableViewModel
import kotlinx.coroutines.rx2.await
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import playback.log.Logger2 as Logger
import app.network.audioClipApi
import app.playback3.AbLoopRange
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.ApiErrorConverter
import rx.scheduler.MainThreadScheduler
import io.reactivex.subjects.PublishSubject
import app.login3.LoginManager2
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.playback.PlaybackState
import content.model.ContentsChapterModel as ChapterModel
import content.model.ContentItem
import content.model.DalvaRixModel as InfoModel
import content.model.ContentsMaterialModel as MaterialModel
import content.model.ContentsPageModel as PageModel
import app.episode3.EpisodeItem
import app.episode3.episodeItem
import app.audiobook.repository.EpisodeRepository
import app.playback.media.PlaybackTarget
import player2.AudioPlayerManager
import playlist.PlayList
import event.playlist.PlayListItemChangedEvent
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TreeMap

class DalvaRixViewModel(application: Application) : DisposableViewModel(application), EventListener {

    private val repository: DalvaRixListProvider = DalvaRixListProvider()
    /**
     * 음성자료 리스트
     */
    private lateinit var repoResult: DalvaRixListProvider.Result<ContentItem>
    /**
     * Written only through postValue from the Rx success callback in loadCurrentEpisode, so
     * observers see each episode on the main thread.
     */
    private val currentEpisode = MutableLiveData<LocalEpisodeVO>()

    /**
     * 음성자료 리스트
     */
    val contentsPagedList: LiveData<PagedList<ContentItem>>

    init {
        // Each episode asks the provider for a fresh result, and switchMap stops following the
        // previous episode's paged list.
        contentsPagedList = Transformations.switchMap(currentEpisode) {
            repoResult = repository.getDalvaRixList(it.channelNo, it.episodeNo)
            repoResult.list
        }
    }

    /**
     * 챕터리스트
     */
    val chapterListLiveData = MutableLiveData<List<ChapterModel>>()
    /**
     * Sorted by chapter start in msec, which is what the floor and ceiling lookups need. It is
     * written from the Rx thread and read from bus background threads, so every access holds this
     * map's monitor.
     */
    private val chapterMap = TreeMap<Int, ChapterModel>()

    private fun applyChapters(chapters: List<ContentItem>) = synchronized(chapterMap) {
        // The map is cleared first, so an empty list leaves it empty.
        chapterMap.clear()
        if (chapters.isEmpty()) return@synchronized

        chapters.forEach {
            if (it is ChapterModel) {
                // If two chapters share a start time, the later one replaces the earlier.
                chapterMap[it.startTimeMillis.toInt()] = it
            }
        }
    }

    private val repeatMode = AbLoopRange

    // 현재 챕터
    val playbackState = MutableLiveData<PlaybackState>()
    val currentChapter = MutableLiveData<ChapterModel?>()
    /**
     * Re-emits the current chapter on every playback state change, so observers refresh even when
     * the chapter is the same. While currentChapter is null, state changes emit nothing.
     */
    val chapterMediator: MediatorLiveData<ChapterModel?> = MediatorLiveData<ChapterModel?>().apply {
        addSource(currentChapter) { value = it }
        addSource(playbackState) {
            val chapter = currentChapter.value
            chapter?.let {
                value = it
            }
        }
    }
    /**
     * The chapter whose range is being looped. seekToChapter sets it, and clearRepeat and any
     * AbLoopRange bus event clear it.
     */
    val selectedChapter = MutableLiveData<ChapterModel?>()

    /**
     * Runs at init and on every play list item change. With no current item it does nothing, and
     * the previous episode's data stays.
     */
    private fun loadCurrentEpisode() {
        viewModelScope.launch {
            val currentItem = PlayList.currentItem ?: return@launch
            currentItem.toPlayItemObservable()
                    .subscribeOn(MainThreadScheduler.io())
                    .map { it as LocalEpisodeVO }
                    .doOnSuccess { episodeVO ->
                        currentEpisode.postValue(episodeVO)
                        // The episode is published and its bookmarks requested before the chapter
                        // fetch, so the page shows up without waiting for chapters.
                        viewState.postValue(episodeVO.episodeItem)
                        loadBookmarks(episodeVO)
                    }
                    .flatMapSingle { vo ->
                        EpisodeRepository.getEpisode(PlaybackTarget.ClipTarget(vo.channelNo, vo.episodeNo), true)
                    }
                    .subscribe({ info ->
                        hasChapters.postValue(!info.chapters.isNullOrEmpty())
                        // Null chapters count as none, so the previous episode's chapters are
                        // cleared.
                        info.chapters?.map { ChapterModel.fromServer(it) }.orEmpty().let { chapters ->
                            applyChapters(chapters)
                            // The map is filled before the list is posted, so a position event
                            // that arrives after observers see the list finds the same chapters.
                            chapterListLiveData.postValue(chapters)
                        }
                    }, {
                        Logger.e(it)
                    })
        }
    }

    /**
     * Seeds the state from the player's current snapshot, because bus events only report later
     * changes.
     */
    private fun loadPlaybackState() {
        playbackState.postValue(SoriPlayerManager.snapshot.playback.state)
    }


    /**
     * 컨텐츠 정보 페이지
     */
    val dalvaRix: LiveData<PageModel> = Transformations.switchMap(currentEpisode) {
        liveData { emit(PageModel.fromEpisode(it)) }
    }

    val hasChapters = MutableLiveData<Boolean>()
    val bookmarks = MutableLiveData<List<Bookmark>>()

    val viewState = MutableLiveData<EpisodeItem?>()

    private fun loadBookmarks(episodeVO: LocalEpisodeVO) {
        // A logged-out user gets a null list, which also drops bookmarks from an earlier episode.
        if (!LoginManager2.isLoggedIn) {
            bookmarks.postValue(null)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = BaseApiParams.create().apply {
                    put("sortKey", "bookmarkTime")
                    put("sortType", "ASC")
                }
                // Sorted by bookmark time, ascending. On failure only a warning is logged and the
                // earlier value is kept.
                val response = audioClipApi.getClipBookmarks(episodeVO.channelNo, episodeVO.episodeNo, params).await()
                bookmarks.postValue(response.bookmarks)
            } catch (e: Throwable) {
                Logger.w(ApiErrorConverter.convert(e).toString())
            }
        }
    }

    /**
     * Runs on the main thread through the MAIN bus subscription, so reading and setting
     * bookmarks.value directly stays consistent.
     */
    private fun handleBookmarkChanged(event: BookmarkEvent) {
        // Only TalteNoModel events are handled. Any other model, or a null bookmark, is
        // ignored.
        val bookmarkModel = event.model as? TalteNoModel
        val bookmark = bookmarkModel?.bookmark ?: return
        when(event.type) {
            BookmarkEventType.ADDED -> {
                // The new bookmark goes first whatever its time: with [b2, b3] and b1 added, the
                // result is [b1, b2, b3].
                val currentBookmarks = mutableListOf<Bookmark>()
                currentBookmarks.add(bookmark)
                currentBookmarks.addAll(bookmarks.value.orEmpty())
                bookmarks.value = currentBookmarks
            }

            BookmarkEventType.DELETED -> {
                // A DELETED event before any list has loaded is ignored. An unknown bookmarkNo
                // re-posts an unchanged copy.
                val currentBookmarks = bookmarks.value?.toMutableList() ?: return
                val bm = currentBookmarks.find { it.bookmarkNo == bookmark.bookmarkNo }
                bm?.let {
                    currentBookmarks.remove(it)
                }
                bookmarks.value = currentBookmarks
            }

            BookmarkEventType.EDITED -> {
                val currentBookmarks = bookmarks.value?.toMutableList() ?: return
                val bm = currentBookmarks.find { it.bookmarkNo == bookmark.bookmarkNo }
                bm?.let {
                    // The edited bookmark replaces the old one at the same index, so the order is
                    // kept.
                    currentBookmarks[currentBookmarks.indexOf(it)] = bookmark
                }
                bookmarks.value = currentBookmarks
            }

            else -> {}
        }
    }

    sealed class UiEvent {
        object Dismiss : UiEvent()
        object Back : UiEvent()
        class ShowWebPage(val mobileUrl: String) : UiEvent()
        class ShowChannelSeries(val channelNo: Int, val seriesNo: Int) : UiEvent()
        object OpenEpisodeList : UiEvent()
        object Rewind : UiEvent()

        class ShowMessage(@StringRes val resId: Int) : UiEvent()
    }

    /**
     * Events have no replay, so one sent while nothing is subscribed is lost.
     */
    val eventSubject: PublishSubject<UiEvent> = PublishSubject.create()

    /** False closes the screen. */
    val openState = MutableLiveData<Boolean>()

    private val busListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            playbackState.postValue(event.snapshot.playback.state)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            val chapterModel = synchronized(chapterMap) {
                // Returns from the whole callback, so when there are no chapters currentChapter is
                // left as it was. The nested lock is the same monitor, which Java allows to be
                // entered again.
                if (isChapterMapEmpty()) return
                findChapterAt(event.position)
            }
            updateCurrentChapter(chapterModel)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAudioRepeatStateEvent(event: AbLoopRange) {
            if (selectedChapter.value != null) selectedChapter.value = null
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBookmarkChangedEvent(event: BookmarkEvent) {
            handleBookmarkChanged(event)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayListItemChangedEvent(event: PlayListItemChangedEvent) {
            // Called on a bus background thread. The work itself is launched in viewModelScope.
            loadCurrentEpisode()
        }
    }

    /**
     * This block must come after busListener and the LiveData fields, because Kotlin runs
     * initializers in order and these calls would otherwise touch fields that are still null.
     */
    init {
        Tracker.enqueue(busListener)
        loadPlaybackState()
        loadCurrentEpisode()
    }

    private fun isChapterMapEmpty(): Boolean {
        return synchronized(chapterMap) { chapterMap.isEmpty() }
    }

    override fun onCleared() {
        super.onCleared()

        // Balances the enqueue in init, so the listener does not outlive the view model.
        Tracker.dequeue(busListener)
    }

    private fun findChapterAfter(msec: Long): ChapterModel? {
        if (isChapterMapEmpty()) return null

        // The +1 makes the lookup strictly after msec: with chapters at 0, 60000 and 120000, msec
        // 60000 gives the chapter at 120000.
        return synchronized(chapterMap) { chapterMap.ceilingEntry(msec.toInt() + 1)?.value }
    }

    /**
     * Callers must first make sure the map is non-empty, because on an empty map firstEntry gives
     * null and .value fails.
     */
    private fun findChapterAt(msec: Long): ChapterModel {
        // Returns the chapter with the greatest start at or before msec, so position 75000 maps to
        // the chapter starting at 60000. A position before the first chapter maps to the first chapter.
        return synchronized(chapterMap) { (chapterMap.floorEntry(msec.toInt()) ?: chapterMap.firstEntry()).value }
    }

    private fun seekToChapter(chapter: ChapterModel) {
        val chapterTime = chapter.startTimeMillis
        // The loop ends where the next chapter starts: for chapters at 0 and 60000, picking 0
        // gives the range 0–60000, and picking the last chapter runs to the player's duration.
        val chapterEndTime = chapterStartOrDefault(chapterTime)

        applyRepeat(chapterTime, chapterEndTime) {
            selectedChapter.value = chapter
        }
    }

    /**
     * On the first branch, playback is started if needed, the player seeks to start, the range is
     * stored in repeatMode and then onDone runs. Otherwise only a message event is sent and
     * nothing changes.
     */
    private fun applyRepeat(start: Long, end: Long, onDone: (() -> Unit)?) {
        if (PlaybackManager.isPreparingOrLoading) {
            if (!PlaybackManager.isPlaying) {
                SoriPlayerManager.play()
            }

            PlaybackManager.seekTo(start, true)

            SoriPlayerManager.isWithinRange(start, end)
            repeatMode.startPos = start
            repeatMode.endPos = end

            onDone?.invoke()
        } else {
            eventSubject.onNext(
                UiEvent.ShowMessage(R.string.repeat_mode_not_available)
            )
        }
    }

    // defaultValue == player duration msec
    private fun chapterStartOrDefault(chapterStartTimeMsec: Long): Long {
        return findChapterAfter(chapterStartTimeMsec)?.startTimeMillis ?: SoriPlayerManager.duration
    }

    fun sendRetry() {
        eventSubject.onNext(UiEvent.OpenEpisodeList)
    }

    fun sendOpenPlayList() {
        eventSubject.onNext(UiEvent.Back)
    }

    fun sendDismiss() {
        eventSubject.onNext(
            UiEvent.Dismiss
        )
    }

    /**
     * With isRepeat true the tap ends the loop without seeking. Otherwise the chapter becomes the
     * looped range.
     */
    fun onChapterClick(chapterModel: ChapterModel, isRepeat: Boolean) {
        if (isRepeat) {
            clearRepeat()
            return
        }

        seekToChapter(chapterModel)
    }

    private fun clearRepeat() {
        repeatMode.reset()
        SoriPlayerManager.clearLoopRange()
        selectedChapter.value = null
    }

    fun onMaterialClick(materialModel: MaterialModel) {
        eventSubject.onNext(UiEvent.ShowWebPage(materialModel.mobileUrl))
    }

    fun onRefresh() {
        eventSubject.onNext(UiEvent.Rewind)
    }

    fun onChapterSelected(chapterModel: ChapterModel, isRepeat: Boolean) {
        // The loop is cleared unless this is a repeat tap or the chapter starts exactly at the
        // loop's start.
        if (!isRepeat && chapterModel.startTimeMillis != repeatMode.startPos) {
            clearRepeat()
        }

        playChapter(chapterModel, isRepeat)
        updateCurrentChapter(chapterModel)
    }

    private fun playChapter(chapter: ChapterModel, isRepeat: Boolean) {
        // A repeat tap while playing pauses. A preparing or loading player seeks within the
        // current media. Otherwise the episode is started again at the chapter start.
        if (PlaybackManager.isPlaying && isRepeat) {
            SoriPlayerManager.pause()
        } else if (PlaybackManager.isPreparingOrLoading) {
            if (!PlaybackManager.isPlaying) SoriPlayerManager.play()
            PlaybackManager.seekTo(chapter.startTimeMillis, true)
        } else {
            // If no episode has loaded yet, nothing plays.
            val media = currentEpisode.value?.toMedia(chapter.startTimeMillis) ?: return
            AudioPlayerManager.play(media)
        }
    }

    private fun updateCurrentChapter(chapter: ChapterModel) {
        // Skips repeat posts of the same chapter. Because postValue is async, value may still lag
        // a pending post, so a duplicate can still go through.
        if (chapter != currentChapter.value) {
            currentChapter.postValue(chapter)
        }
    }

    fun onChapterRowClick(item: InfoModel) {
        val channelNo = item.channelNo
        val series = item.series

        // An item without a series sends no event.
        series?.let {
            eventSubject.onNext(UiEvent.ShowChannelSeries(channelNo, it.episodeCount))
        }
    }
}
