/*
 * Backs the player screen's controls. It mirrors playback state, position and speed into LiveData,
 * turns progress-bar drags into seeks, handles the jump buttons, keeps an A–B loop range with
 * statuses 0, 1 and 2, and adds bookmarks. Events from Tracker and a PlaybackSettings listener,
 * both registered in init and removed in onCleared, feed the LiveData from background threads
 * through postValue or main-dispatcher coroutines. One shared repeatState object is changed by
 * button clicks, pin drags and stop, skip or error states, then republished through
 * repeatStateLiveData and repeatEvent. Seeks and jumps first query the playback info provider and
 * act only when it reports PLAYING; otherwise they emit a message on eventSubject.
 */
package player.viewmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.audio.model.PlayItem
import app.audio.model.toPlayItemObservable
import app.bookmark3.BookmarkRepository
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.event.PlaybackProgressEvent
import app.event.PlaybackSettingsEvent
import app.event.PlaybackStateEvent
import app.ext.toLiveData
import playback.log.Logger2
import loop.LoopListener
import loop.RepeatItem
import app.callback.ResponseCallback
import app.playback.loop.LoopStateUpdater.applyLoopRange
import app.playback3.AbLoopRange
import player2.AudioPlayerManager
import app.playback3.EmptyRepeatStateListener
import app.playback3.PlaybackInfo
import app.playback3.PlaybackSettings
import app.playback3.isValidEndPos
import app.playback3.isValidStartPos
import app.playback3.PlaybackManager
import playlist.PlayList
import event.playlist.PlayListItemChangedEvent
import playlist3.RepeatMode
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import app.timing.SkipInterval
import app.tracking.EventListener
import app.tracking.Tracker
import app.ui.speed.SpeedOption
import app.util.format.getPlayerTimeFormat
import app.util2.ApiErrorConverter
import app.util2.EventTracker
import app.util2.ResultHolder
import util.RangeMath.clamp
import app.util2.ToastUtils.showToastResource
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.TalteNoAddResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar
import com.naver.playback.PlaybackState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import livedata.ObservableValue
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Played audio, repeat button setting viewModel
 */
class PlaybackViewModel : ViewModel() {

    companion object {
        /**
         * Milliseconds after which startTimer replaces the current jump message with an empty
         * string.
         */
        private const val MESSAGE_CLEAN_DELAY = 1000L

        /**
         * getScreenLogName and getScreenLogPage pick among these by screenType; NORMAL, CONTROL or
         * an unset value fall back to LOG_NAME and LOG_PAGE.
         */
        private const val LOG_NAME = "playerview"
        private const val LOG_NAME_NOTE = "notes_view"
        private const val LOG_NAME_SCRIPT = "player_v3"
        private const val LOG_PAGE = "player_v3"
        private const val LOG_PAGE_NOTE = "notes"
        private const val LOG_PAGE_SCRIPT = "scriptsviewer"
    }

    /**
     * A BehaviorSubject keeps the latest state, so a new observer of playbackState gets it at
     * once; handleState is its only writer in this class.
     */
    private val playbackStateSubject: BehaviorSubject<PlaybackState> = BehaviorSubject.create()
    val playbackState: LiveData<PlaybackState> = playbackStateSubject.toLiveData()
    /**
     * True only for PLAYING; every other state, including paused or buffering ones, maps to false.
     */
    val isPlaying: LiveData<Boolean> = playbackState.map { it == PlaybackState.PLAYING }

    /**
     * Read here only to choose the screen names used for repeat-button logging.
     */
    val screenType = ObservableValue<ScreenType>()

    val currentItem = MutableLiveData<PlayItem>()

    /**
     * Played time
     */
    val playbackPosition = MutableLiveData<PlaybackProgressEvent>()
    /**
     * Starts from the player's position at construction, then follows each PlaybackProgressEvent
     * through postValue from the background handler.
     */
    val lastSyncTime: MutableLiveData<Long> = MutableLiveData(AudioPlayerManager.getPosition())

    /**
     * Current played time display
     */
    val progressText: LiveData<String> = playbackPosition.map {
        it.position.getPlayerTimeFormat(R.string.progress_time_format)
    }

    /**
     * Play time display
     */
    val totalTimeText: LiveData<String> = playbackPosition.map {
        it.duration.getPlayerTimeFormat(R.string.progress_time_format)
    }

    /**
     * Remaining time display
     */
    val remainTimeText: LiveData<String> = playbackPosition.map {
        // Example: duration 60000 and position 59500 leave 500 ms, which is under 1000, so zero is
        // shown with the plain progress format; a position of 0 also shows zero instead of the
        // full duration.
        val remainTime = it.duration - it.position
        val isStoppedAtStartOrEnd = it.position == 0L || remainTime < 1000L
        if (isStoppedAtStartOrEnd) {
            0L.getPlayerTimeFormat(R.string.progress_time_format)
        } else {
            remainTime.getPlayerTimeFormat(R.string.remain_time_format)
        }
    }

    /**
     * NORMAL after a finished seek or any state event, SEEKING while a drag is in progress;
     * endSeekZoom reads the zoom values.
     */
    val seekMode = ObservableValue<SeekMode>()
    val seekPosition = MutableLiveData<Long>()

    /**
     * Holds max multiplied by the drag fraction as a Float, for the dragging readout.
     */
    val seekProgress = MutableLiveData<Float>()
    val seekTimeText: LiveData<String> = seekPosition.map {
        it.getPlayerTimeFormat(R.string.progress_time_format)
    }

    /**
     * Player active status
     */
    val isPlaybackActive: LiveData<Boolean> = playbackState.map {
        it == PlaybackState.PLAYING
    }

    /**
     * While dragging it only publishes UI values; the player seeks on touch-up, and only when the
     * provider reports PLAYING.
     */
    val progressListener = object : AudioPlayerProgressBar.OnTouchUpListener {
        override fun onDragProgress(max: Long, progress: Float) {
            Logger2.debug("$max = ${max.getPlayerTimeFormat(R.string.progress_time_format)}")
            seekMode.postValue(SeekMode.SEEKING)
            // Example: max 60000 and progress 0.5 give seekProgress 30000f, while seekPosition
            // receives max itself.
            seekProgress.value = max * progress
            seekPosition.value = max
        }

        override fun onTouchUp(max: Long) {
            // If playback is not active, requestSeek emits a message and skips this block, so
            // seekMode stays SEEKING until the next playback state event resets it to NORMAL.
            requestSeek(max) {
                seekMode.postValue(SeekMode.NORMAL)
                seekTo(it)
                syncStateInternal()
            }
        }
    }

    /**
     * Always receives the same repeatState object, so observers read its current fields, not a
     * snapshot.
     */
    val repeatStateLiveData = MutableLiveData<AbLoopRange>()

    /**
     * Repeat state change events
     */
    var repeatEvent = MutableLiveData<RepeatItem>()
    /**
     * Maps loop status to a button state; any status other than 0, 1 or 2 maps to null.
     */
    val repeatButtonState = repeatStateLiveData.map {
        when (it.status) {
            0 -> RepeatButtonState.NONE
            1 -> RepeatButtonState.MARK_START_ONLY
            2 -> RepeatButtonState.MARK_START_AND_END
            else -> null
        }
    }

    /**
     * Pin drags arrive here; onRepeatPinChanged treats pointer 1 as the start pin and 2 as the end
     * pin and ignores others.
     */
    val loopListener = LoopListener { pointerId, position ->
        onRepeatPinChanged(pointerId, position)
    }

    /**
     * The start and end pin positions; clearLoopState posts -1 to both.
     */
    val loopStartPosition = MutableLiveData<Long>()

    val loopEndPosition = MutableLiveData<Long>()

    /**
     * A PublishSubject, so only observers subscribed at emission time receive each jump message.
     */
    private val messageSubject: PublishSubject<String> = PublishSubject.create()
    val message: LiveData<String> = messageSubject.toLiveData()
    val scrubProgress = MutableLiveData<Float>()

    /**
     * Only records the scrub value as max times progress; it does not seek.
     */
    val simpleProgressListener = object : AudioPlayerSimpleProgressBar.ProgressListener {

        override fun onProgress(max: Long, progress: Float) {
            scrubProgress.value = max * progress
        }
    }

    /**
     * The first SpeedOption at least the manager's current speed; refreshed by updatePlaybackSpeed
     * on SPEED_CHANGED events.
     */
    val playbackSpeed = ObservableValue(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed))
    val leftJumpTime = MutableLiveData<Int>()
    val rightJumpTime = MutableLiveData<Int>()
    val skipInterval = MutableLiveData(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedId)

    /**
     * The pending message-clear timer; startTimer disposes it first, so a newer message restarts
     * the one-second delay.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Carries one-shot UI events (messages, Idle for an unauthorized bookmark request, Changed
     * when both loop points exist). It is emitted from provider callbacks and from the IO
     * coroutine in addBookmark.
     */
    val eventSubject = PublishSubject.create<RepeatEvent>()
    val bookmarkEvent = SingleLiveEvent<BookmarkResult>()
    /**
     * Assigned only in initPlaybackState; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repeatState: AbLoopRange

    /**
     * Registered with Tracker in init. BACKGROUND mode can run these handlers off the main thread,
     * so they write LiveData through postValue or launch on Main.
     */
    private val eventObserver = object : EventListener {

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayListItemChangedEvent(e: PlayListItemChangedEvent) {
            initCurrentPlayItem()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onAudioRepeatStateEvent(event: AbLoopRange) {
            // The event payload is unused; the shared repeatState is republished on Main because
            // setRepeatState uses setValue.
            viewModelScope.launch(Dispatchers.Main) { setRepeatState(false) }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // After publishing the state, any drag seek mode is ended by forcing NORMAL.
            handleState(event.snapshot.playback.state)
            seekMode.postValue(SeekMode.NORMAL)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // Both values come from one event, so lastSyncTime and playbackPosition stay in step.
            lastSyncTime.postValue(event.position)
            playbackPosition.postValue(event)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackSettingsEvent(event: PlaybackSettingsEvent) {
            // Only speed changes are handled; every other settings change is ignored.
            when (event.type) {
                PlaybackSettingsEvent.ChangeType.SPEED_CHANGED -> {
                    updatePlaybackSpeed()
                }

                else -> Unit
            }
        }
    }
    /**
     * Pushes changed jump options to leftJumpTime or rightJumpTime; repeat-mode changes are
     * ignored.
     */
    private val keyListener = object : EmptyRepeatStateListener() {
        override fun onRepeatModeChanged(repeatState: RepeatMode) {
            // No action
        }

        override fun onJumpOptionChanged(keyType: PlaybackSettings.JumpKey, option: SkipInterval) {
            when (keyType) {
                PlaybackSettings.JumpKey.LEFT_JUMP_KEY -> leftJumpTime.postValue(option.id)
                PlaybackSettings.JumpKey.RIGHT_JUMP_KEY -> rightJumpTime.postValue(option.id)
                else -> Unit
            }
        }
    }

    /**
     * Listeners are registered before the item, state and jump values are read; onCleared removes
     * both registrations.
     */
    init {
        Tracker.enqueue(eventObserver)
        PlaybackSettings.getInstance().addListener(keyListener)

        initCurrentPlayItem()
        initPlaybackState()
        initJumpSettings()
    }

    private fun initPlaybackState() {
        // repeatState refers to AbLoopRange itself, not a copy, so every status, startPos and
        // endPos access below goes through that single instance.
        repeatState = AbLoopRange

        // Reading the current state once primes playbackState before any state event arrives.
        val playerState = SoriPlayerManager.snapshot.playback.state
        handleState(playerState)
    }

    private fun initJumpSettings() {
        leftJumpTime.postValue(PlaybackSettings.getInstance().leftJumpOption.id)
        rightJumpTime.postValue(PlaybackSettings.getInstance().rightJumpOption.id)
        updatePlaybackSpeed()
    }

    private fun handleState(playbackState: PlaybackState) {
        playbackStateSubject.onNext(playbackState)
        when (playbackState) {
            PlaybackState.STOPPED,
            PlaybackState.SKIPPED,
            PlaybackState.ERROR -> {
                // The launch runs on viewModelScope's main dispatcher, because handleState can be
                // called from an EventBus background thread.
                viewModelScope.launch {
                    clearLoopState()
                }
            }

            else -> Unit
        }
    }

    private fun getScreenLogName(): String {
        return when (screenType.value) {
            ScreenType.SCRIPT -> LOG_NAME_SCRIPT
            ScreenType.INFO -> LOG_NAME_NOTE
            else -> LOG_NAME
        }
    }

    private fun getScreenLogPage(): String {
        return when (screenType.value) {
            ScreenType.SCRIPT -> LOG_PAGE_SCRIPT
            ScreenType.INFO -> LOG_PAGE_NOTE
            else -> LOG_PAGE
        }
    }

    /**
     * Updates only the displayed position and does not seek the player. It builds an IDLE event
     * with 0 as the third argument for local episodes and audiobook chapters; for any other item
     * it returns early and the display is unchanged. It uses setValue, so callers must be on the
     * main thread.
     */
    private fun updatePlaybackPosition(
        position: Long,
        duration: Long
    ) {
        val event = when (val data = currentItem.value) {
            is LocalEpisodeVO -> {
                PlaybackProgressEvent(
                    position,
                    duration,
                    0,
                    PlaybackState.IDLE,
                )
            }

            is LocalAudiobookChapterVO -> {
                PlaybackProgressEvent(
                    position,
                    duration,
                    0,
                    PlaybackState.IDLE,
                )
            }

            else -> return
        }

        playbackPosition.value = event
    }

    /**
     * Find the right position considering the current loop condition
     */
    private fun adjustPositionForRepeat(position: Long): Long {
        // status: 0 = none, 1 = start marked, 2 = start and end marked
        return when (repeatState.status) {
            // Example: with only the start at 5000, a request for 3000 becomes 5000, while 8000 is
            // kept.
            1 -> max(position, repeatState.startPos)
            2 -> clamp(position, repeatState.startPos, repeatState.endPos)
            else -> position
        }
    }

    /**
     * Pushes the current loop range to the player through applyLoopRange, then republishes it on
     * Main with send set to true.
     */
    private fun syncStateInternal() {
        applyLoopRange(repeatState, false)
        viewModelScope.launch(Dispatchers.Main) { setRepeatState(true) }
    }

    /**
     * Status 0 pins the start at the player's current position without resetting, status 1 sets
     * the end there, and status 2 emits Changed. It publishes through postRepeatState, unlike
     * applyRepeat, which uses setRepeatState.
     */
    private fun cycleRepeatStateInternal() {
        when (repeatState.status) {
            0 -> pinRepeatStart(AudioPlayerManager.getPosition(), false)
            1 -> setLoopEnd(AudioPlayerManager.getPosition())
            2 -> eventSubject.onNext(
                RepeatEvent.Changed(repeatState)
            )
        }
        postRepeatState(true)
    }

    /**
     * Moves the displayed position before the real seek and shows the jump message. Example: shown
     * position 3000 with a 10000 ms left jump gives max(-7000, 0) = 0; position 55000 with a right
     * jump of 10000 and duration 60000 gives 60000.
     */
    private fun applyJump(key: PlaybackSettings.JumpKey) {
        val position = playbackPosition.value?.position ?: 0L
        val playbackDuration = getDuration(currentItem.value)
        val newPosition = when (key) {
            PlaybackSettings.JumpKey.LEFT_JUMP_KEY -> {
                val option = PlaybackSettings.getInstance().leftJumpOption
                val jumpMillis = option.millis
                val jumpSec = option.seconds
                showMessage(jumpMillis.toLong().getPlayerTimeFormat(R.string.jump_left_time_format))
                max(position - jumpMillis, 0L)
            }

            PlaybackSettings.JumpKey.RIGHT_JUMP_KEY -> {
                val option = PlaybackSettings.getInstance().rightJumpOption
                val jumpMillis = option.millis
                val jumpSec = option.seconds
                showMessage(jumpMillis.toLong().getPlayerTimeFormat(R.string.jump_right_time_format))
                min(position + jumpMillis, playbackDuration)
            }
        }

        // updatePlaybackPosition ignores items that are neither local episodes nor chapters, so
        // for those the display waits for the next progress event.
        updatePlaybackPosition(newPosition, playbackDuration)
    }

    /**
     * Clears the player's range, posts -1 to both pins, resets the shared fields, and republishes
     * on Main.
     */
    private fun clearLoopState() {
        SoriPlayerManager.clearLoopRange()
        loopStartPosition.postValue(-1L)
        loopEndPosition.postValue(-1L)
        repeatState.reset()
        viewModelScope.launch(Dispatchers.Main) { setRepeatState(true) }
    }

    /**
     * Changes only the displayed position; the player seek itself happens in requestSeek.
     */
    private fun seekTo(position: Long) {
        updatePlaybackPosition(position, getDuration(currentItem.value))
    }

    /**
     * Seeks forward to the position while playback is active
     */
    private fun seekWhenReady(position: Long) {
        // Seeks only forward. Example: if 8000 is shown and the start pin lands at 5000, nothing
        // is requested.
        if ((playbackPosition.value?.position ?: 0L) > position) {
            return
        }

        requestSeek(position) { adjusted ->
            seekTo(adjusted)
            syncStateInternal()
        }
    }

    /**
     * Ensures playback is on, and updates the seek point if valid
     */
    private fun requestSeek(
        position: Long,
        action: (Long) -> Unit
    ) {
        // The answer arrives through a callback, so the seek and the action run only after the
        // provider responds.
        PlaybackManager.getPlaybackInfoProvider().request(object : ResponseCallback<PlaybackInfo?> {
            override fun onResponse(playbackInfo: PlaybackInfo?) {
                if (playbackInfo == null || playbackInfo.state != PlaybackState.PLAYING) {
                    eventSubject.onNext(
                        RepeatEvent.Message2(R.string.please_play_clip_first)
                    )
                    return
                }

                // The seek goes to the position clamped by the A-B loop, and action receives the
                // same clamped position. For example, with a loop of 10000–20000, a request for
                // 25000 seeks to 20000 and passes 20000 to action.
                val seekTo = adjustPositionForRepeat(position)
                AudioPlayerManager.seekTo(seekTo, true)
                action(seekTo)
            }

            override fun onError(msg: String) {
                Logger2.warn(msg)
            }
        })
    }

    /**
     * The status is logged before it changes, so status 0 logs "repeat_btn_A" as the start point
     * is being placed.
     */
    fun onRepeatButtonClick() {
        logRepeatState(repeatState)
        cycleRepeatStateInternal()
    }

    /**
     * Leaves zoomed seeking first, then applies the repeat step; this path publishes with setValue
     * and so must run on the main thread.
     */
    fun onRepeatLongClick() {
        endSeekZoom()
        applyRepeat()
    }

    /**
     * Clears the loop, shows a cleared message, and always logs under the default page and name,
     * whatever screenType is.
     */
    fun onRepeatRemoveClick() {
        clearLoopState()
        eventSubject.onNext(RepeatEvent.Message2(R.string.repeat_mode_clear))
        EventTracker.trackEventChecked(LOG_PAGE, LOG_NAME, "repeat_btn_remove")
    }

    fun onPlayClick() {
        togglePlay()
    }

    fun jumpBackward() {
        requestJump(PlaybackSettings.JumpKey.LEFT_JUMP_KEY)
    }

    fun jumpForward() {
        requestJump(PlaybackSettings.JumpKey.RIGHT_JUMP_KEY)
    }

    /**
     * Runs on IO and needs both a current item and a known position, else it exits silently. The
     * repository result or converted error goes into a ResultHolder, which then either posts and
     * tracks the new bookmark model or maps the error to a message.
     */
    fun addBookmark() {
        viewModelScope.launch(Dispatchers.IO) {
            val item = currentItem.value ?: return@launch
            val timestamp = playbackPosition.value?.position ?: return@launch
            val response = ResultHolder<TalteNoAddResponse>()
            try {
                val repository = BookmarkRepository()
                val result = repository
                    .addBookmark(
                        groupId = item.groupId.toInt(),
                        memberId = item.memberId.toInt(),
                        bookmarkTime = timestamp,
                        description = null
                    )
                response.value = result
                response.success = true
            } catch (e: Exception) {
                // Any exception becomes an HttpCode.Error through the converted error code.
                response.error = HttpCode.Error.findBy(ApiErrorConverter.convert(e).errorCode)
            }
            response.onSuccess {
                val bookmark = Bookmark()
                bookmark.bookmarkNo = it.bookmarkNo
                bookmark.bookmarkTime = it.bookmarkTime
                bookmark.description = it.description
                bookmark.registTimestamp = it.registTimestamp
                // modifyTimestamp takes the registration time as well, because the response is
                // used for both.
                bookmark.modifyTimestamp = it.registTimestamp

                val model = TalteNoModel(
                    bookmark,
                    item.thumbnailUrl,
                    item.groupId.toInt(),
                    item.memberId.toInt(),
                    item.title,
                    item.subTitle
                )
                bookmarkEvent.postValue(BookmarkResult.Added(model))
                Tracker.track(BookmarkEvent(model, BookmarkEventType.ADDED))
            }.onError {
                when (it) {
                    // An unauthorized error emits Idle; duplicate and maximum-reached errors get
                    // their own messages; any other error gets the unknown-error message.
                    HttpCode.Error.UNAUTHORIZED -> eventSubject.onNext(RepeatEvent.Idle)
                    HttpCode.Error.BOOKMARK_DUPLICATED,
                    HttpCode.Error.BOOKMARK_MAX_EXCEEDED -> {
                        val msgResId = ApiErrorUtils.resolveErrorMsgResId(it)
                        eventSubject.onNext(
                            RepeatEvent.Message2(
                                msgResId
                            )
                        )
                    }

                    else -> eventSubject.onNext(RepeatEvent.Message2(R.string.msg_error_unknown))
                }
            }
        }
    }

    /**
     * Uses postValue, so it can be called from any thread; RepeatItem is posted only when send is
     * true.
     */
    private fun postRepeatState(send: Boolean) {
        repeatStateLiveData.postValue(repeatState)
        if (send) {
            repeatEvent.postValue(RepeatItem(repeatState))
        }
    }

    /**
     * Pointer 1 moves the start pin and may seek forward to it; pointer 2 sets the end through
     * setLoopEnd; other pointers return. Afterwards the state is republished and, when both
     * positions are valid, the range is checked again with the player.
     */
    private fun onRepeatPinChanged(pointerId: Int, position: Long) {
        when (pointerId) {
            1 -> {
                // pinRepeatStart may shift startPos 200 ms earlier, so the dropped position is
                // restored afterwards; the loop range it clears is set again below.
                repeatState.startPos = position
                pinRepeatStart(position)
                repeatState.startPos = position
                loopStartPosition.postValue(position)
                logRepeatAPinSwipe()
                seekWhenReady(position)
            }

            2 -> {
                // endPos is set before setLoopEnd, so if the range is rejected, clearLoopState
                // resets it again.
                repeatState.endPos = position
                setLoopEnd(position)
                logRepeatBPinSwipe()
            }

            else -> return
        }

        // Requires the main thread, because setRepeatState uses setValue.
        setRepeatState(true)

        if (repeatState.isValidEndPos() && repeatState.isValidStartPos()) {
            SoriPlayerManager.isWithinRange(repeatState.startPos, repeatState.endPos)
        }
    }

    /**
     * Publishes with setValue; a RepeatItem event is sent only when send is true.
     */
    @UiThread
    private fun setRepeatState(send: Boolean) {
        repeatStateLiveData.value = repeatState
        if (send) {
            repeatEvent.value = RepeatItem(repeatState)
        }
    }

    private fun setCurrentItem(item: PlayItem) {
        // currentItem is set directly, so the seekTo(0L) below reads the new item from
        // currentItem.value.
        currentItem.value = item
        // The current loop range is reapplied for the new item before the display returns to
        // position 0.
        syncStateInternal()
        seekTo(0L)
    }

    /**
     * Optionally resets both points, always clears the player's range, then, only while playing,
     * sets the start 200 ms before the timestamp. Example: 12000 gives a start of 11800. When not
     * playing it emits a message and the player range stays cleared.
     */
    fun pinRepeatStart(timestamp: Long, resetPoints: Boolean = false) {
        if (resetPoints) {
            repeatState.reset()
        }

        SoriPlayerManager.clearLoopRange()

        if (!AudioPlayerManager.isPlaying) {
            eventSubject.onNext(RepeatEvent.Message2(R.string.repeat_mode_not_available))
            return
        }

        val loopStartMillis = timestamp - 200L
        loopStartPosition.postValue(loopStartMillis)
        repeatState.startPos = loopStartMillis

        // Passes -1 as the end when no end pin has been posted yet.
        SoriPlayerManager.isWithinRange(
            timestamp,
            loopEndPosition.value ?: -1L,
        )
    }

    /**
     * Keeps the end only when the player accepts the range from startPos. An end equal to startPos
     * only shows a duplicate message and keeps the start; any other rejection shows a toast and
     * clears the whole loop.
     */
    fun setLoopEnd(timestamp: Long) {
        val isInLoopRange = SoriPlayerManager.isWithinRange(
            repeatState.startPos,
            timestamp,
        )

        if (isInLoopRange) {
            repeatState.endPos = timestamp
            loopEndPosition.value = timestamp
        } else {
            if (repeatState.startPos == timestamp) {
                eventSubject.onNext(RepeatEvent.Message2(R.string.repeat_mode_set_duplicated))
            } else {
                showToastResource(R.string.loop_cancel)
                clearLoopState()
            }
        }
    }

    /**
     * A public entry point that clears the loop exactly as the remove button does, without its
     * message or logging.
     */
    fun resetLoop() {
        clearLoopState()
    }

    /**
     * Each message restarts the one-second clear timer.
     */
    private fun showMessage(text: String) {
        messageSubject.onNext(text)
        startTimer()
    }

    /**
     * Same steps as cycleRepeatStateInternal, except status 0 resets both points first and the
     * state is published synchronously.
     */
    private fun applyRepeat() {
        when (repeatState.status) {
            0 -> pinRepeatStart(AudioPlayerManager.getPosition(), true)
            1 -> setLoopEnd(AudioPlayerManager.getPosition())
            2 -> eventSubject.onNext(
                RepeatEvent.Changed(repeatState)
            )
        }
        setRepeatState(true)
    }

    /**
     * Builds a Media from the playlist content type ordinal and the item's ids; with no current
     * item nothing happens.
     */
    private fun togglePlay() {
        viewModelScope.launch {
            val item = currentItem.value
            if (item != null) {
                val media = Media(PlayList.playContentType.ordinal, item.groupId, item.memberId)
                AudioPlayerManager.toggle(media)
            }
        }
    }

    /**
     * After the PLAYING check, applyJump moves the display using the last shown position, while
     * the real seek uses the provider's position and duration. Example: position 30000, a 15000 ms
     * right jump and duration 40000 give 40000.
     */
    private fun requestJump(key: PlaybackSettings.JumpKey) {
        PlaybackManager.getPlaybackInfoProvider().request(object : ResponseCallback<PlaybackInfo?> {
            override fun onResponse(playbackInfo: PlaybackInfo?) {
                if (playbackInfo == null || playbackInfo.state != PlaybackState.PLAYING) {
                    eventSubject.onNext(
                        RepeatEvent.Message2(R.string.please_play_clip_first)
                    )
                    return
                }

                applyJump(key)
                val seekTo = when (key) {
                    PlaybackSettings.JumpKey.LEFT_JUMP_KEY -> {
                        val jumpMillis = PlaybackSettings.getInstance().leftJumpOption.millis
                        max(0L, playbackInfo.position - jumpMillis)
                    }

                    PlaybackSettings.JumpKey.RIGHT_JUMP_KEY -> {
                        val jumpMillis = PlaybackSettings.getInstance().rightJumpOption.millis
                        min(playbackInfo.duration, playbackInfo.position + jumpMillis)
                    }
                }
                AudioPlayerManager.seekTo(seekTo, true)
            }

            override fun onError(msg: String) {
                Logger2.warn("[onError] $msg")
            }
        })
    }

    /**
     * Observable.timer emits once after MESSAGE_CLEAN_DELAY, and the subscriber then sends an
     * empty string to messageSubject.
     */
    private fun startTimer() {
        disposeTimer()
        timerDisposable = Observable.timer(MESSAGE_CLEAN_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { messageSubject.onNext("") }
    }

    /**
     * Disposing cancels a pending clear; the field is nulled so the next call starts clean.
     */
    private fun disposeTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * Maps the status being left to an event name; any status outside 0–2 logs nothing.
     */
    private fun logRepeatState(repeatState: AbLoopRange) {
        val event = when (repeatState.status) {
            0 -> "repeat_btn_A"
            1 -> "repeat_btn_B"
            2 -> "repeat_btn_off"
            else -> return
        }

        EventTracker.trackEventChecked(getScreenLogPage(), getScreenLogName(), event)
    }

    /**
     * Pin swipes are always logged under the default page and the "controller" name, whatever
     * screenType is.
     */
    private fun logRepeatAPinSwipe() {
        EventTracker.trackEventChecked(LOG_PAGE, "controller", "Repeat_A_pin_swipe")
    }

    private fun logRepeatBPinSwipe() {
        EventTracker.trackEventChecked(LOG_PAGE, "controller", "Repeat_B_pin_swipe")
    }

    /**
     * Changes only SEEKING_ZOOM_IN to SEEKING_ZOOM_OUT; every other mode is left as it is.
     */
    private fun endSeekZoom() {
        if (seekMode.value != SeekMode.SEEKING_ZOOM_IN) {
            return
        }
        seekMode.postValue(SeekMode.SEEKING_ZOOM_OUT)
    }

    /**
     * Local episodes use their stored play time. Chapters use the chapter play time unless they
     * are samples and a nonzero duration has been reported. Example: a sample chapter of 600000
     * with a reported duration of 60000 gives 60000. Other items give 0.
     */
    private fun getDuration(item: PlayItem?): Long {
        val playbackDuration = playbackPosition.value?.duration ?: 0L
        return when (val data = item) {
            is LocalEpisodeVO -> data.playTimeMillisec
            is LocalAudiobookChapterVO -> {
                val chapterDuration = data.chapterVO.playtimeMs

                if (playbackDuration == 0L || !data.useSample) {
                    chapterDuration
                } else {
                    playbackDuration
                }
            }
            else -> 0L
        }
    }

    /**
     * Runs on the main dispatcher, because setCurrentItem uses setValue. A missing playlist entry
     * or empty result leaves currentItem unchanged, and failures are only logged.
     */
    private fun initCurrentPlayItem() {
        viewModelScope.launch {
            runCatching {
                val playItem = PlayList.currentItem?.toPlayItemObservable()?.awaitSingleOrNull()
                playItem?.let { setCurrentItem(it) }
            }.onFailure {
                Logger2.error(it)
            }
        }
    }

    /**
     * Posts the first SpeedOption at or above the manager's speed; the skipInterval initial value
     * uses the same lookup.
     */
    private fun updatePlaybackSpeed() {
        val speed = PlaybackManager.playbackSpeed
        val option = SpeedOption.findFirstAtLeast(speed)
        playbackSpeed.postValue(option)
    }

    /**
     * Undoes the init registrations and cancels any pending message clear.
     */
    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(eventObserver)
        PlaybackSettings.getInstance().removeListener(keyListener)
        disposeTimer()
    }

    /**
     * Bookmark outcomes posted through bookmarkEvent; Added is the only case.
     */
    sealed class BookmarkResult {
        class Added(val bookmarkModel: TalteNoModel) : BookmarkResult() {}
    }

    /**
     * Idle is sent on an unauthorized bookmark request, Changed carries the shared loop state, and
     * Message2 carries a string resource.
     */
    sealed class RepeatEvent {
        object Idle : RepeatEvent()
        class Changed(val repeatState: AbLoopRange) : RepeatEvent()
        class Message2(@StringRes val resId: Int) : RepeatEvent()
    }

    /**
     * SEEKING is set during a drag, and NORMAL after touch-up or any state event; endSeekZoom
     * moves ZOOM_IN to ZOOM_OUT.
     */
    enum class SeekMode {
        NORMAL,
        SEEKING,
        SEEKING_ZOOM_IN,
        SEEKING_ZOOM_OUT;

        companion object
    }

    /**
     * Only SCRIPT and INFO change the repeat-button log names; NORMAL and CONTROL use the
     * defaults.
     */
    enum class ScreenType {
        NORMAL,

        CONTROL,
        INFO,
        SCRIPT,
    }

    /**
     * Drawables for each loop status; NONE and MARK_START_AND_END share icons and differ only in
     * background.
     */
    enum class RepeatButtonState(
        @DrawableRes val infoIconRes: Int,
        @DrawableRes val iconRes: Int,
        @DrawableRes val bgColorRes: Int
    ) {
        NONE(
            R.drawable.con_icon_repeat_ab_off,
            R.drawable.con_icon_repeat_ab_off,
            R.drawable.shape_player_control_bg
        ),
        MARK_START_ONLY(
            R.drawable.con_icon_repeat_a_on,
            R.drawable.con_icon_repeat_a_on,
            R.drawable.shape_player_control_repeate_on_bg
        ),
        MARK_START_AND_END(
            R.drawable.con_icon_repeat_ab_off,
            R.drawable.con_icon_repeat_ab_off,
            R.drawable.shape_player_control_repeate_on_bg
        ),
    }
}
