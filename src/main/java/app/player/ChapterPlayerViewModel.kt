/*
 * Backs a chapter player screen by keeping LiveData fields for the selected audiobook chapter:
 * titles, thumbnail URL, duration, position, like state, comment count, bookmarks, playback state
 * and speed. selectChapter stores the chapter and triggers loadChapter, which fills these fields
 * once per chapter, partly through coroutines on viewModelScope. After that, @Subscribe handlers
 * keep the fields current from playback, login, like, bookmark and comment events. Click handlers
 * call the player, the bookmark repository or LikeManager, or post one-shot events for the screen
 * to act on. Fields are mostly written with postValue, so background handlers and coroutines can
 * update them.
 */
package app.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.model.PlayItem
import app.audio.ui.DisposableViewModel
import audiobook.download.SampleDuration
import app.audiobook.repository.AudiobookRepository
import app.bookmark3.BookmarkRepository
import app.chat.ChatCountResult
import app.chat.ChatResponse
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.event.CommentViewClosedEvent
import app.event.LoginChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackSettingsEvent
import app.event.PlaybackStateEvent
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.naverCommentApi
import app.playback.media.MediaType
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import app.playlist2.PlayListMetaPrefs
import app.tracking.Tracker
import app.ui.speed.SpeedOption
import app.util.format.getImageUrl as resolveThumbnailUrl
import app.util2.AnalyticsLogger
import app.util2.ApiErrorConverter
import app.util2.ResultHolder
import audiobook.event.LikeAudioBookEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.hasOwnPermission
import com.naver.naveraudio.network.api.params.CommentParams
import com.naver.naveraudio.network.api.response.ChapterBookmarkAddResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackState
import like.LikeManager
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player2.AudioPlayerManager
import player2.PlayerBackgroundAdapter
import playlist.PlayList

class ChapterPlayerViewModel : DisposableViewModel() {

    enum class ControllerState {
        NORMAL,
        SETTING
    }

    /**
     * Each field starts with a value a view can bind before any chapter is loaded; playPosition,
     * duration and playbackState start with no value.
     */
    val chapterTitle = MutableLiveData("")
    val audiobookTitle = MutableLiveData("")
    val playbackInfo = MutableLiveData("")
    val playbackInfoText = MutableLiveData("")
    val isLiked = MutableLiveData(false)
    val likeCount = MutableLiveData(0L)
    val commentCount = MutableLiveData(0)
    val playPosition = MutableLiveData<Long>()
    val duration = MutableLiveData<Long>()
    val toastEvents = SingleLiveEvent<BookmarkPopupEvent>()
    val commentEvents = SingleLiveEvent<Unit>()
    val closeEvents = SingleLiveEvent<Unit>()
    val bookmarks = MutableLiveData<List<Bookmark>>(emptyList())
    val isSample = MutableLiveData(false)
    /**
     * Maps isSample to the sample badge drawable, or to null when the chapter is not a sample.
     */
    val sampleIconRes: LiveData<Int?> = isSample.map { isSample ->
        if (isSample) R.drawable.ic_sample_32_x_18 else null
    }
    val viewMode = MutableLiveData(ControllerState.NORMAL)
    /**
     * True only while the controller is in SETTING mode.
     */
    val controllerSelected: LiveData<Boolean> = viewMode.map { it == ControllerState.SETTING }
    val playbackState = MutableLiveData<PlaybackState>()
    val isBookmarkEnabled = MutableLiveData(false)
    /**
     * Starts from the player's current speed and uses the same SpeedOption lookup as
     * onPlaybackSettingChanged.
     */
    val playbackSpeed = MutableLiveData(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedValue)
    val hasNext = MutableLiveData<Boolean>(false)
    val hasPrevious = MutableLiveData<Boolean>(false)

    /**
     * Only ever holds a LocalAudiobookChapterVO, because selectChapter returns early for other
     * PlayItem types and keeps the previous chapter.
     */
    private var currentChapter: LocalAudiobookChapterVO? = null
    /**
     * Guards loadChapter so the network fetches run once per chapter, even though every progress
     * event calls it; selectChapter clears it.
     */
    private var chapterLoaded = false

    init {
        Tracker.enqueue(this)
        playbackState.postValue(AudioPlayerManager.playbackState)
    }

    private fun loadChapter() {
        // The flag is set only after a chapter has been processed, so calls made before
        // selectChapter do nothing and a later call will still load.
        if (chapterLoaded) return

        currentChapter?.let { chapter ->
            chapterTitle.postValue(chapter.chapterVO.chapterTitle)
            audiobookTitle.postValue(chapter.chapterVO.audiobookTitle)

            // blockingGet blocks the calling thread, which is why this coroutine runs on the IO
            // dispatcher; on failure onSuccess is skipped and duration keeps its last value.
            viewModelScope.launch(Dispatchers.IO) {
                val result = ResultHolder<AudiobookVO>()

                try {
                    val response = AudiobookRepository.getAudioBook(chapter.chapterVO.audiobookId)
                    result.value = response.blockingGet()
                    result.success = true
                } catch (e: Exception) {
                    val errorCode = ApiErrorConverter.convert(e).errorCode
                    result.error = HttpCode.Error.findBy(errorCode)
                }

                result.onSuccess { vo ->
                    val duration = if (!vo.isFreePeriod && chapter.chapterVO.isSample) {
                        // 시청권이 없는 경우 샘플 시간만큼만 사용 가능함
                        if (!vo.hasOwnPermission()) {
                            // Example: outside the free period, a sample chapter whose audiobook
                            // has no own permission and samplePlayType "ONE_MINUTE" gets
                            // SampleDuration.ONE_MINUTE.durationMs; any other type, or having
                            // permission, falls back to playtimeMs.
                            when (chapter.chapterVO.samplePlayType) {
                                "FIVE_MINUTE" -> SampleDuration.FIVE_MINUTE.durationMs
                                "ONE_MINUTE" -> SampleDuration.ONE_MINUTE.durationMs
                                else -> chapter.chapterVO.playtimeMs
                            }
                        } else {
                            chapter.chapterVO.playtimeMs
                        }
                    } else {
                        chapter.chapterVO.playtimeMs
                    }
                    // Progress events later overwrite this with the player's reported duration.
                    this@ChapterPlayerViewModel.duration.postValue(duration)
                }
            }

            isSample.postValue(chapter.useSample)
            val background = PlayerBackgroundAdapter.PLACEHOLDER
            val thumbnailUrl = chapter.resolveThumbnailUrl(background)
            // Both fields receive the same thumbnail URL resolved against the placeholder
            // background.
            playbackInfoText.postValue(thumbnailUrl)
            playbackInfo.postValue(thumbnailUrl)

            val groupId = chapter.groupId
            // memberId is parsed with toInt, so it must hold a numeric string or this call throws
            // before the like and comment fetches start.
            updateBookmarks(groupId, chapter.memberId.toInt())
            updateLike(groupId)
            updateCommentCount(groupId)
            chapterLoaded = true
        }
    }

    private fun updateBookmarks(groupId: String, memberId: Int) {
        viewModelScope.launch {
            val repository = BookmarkRepository()
            // Replaces the whole list with what the repository returns for this chapter and
            // member.
            bookmarks.postValue(repository.getBookmarks(groupId, memberId))
        }
    }

    private fun updateCommentCount(groupId: String) {
        viewModelScope.launch {
            val result = ResultHolder<ChatResponse<ChatCountResult>>()
            val params = CommentParams.create(groupId)

            try {
                val response = naverCommentApi.getCommentCount(params)
                result.value = response
                result.success = true
            } catch (e: Exception) {
                val errorCode = ApiErrorConverter.convert(e).errorCode
                result.error = HttpCode.Error.findBy(errorCode)
            }

            // Only a successful response updates commentCount; on failure the previous count
            // stays.
            result.onSuccess { apiResult ->
                commentCount.postValue(apiResult.result.count)
            }
        }
    }

    private fun updateLike(groupId: String) {
        viewModelScope.launch {
            currentChapter?.let { chapter ->
                val likeManager = LikeManager()
                // The callback's pair is read as (liked, count).
                likeManager.fetchLike(groupId) {
                    isLiked.postValue(it.first)
                    likeCount.postValue(it.second)
                }
            }
        }
    }

    fun onClickPrevious() {
        // Seeks back within the current media by the left jump option's milliseconds; it does not
        // change chapter.
        AudioPlayerManager.rewind(PlaybackSettings.getInstance().leftJumpOption.millis.toLong())
    }

    fun onClickNext() {
        // Seeks forward by the right jump option's milliseconds.
        AudioPlayerManager.fastForward(PlaybackSettings.getInstance().rightJumpOption.millis.toLong())
    }

    fun onClickBookmark() {
        // Network is checked before any coroutine starts, so offline taps only show a message.
        if (!NetworkStatusManager.isNetworkAvailable()) {
            toastEvents.postValue(BookmarkPopupEvent.MessageShown(R.string.network_error))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            currentChapter?.let { chapter ->
                val position = playPosition.value ?: 0L

                // Sample content is rejected before the API call, so no bookmark request is sent
                // for samples.
                if (PlayListMetaPrefs.contentsType === MediaType.SAMPLE) {
                    toastEvents.postValue(BookmarkPopupEvent.MessageShown(R.string.audiobook_sample_bookmark))
                    return@launch
                }

                val result = ResultHolder<ChapterBookmarkAddResponse>()

                try {
                    // The bookmark is placed at the last posted playPosition, or at 0 if no
                    // progress has arrived yet.
                    val response = BookmarkRepository().addBookmark(chapter.groupId, chapter.memberId.toInt(), position, null)
                    result.value = response
                    result.success = true
                } catch (e: Exception) {
                    val errorCode = ApiErrorConverter.convert(e).errorCode
                    result.error = HttpCode.Error.findBy(errorCode)
                }

                result.onSuccess { response ->
                    val bookmark = Bookmark().apply {
                        bookmarkNo = response.bookmarkNo
                        // The response time is narrowed to Int when copied into the Bookmark.
                        bookmarkTime = response.bookmarkTime.toInt()
                        description = response.description
                        registTimestamp = response.registTimestamp
                        modifyTimestamp = response.modifyTimestamp
                    }

                    val model = AudiobookBookmarkModel(
                        bookmark,
                        chapter.audiobookId,
                        chapter.chapterNo,
                        chapter.chapterVO.imageUrl,
                        chapter.title,
                        chapter.title,
                        chapter.chapterVO.displayOrder,
                        true
                    )
                    // The new bookmark is both shown to the screen and broadcast through Tracker
                    // as an ADDED event.
                    toastEvents.postValue(BookmarkPopupEvent.BookmarkLoaded(model))
                    Tracker.track(BookmarkEvent(model, BookmarkEventType.ADDED))
                }.onError { errorCode ->
                    when (errorCode) {
                        HttpCode.Error.UNAUTHORIZED -> {
                            toastEvents.postValue(BookmarkPopupEvent.OpenSettings)
                        }
                        // Duplicate and max-exceeded errors get their own message resource; every
                        // other non-unauthorized error shows the generic unknown-error message.
                        HttpCode.Error.BOOKMARK_DUPLICATED, HttpCode.Error.BOOKMARK_MAX_EXCEEDED -> {
                            toastEvents.postValue(BookmarkPopupEvent.MessageShown(ApiErrorUtils.resolveErrorMsgResId(errorCode)))
                        }
                        else -> {
                            toastEvents.postValue(BookmarkPopupEvent.MessageShown(R.string.msg_error_unknown))
                        }
                    }
                }
            }
        }
    }

    fun onClickUnused() {
    }

    fun onClickLike() {
        // Without login, no like request is made; the screen is sent OpenSettings instead.
        if (!LoginManager.isLoggedIn()) {
            toastEvents.postValue(BookmarkPopupEvent.OpenSettings)
            return
        }
        viewModelScope.launch {
            currentChapter?.let { chapter ->
                if (isLiked.value == true) {
                    LikeManager().setAudiobookLike(chapter.groupId, false)
                    isLiked.value = false
                } else {
                    LikeManager().setAudiobookLike(chapter.groupId, true)
                    isLiked.value = true
                    // Only adding a like posts this event; removing one posts nothing.
                    toastEvents.postValue(BookmarkPopupEvent.SkipClick)
                }
            }
        }
    }

    fun onReloadRequest() {
        commentEvents.postValue(Unit)
    }

    fun showPlaylist() {
        toastEvents.postValue(BookmarkPopupEvent.BackPressed)
    }

    fun requestClose() {
        closeEvents.postValue(Unit)
    }

    fun toggleController() {
        // A null viewMode counts as not SETTING, so the first toggle always switches to SETTING.
        if (viewMode.value != ControllerState.SETTING) {
            viewMode.postValue(ControllerState.SETTING)
            AnalyticsLogger.log("player_v3", "playerview", "controller_on")
        } else {
            viewMode.postValue(ControllerState.NORMAL)
            AnalyticsLogger.log("player_v3", "playerview", "controller_off")
        }
    }

    fun showSpeedSetting() {
        toastEvents.postValue(BookmarkPopupEvent.DismissClick)
    }

    fun showEqualizer() {
        toastEvents.postValue(BookmarkPopupEvent.RetryClick)
    }

    fun selectChapter(item: PlayItem): Boolean {
        // Reselecting the chapter already shown returns false and reloads nothing.
        if (currentChapter?.contentsId == item.contentsId) return false

        // The elvis return runs before the assignment, so an item of another type keeps the old
        // chapter and returns false.
        currentChapter = when (item) {
            is LocalAudiobookChapterVO -> item
            else -> null
        } ?: return false
        // The flag is reset so the new chapter's data is fetched even though the previous chapter
        // was already loaded, also when the paged list below has no value yet.
        chapterLoaded = false

        // Without a paged list, neighbour flags are not updated and false is returned; the chapter
        // still loads on the next progress event.
        val list = PlayList.pagedListLiveData.value ?: return false
        list.indexOfFirst { it.contentsId == item.contentsId }.let { index ->
            if (index >= 0) {
                hasPrevious.postValue(index > 0)
                hasNext.postValue(index < list.size - 1)
            }
        }

        loadChapter()
        return true
    }

    fun togglePlay() {
        viewModelScope.launch {
            currentChapter?.let { chapter ->
                val media = Media(
                    type = PlayList.playContentType.ordinal,
                    group = chapter.groupId,
                    member = chapter.memberId,
                )
                AudioPlayerManager.toggle(media)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBookmarkChangedEvent(event: BookmarkEvent) {
        when (val model = event.model) {
            is AudiobookBookmarkModel -> {
                // 현재 재생 중인 챕터와 북마크의 그룹 아이디 및 챕터 번호가 모두 일치할 때
                if (model.getAudiobookId() == currentChapter?.groupId &&
                    model.getChapterNo().toString() == currentChapter?.memberId
                ) {
                    updateBookmarks(model.getAudiobookId(), model.getChapterNo())
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onCommentViewClosed(event: CommentViewClosedEvent) {
        // Any exception from starting the refresh is caught and dropped, so the event bus handler
        // does not throw.
        runCatching {
            currentChapter?.let { chapter ->
                updateCommentCount(chapter.groupId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLikeClipEvent(event: LikeAudioBookEvent) {
        viewModelScope.launch {
            currentChapter?.let { chapter ->
                if (chapter.groupId == event.audiobookId) {
                    isLiked.postValue(event.isLike)
                    likeCount.postValue(event.likeCount.toLong())
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // 북마크, 좋아요 초기화
        val chapter = currentChapter
        // A logout, or a login with no chapter selected, clears like state and bookmarks;
        // likeCount is left as it was.
        if (event.isLoggedIn && chapter != null) {
            // 로그인
            updateLike(chapter.groupId)
            updateBookmarks(chapter.groupId, chapter.memberId.toInt())
        } else {
            // 로그아웃
            isLiked.postValue(false)
            bookmarks.postValue(emptyList())
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
        // Also loads the chapter on the first progress event after selectChapter if it has not
        // loaded yet; later calls return at once.
        loadChapter()
        playPosition.postValue(event.position)
        duration.postValue(event.duration)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackSettingChanged(event: PlaybackSettingsEvent) {
        // Reads the current speed from PlaybackManager rather than from the event.
        playbackSpeed.postValue(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedValue)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChangedEvent(event: PlaybackStateEvent) {
        val state = event.playback.state

        // 정지 또는 대기 상태가 되면 재생 위치를 초기화한다
        playbackState.postValue(state)
        // Only STOPPED and IDLE reset the position to 0; every other state keeps it.
        when (state) {
            PlaybackState.STOPPED, PlaybackState.IDLE -> {
                playPosition.postValue(0L)
            }
            else ->{}
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ChapterPlayerViewModel, so it must only be used
         * to request this class; any other class fails at the cast when used.
         */
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ChapterPlayerViewModel() as T
        }
    }
}
