/*
 * Backs a clip player screen: it holds the selected episode and exposes its details, like,
 * subscription, comment, bookmark and playback state as LiveData for the view. selectEpisode
 * stores the episode and clears infoLoaded. requestInfo then loads channel and episode details on
 * the IO dispatcher and starts the separate bookmark, like, subscription and comment-count
 * refreshes. The @Subscribe handlers run on background threads, so they use postValue. One-shot
 * requests such as login prompts, messages and dialogs go to the view through the SingleLiveEvent
 * streams. The instance is handed to Tracker.enqueue on creation and removed with Tracker.dequeue
 * in onCleared.
 */
package player4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingIds
import app.audio.model.PlayItem
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.ChannelRepository
import app.audiobook.repository.EpisodeRepository
import app.bookmark3.BookmarkRepository
import app.chat.ChatCountResult
import app.chat.ChatResponse
import app.episode3.EpisodeItem
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.event.CommentViewClosedEvent
import app.event.LoginChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackSettingsEvent
import app.event.PlaybackStateEvent
import app.event3.LikeClipEvent
import app.event3.LikeCountUpdate
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import playback.log.Logger2
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.network.naverCommentApi
import app.playback.media.PlaybackTarget
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import app.tracking.Tracker
import app.ui.speed.SpeedOption
import app.util.format.getImageUrl as resolveThumbnailUrl
import app.util2.ApiErrorConverter
import app.util2.EventTracker as EventLogger
import app.util2.ResultHolder
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.CommentParams
import com.naver.naveraudio.network.api.response.TalteNoAddResponse
import com.naver.naveraudio.network.api.response.SubscribeResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackState
import data.model.EpisodeKey
import like.LikeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player2.AudioPlayerManager
import playlist.PlayList

class ClipPlayerViewModel : DisposableViewModel(MainApplication.getInstance()) {

    /**
     * Two controller layouts. toggleControllerMode switches between them, and controllerSelected
     * reports true only for SETTING.
     */
    enum class ViewMode {
        NORMAL,
        SETTING,
    }

    companion object


    /**
     * The episode in focus. Throughout the class, groupId is read with toInt() as the channel
     * number and memberId as the episode number. While it is null, every action that needs an
     * episode does nothing.
     */
    private var episode: LocalEpisodeVO? = null
    /**
     * Set to true at the end of requestInfo's coroutine and back to false by selectEpisode.
     * requestInfo runs on every progress event, and this flag stops the details from being loaded
     * again once they are loaded.
     */
    private var infoLoaded = false

    private val _episodeTitle: MutableLiveData<String?> = MutableLiveData("")
    val episodeTitle: MutableLiveData<String?> = _episodeTitle

    private val _channelName: MutableLiveData<String?> = MutableLiveData("")
    val channelName: MutableLiveData<String?> = _channelName

    private val _thumbnailUrl: MutableLiveData<String?> = MutableLiveData("")
    val thumbnailUrl: MutableLiveData<String?> = _thumbnailUrl

    private val _imageUrl: MutableLiveData<String?> = MutableLiveData("")
    val imageUrl: MutableLiveData<String?> = _imageUrl

    private val _liked: MutableLiveData<Boolean?> = MutableLiveData(false)
    val liked: MutableLiveData<Boolean?> = _liked

    private val _savedPosition = MutableLiveData(0L)

    private val _likeCount: MutableLiveData<Long?> = MutableLiveData(0L)
    val likeCount: MutableLiveData<Long?> = _likeCount

    private val _commentCount = MutableLiveData(0)
    val commentCount: MutableLiveData<Int> = _commentCount

    private val _subscribed = MutableLiveData(false)
    val subscribed: MutableLiveData<Boolean> = _subscribed

    /**
     * Starts with no value. onClickBookmark treats a missing position as 0.
     */
    private val _playbackPosition = MutableLiveData<Long?>()
    val playbackPosition: MutableLiveData<Long?> = _playbackPosition

    private val _bookmarks = MutableLiveData<List<Bookmark?>?>(emptyList<Bookmark>())
    val bookmarks: MutableLiveData<List<Bookmark?>?> = _bookmarks

    private val _duration: MutableLiveData<Long?> = MutableLiveData<Long?>()
    val duration: MutableLiveData<Long?> = _duration

    /**
     * One-shot PlaybackState2 requests for the view, such as login prompts, message resources,
     * bookmark results and the episode dialog. They are delivered once rather than replayed to new
     * observers.
     */
    private val _uiEvents = SingleLiveEvent<PlaybackState2>()
    val uiEvents = _uiEvents

    private val _scrollToBottomEvents = SingleLiveEvent<Unit>()
    val scrollToBottomEvents = _scrollToBottomEvents

    private val _reloadEvents = SingleLiveEvent<Unit>()
    val reloadEvents = _reloadEvents

    private val _loading = MutableLiveData<Boolean?>(false)
    val loading: MutableLiveData<Boolean?> = _loading

    private val _playbackState = MutableLiveData<PlaybackState?>()
    val playbackState: MutableLiveData<PlaybackState?> = _playbackState

    /**
     * Holds the speedValue of the SpeedOption that findFirstAtLeast picks for the current
     * PlaybackManager speed. onPlaybackSettingChanged repeats the same mapping.
     */
    private val _playbackSpeed = MutableLiveData(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedValue)
    val playbackSpeed: MutableLiveData<Float> = _playbackSpeed

    private val _viewMode = MutableLiveData(ViewMode.NORMAL)
    val viewMode: MutableLiveData<ViewMode> = _viewMode
    /**
     * Derived from _viewMode, so it changes only when the mode changes.
     */
    val controllerSelected: androidx.lifecycle.LiveData<Boolean> = androidx.lifecycle.Transformations.map(_viewMode) { it == ViewMode.SETTING }

    private val _liveEndIcon = MutableLiveData<Int?>(null)
    val liveEndIcon: MutableLiveData<Int?> = _liveEndIcon

    private val _hasChapters = MutableLiveData<Boolean?>(false)
    val hasChapters: MutableLiveData<Boolean?> = _hasChapters

    private val _hasNext = MutableLiveData(false)
    val hasNext: MutableLiveData<Boolean> = _hasNext

    private val _hasPrevious = MutableLiveData(false)
    val hasPrevious: MutableLiveData<Boolean> = _hasPrevious

    /**
     * Posts the player's current state at once, so observers see a state before the first
     * PlaybackStateEvent arrives.
     */
    init {
        Tracker.enqueue(this)
        _playbackState.postValue(AudioPlayerManager.playbackState)
    }

    /**
     * Loads the channel and the episode details separately, and runCatching turns either failure
     * into null, so one failed call does not block the other or the four refreshes that follow.
     * infoLoaded becomes true even when both calls failed, so nothing retries until selectEpisode
     * clears the flag.
     */
    private fun requestInfo() {
        // Details are loaded only once per selected episode
        if (infoLoaded) return

        val episode = episode ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val channelNo = episode.groupId.toInt()
            val episodeNo = episode.memberId.toInt()

            // awaitSingleOrNull lets a channel lookup that completes with no value give null
            // rather than throw.
            val channel = runCatching { ChannelRepository.getChannel(channelNo).awaitSingleOrNull() }
                .getOrNull()

            val info = runCatching {
                val target = PlaybackTarget.ClipTarget(channelNo, episodeNo)
                EpisodeRepository.getEpisode(target, remoteFirst = true).await()
            }
                .getOrNull()

            channel?.imageUrl?.let {
                // The thumbnail comes from the channel image at size A_100, while imageUrl below
                // comes from the episode at A_640.
                _thumbnailUrl.postValue(PhotoInfraUrls.withScaleType(ImageSizeSpec.A_100, it))
            }

            info?.let {
                _episodeTitle.postValue(it.episodeTitle)
                _channelName.postValue(it.channelName)
                _imageUrl.postValue(it.resolveThumbnailUrl(ImageSizeSpec.A_640))
                _duration.postValue(it.playTimeMillisec)
                // A drawable is set only for episodes that came from a live broadcast; otherwise
                // the value is null.
                _liveEndIcon.postValue(if (it.isFromLive) R.drawable.ic_live_end_36_x_18 else null)
                val chapters = it.chapters
                // True only when the chapter list is non-null and has at least one entry.
                _hasChapters.postValue(!chapters.isNullOrEmpty())
            }

            // Each of these calls launches its own coroutine, so they run on their own and do not
            // wait for each other.
            updateBookmarks(channelNo, episodeNo)
            updateLike(channelNo, episodeNo)
            updateSubscribe(channelNo)
            updateCommentCount(channelNo, episodeNo)

            // The flag is set once the refreshes have been launched, not after they finish.
            infoLoaded = true
        }
    }

    /**
     * Replaces the whole bookmark list with the repository result for the given channel and
     * episode.
     */
    fun updateBookmarks(channelNo: Int, episodeNo: Int) {
        viewModelScope.launch {
            val list = BookmarkRepository().getBookmarks(channelNo, episodeNo)
            _bookmarks.postValue(list)
        }
    }

    /**
     * Wraps the outcome in a ResultHolder. An exception is mapped to an HttpCode.Error through its
     * converted error code. Only a success updates the count, so a failed request leaves the
     * previous count in place.
     */
    fun updateCommentCount(channelNo: Int, episodeNo: Int) {
        val params = CommentParams.create(channelNo, episodeNo)
        viewModelScope.launch {
            val network = ResultHolder<ChatResponse<ChatCountResult>>()
            try {
                val result = naverCommentApi.getCommentCount(params)
                network.value = result
                network.success = true
            } catch (e: Exception) {
                network.error = HttpCode.Error.findBy(ApiErrorConverter.convert(e).errorCode)
            }
            network.onSuccess { res ->
                _commentCount.postValue(res.result.count)
            }
        }
    }

    /**
     * fetchLike hands back a destructured pair (liked flag, like count). The callback posts both
     * values together, keyed by the episode id that TrackingIds builds.
     */
    fun updateLike(channelNo: Int, episodeNo: Int) {
        viewModelScope.launch {
            LikeManager().fetchLike(TrackingIds.buildEpisodeId(channelNo, episodeNo)) { (isLiked, likeCnt) ->
                this@ClipPlayerViewModel._liked.postValue(isLiked)
                this@ClipPlayerViewModel._likeCount.postValue(likeCnt)
            }
        }
    }

    /**
     * On failure the error is only logged, and subscribed keeps its previous value.
     */
    fun updateSubscribe(channelNo: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { audioClipApi.getChannel(channelNo).await() }
                .onSuccess { _subscribed.postValue(it.isSubscribed) }
                .onFailure { Logger2.log(ApiErrorConverter.convert(it).toString()) }
        }
    }

    private fun unSubscribeChannel(channelNo: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val network = ResultHolder<SubscribeResponse>()
            try {
                network.value = audioClipApi.postUnsubscribe(channelNo).await()
                network.success = true
            } catch (e: Exception) {
                network.error = HttpCode.Error.findBy(ApiErrorConverter.convert(e).errorCode)
            }
            network.onSuccess { res ->
                _subscribed.postValue(res.isSubscribed)
                Tracker.track(LikeCountUpdate(false, false, channelNo))
            }.onError { code ->
                when (code) {
                    HttpCode.Error.UNAUTHORIZED -> _uiEvents.postValue(PlaybackState2.LoginRequired)
                    HttpCode.Error.NOT_SUBSCRIBED_CHANNEL -> {
                        _subscribed.postValue(false)
                        Tracker.track(LikeCountUpdate(false, false, channelNo))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * STOPPED and IDLE reset the position to 0, so the view does not keep showing progress from
     * the last session.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChangedEvent(event: PlaybackStateEvent) {
        val state = event.playback.state
        _playbackState.postValue(state)
        if (state == PlaybackState.STOPPED || state == PlaybackState.IDLE) {
            _playbackPosition.postValue(0L)
        }
    }

    /**
     * Each progress event first calls requestInfo, which does nothing once the details are loaded.
     * The event's duration then replaces any duration taken from the episode details.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
        requestInfo()
        _playbackPosition.postValue(event.position)
        _duration.postValue(event.duration)
    }

    /**
     * The speed is read again from PlaybackManager, not from the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackSettingChanged(event: PlaybackSettingsEvent) =
        _playbackSpeed.postValue(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedValue)

    /**
     * Rewinds by the left jump option, converted from milliseconds to Long. skipNext does the same
     * with the right jump option and fastForward.
     */
    fun skipPrevious() {
        val value = PlaybackSettings.getInstance().leftJumpOption.millis.toLong()
        AudioPlayerManager.rewind(value)
    }

    fun skipNext() {
        val value = PlaybackSettings.getInstance().rightJumpOption.millis.toLong()
        AudioPlayerManager.fastForward(value)
    }

    /**
     * Chooses the new mode from the current viewMode value and logs an on or off event for the
     * controller.
     */
    fun toggleControllerMode() {
        if (viewMode.value != ViewMode.SETTING) {
            _viewMode.postValue(ViewMode.SETTING)
            EventLogger.trackEventChecked("player_v3", "playerview", "controller_on")
        } else {
            _viewMode.postValue(ViewMode.NORMAL)
            EventLogger.trackEventChecked("player_v3", "playerview", "controller_off")
        }
    }

    /**
     * The isLike field of LikeCountUpdate is read here as the subscription state, and it is posted
     * only when it differs from the current value.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSubscribedChannelEvent(event: LikeCountUpdate) {
        if (_subscribed.value != event.isLike) {
            _subscribed.postValue(event.isLike)
        }
    }

    /**
     * Checks the network before anything else. Without it, the view gets the network error message
     * and no request is made.
     */
    fun onClickBookmark() {
        if (!NetworkStatusManager.isNetworkAvailable()) {
            _uiEvents.postValue(PlaybackState2.Message2(R.string.network_error))
            return
        }

        val episode = episode ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the last posted playback position; with no position yet, the bookmark is placed
            // at 0 ms.
            val time = playbackPosition.value ?: 0L
            val network = ResultHolder<TalteNoAddResponse>()
            try {
                val channelNo = episode.groupId.toInt()
                val episodeNo = episode.memberId.toInt()
                network.value = BookmarkRepository().addBookmark(channelNo, episodeNo, time, null)
                network.success = true
            } catch (e: java.lang.Exception) {
                network.error = HttpCode.Error.findBy(ApiErrorConverter.convert(e).errorCode)
            }
            // A new bookmark has not been edited yet, so its modify timestamp is set to its
            // register timestamp.
            network.onSuccess { result ->
                val bookmark = Bookmark().also {
                    it.bookmarkNo = result.bookmarkNo
                    it.bookmarkTime = result.bookmarkTime
                    it.description = result.description
                    it.registTimestamp = result.registTimestamp
                    it.modifyTimestamp = result.registTimestamp
                }
                // Bundles the bookmark with the title, channel name and image now shown, for the
                // Bookmarked event and the tracked BookmarkEvent.
                val model = TalteNoModel(
                    bookmark,
                    imageUrl.value,
                    episode.groupId.toInt(),
                    episode.memberId.toInt(),
                    episodeTitle.value,
                    channelName.value
                )
                _uiEvents.postValue(PlaybackState2.Bookmarked(time, model))
                Tracker.track(BookmarkEvent(model, BookmarkEventType.ADDED))
            }.onError { error ->
                when (error) {
                    HttpCode.Error.UNAUTHORIZED -> _uiEvents.postValue(PlaybackState2.LoginRequired)
                    HttpCode.Error.BOOKMARK_MAX_EXCEEDED, HttpCode.Error.BOOKMARK_DUPLICATED -> {
                        _uiEvents.postValue(PlaybackState2.Message2(ApiErrorUtils.resolveErrorMsgResId(error)))
                    }
                    else -> _uiEvents.postValue(PlaybackState2.Message2(R.string.msg_error_unknown))
                }
            }
        }
    }

    /**
     * Requires login before anything else. The new state is the opposite of the current _liked
     * value, so a null value is treated as not liked.
     */
    fun onClickLike() {
        if (!LoginManager2.isLoggedIn()) {
            _uiEvents.postValue(PlaybackState2.LoginRequired)
            return
        }

        viewModelScope.launch {
            episode?.let { episode ->
                val episodeKey = EpisodeKey(episode.groupId.toInt(), episode.memberId.toInt())
                if (_liked.value == true) {
                    LikeManager().setEpisodeLike(episodeKey, false)
                    // Plain assignment works here because viewModelScope runs on the main
                    // dispatcher. The like count is not changed by this method.
                    _liked.value = false
                } else {
                    LikeManager().setEpisodeLike(episodeKey, true)
                    _liked.value = true
                    _uiEvents.postValue(PlaybackState2.Cancelled)
                }
            }
        }
    }

    fun onClickChannel() {
        _uiEvents.postValue(PlaybackState2.Paused)
    }

    fun onClickComments() {
        _uiEvents.postValue(PlaybackState2.Stopped)
    }

    /**
     * Loads the episode with the repository's default source, without remoteFirst. Missing fields
     * get defaults in the EpisodeItem: an empty channel name, an empty audio file list, a like
     * count of 0 and an empty description.
     */
    fun onClickMore() {
        viewModelScope.launch {
            val episode = episode ?: return@launch
            val channelNo = episode.groupId.toInt()
            val episodeNo = episode.memberId.toInt()
            val target = PlaybackTarget.ClipTarget(channelNo, episodeNo)
            // If no episode info is found or the request fails, no dialog is posted.
            val info = runCatching { EpisodeRepository.getEpisode(target).await() }
                .getOrNull() ?: return@launch

            info.let {
                _uiEvents.postValue(
                    PlaybackState2.EpisodeDialog(
                        EpisodeItem(
                            channelNo,
                            episodeNo,
                            it.episodeTitle,
                            it.channelName ?: "",
                            it.imageUrl,
                            it.playTimeMillisec,
                            it.isFromLive,
                            it.approvalTimestamp,
                            it.audioFiles ?: emptyList(),
                            it.liveLikeCount?.toLong() ?: 0,
                            it.description ?: "",
                            it.recentlyPlayedTimestamp,
                            it.audioId,
                            it.isAudioDownload,
                            it.nickname,
                            it.isRegistUserId
                        )
                    )
                )
            }
        }
    }

    fun onClickShare() {
        _uiEvents.postValue(PlaybackState2.Retrying)
    }

    /**
     * Emits once per call, so each request scrolls once and is not replayed on resubscription.
     */
    fun requestScrollToBottom() {
        _scrollToBottomEvents.postValue(Unit)
    }

    fun requestReload() {
        _reloadEvents.postValue(Unit)
    }

    /**
     * Undoes the Tracker.enqueue made in init.
     */
    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    /**
     * Applies the event only when it is for the current episode, compared by number. For example,
     * channelNo 12 and episodeNo 5 match groupId "12" and memberId "5". In that case both the
     * liked flag and the count are updated.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLikeClipEvent(event: LikeClipEvent) {
        viewModelScope.launch {
            episode?.let {
                if (
                    it.groupId.toInt() == event.channelNo &&
                    it.memberId.toInt() == event.episodeNo
                ) {
                    _liked.postValue(event.isLike)
                    _likeCount.postValue(event.count.toLong())
                }
            }
        }
    }

    /**
     * runCatching absorbs any exception from reading the ids, such as a NumberFormatException from
     * toInt(). The refresh itself is launched by updateCommentCount.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onCommentViewClosed(event: CommentViewClosedEvent) {
        runCatching {
            episode?.let {
                val channelNo = it.groupId.toInt()
                val episodeNo = it.memberId.toInt()
                updateCommentCount(channelNo, episodeNo)
            }
        }
    }

    /**
     * Refreshes subscription, like and bookmarks only when the user is logged in and an episode is
     * selected. In every other case, including a login with no episode selected, the three values
     * are cleared.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        val episode = episode
        if (event.isLoggedIn && episode != null) {
            updateSubscribe(episode.groupId.toInt())
            updateLike(episode.groupId.toInt(), episode.memberId.toInt())
            updateBookmarks(episode.groupId.toInt(), episode.memberId.toInt())
        } else {
            _subscribed.postValue(false)
            _liked.postValue(false)
            _bookmarks.postValue(emptyList())
        }
    }

    /**
     * Builds the Media from the playlist's content type ordinal and the episode's string ids, and
     * leaves the choice between play and pause to AudioPlayerManager.toggle.
     */
    fun togglePlay() {
        viewModelScope.launch {
            episode?.let {
                val media = Media(
                    PlayList.playContentType.ordinal,
                    it.groupId,
                    it.memberId,
                )
                AudioPlayerManager.toggle(media)
            }
        }
    }

    /**
     * The episode is replaced and its info load started before the playlist check, so false can
     * also mean the episode changed. True means a new episode was selected and its info load
     * started.
     */
    fun selectEpisode(item: PlayItem): Boolean {
        // Selecting the episode that is already current does nothing and returns false, so its
        // details are not loaded again.
        if (episode?.contentsId == item.contentsId) return false

        // An item that is not a LocalEpisodeVO leaves the current episode unchanged.
        val newEpisode = item as? LocalEpisodeVO ?: return false
        episode = newEpisode
        infoLoaded = false
        requestInfo()

        val episodes = PlayList.pagedListLiveData.value ?: return false
        // The neighbour flags come from the episode's position in the playlist. With 3 entries,
        // index 0 gives no previous and a next, and index 2 gives a previous and no next. If the
        // episode is not in the list, both flags keep their old values.
        val currentIdx = episodes.indexOfFirst {
            it.contentsId == newEpisode.contentsId
        }
        if (currentIdx >= 0) {
            _hasPrevious.postValue(currentIdx > 0)
            _hasNext.postValue(currentIdx < episodes.size - 1)
        }

        return true
    }

    /**
     * Reloads bookmarks only for a TalteNoModel whose numbers, turned into strings, equal the
     * current episode's ids. For example, channel 12 matches groupId "12" but not "012".
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBookmarkChangedEvent(event: BookmarkEvent) {
        val bookmark = event.model
        if (bookmark is TalteNoModel) {
            if (bookmark.channelNo.toString() == episode?.groupId) {
                if (bookmark.episodeNo.toString() == episode?.memberId) {
                    updateBookmarks(bookmark.channelNo, bookmark.episodeNo)
                }
            }
        }
    }

    /**
     * Ignores modelClass and always creates a new ClipPlayerViewModel, cast without a check to the
     * requested type.
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ClipPlayerViewModel() as T
        }
    }
}
