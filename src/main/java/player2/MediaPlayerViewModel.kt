/*
 * Connects the player screen to playback. Click handlers either seek AudioPlayerManager or push
 * ViewAction values onto eventSubject, which the view observes. Bus events from an EventListener
 * registered with Tracker, and repeat-mode changes from PlaybackSettings, become ViewActions or
 * LiveData posts. A sleep-timer coroutine posts the remaining milliseconds to
 * remainingTimeLiveData once a second, and selecting a page can start playback 700 ms later. init
 * registers the listeners, and onCleared disposes the Rx work, cancels the timer job and removes
 * the bus listener from Tracker.
 */
package player2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.audio.model.PlayItem
import app.audiobook.repository.AudiobookRepository
import app.event.PlaybackSettingsEvent
import app.event4.EventFactory
import app.event4.EventType
import app.main.ContentKind
import app.playback.media.MediaType
import app.playback.media.PlaybackTarget
import app.playback3.EmptyRepeatStateListener
import app.playback3.PlaybackSettings
import app.timing.SkipInterval
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.player.model.Media
import event.playlist.PlayListItemChangedEvent
import event.playlist.PlayListPagingEvent
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import playlist3.RepeatMode
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MediaPlayerViewModel : ViewModel() {

    /**
     * This is a hot subject, so observers see only actions emitted after they subscribe. Actions
     * come from click calls and also from bus callbacks that may run off the main thread.
     */
    val eventSubject: PublishSubject<ViewAction> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * Holds the delayed playback scheduled by onPageSelected, so a newer selection can cancel an
     * older one before it fires.
     */
    private var pendingPlayDisposable: Disposable? = null
    /**
     * Holds the current sleep-timer coroutine. Each updatePlaybackTimer call cancels it before
     * launching a replacement, so only the newest loop keeps posting.
     */
    private var timerJob: Job? = null

    var sleepTimerActiveLiveData = MutableLiveData<Boolean>()
        private set
    /**
     * Holds -1 after a cancel, the remaining milliseconds while counting down, and null once a
     * reserved end time has passed.
     */
    var remainingTimeLiveData = MutableLiveData<Long?>()
        private set
    val repeatModeLiveData = MutableLiveData<RepeatMode>()

    /**
     * Only repeat-mode changes are forwarded; jump-option changes are ignored here.
     */
    private val repeatModeListener = object : EmptyRepeatStateListener() {
        override fun onJumpOptionChanged(keyType: PlaybackSettings.JumpKey, option: SkipInterval) {
        }

        override fun onRepeatModeChanged(repeatState: RepeatMode) {
            updateRepeatMode(repeatState)
        }
    }

    private val eventListener = object : EventListener {

        // With BACKGROUND mode, a post from the main thread is delivered on a bus worker thread,
        // so eventSubject can emit off the main thread.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayListItemChangedEvent(e: PlayListItemChangedEvent) {
            Timber.tag("MediaPlayerViewModel").d("onPlayListItemChangedEvent : $e")
            eventSubject.onNext(ViewAction.ContentClickAction(e.contentId))
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPlayListPagingEvent(e: PlayListPagingEvent) {
            // 플레이리스트에서 페이지 변경
            Timber.tag("MediaPlayerViewModel").d("onPlayListPagingEvent")
            eventSubject.onNext(ViewAction.RefreshAction)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackSettingChangedEvent(event: PlaybackSettingsEvent) {
            // Only sleep-timer changes restart the countdown; every other settings change is
            // ignored.
            when (event.type) {
                PlaybackSettingsEvent.ChangeType.SLEEP_TIMER_CHANGED -> {
                    updatePlaybackTimer()
                }
                else -> {
                }
            }
        }
    }

    init {
        Tracker.enqueue(eventListener)
        PlaybackSettings.getInstance().addListener(repeatModeListener)
        // Seeds the LiveData with the current mode, so observers get a value before any change
        // notification arrives.
        updateRepeatMode(PlaybackSettings.getInstance().repeatMode)
    }

    private fun updateRepeatMode(repeatMode: RepeatMode) {
        // postValue lets the listener fire from any thread. Several quick posts may collapse into
        // the latest one before the main thread delivers it.
        repeatModeLiveData.postValue(repeatMode)
        Timber.d("setRepeatMode = $repeatMode")
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        pendingPlayDisposable?.dispose()
        timerJob?.cancel()
        Tracker.dequeue(eventListener)
    }

    /**
     * Live items always build a LiveTarget. Other items take their target type from
     * PlayList.playContentType, not from the item. Any other type gives null, which makes playItem
     * return without playing.
     */
    private fun createMedia(item: PlayItem, type: ContentKind): Media? {
        return if (type == ContentKind.LIVE) {
            val liveTarget = PlaybackTarget.LiveTarget(item.groupId.toInt(), item.memberId.toInt())
            liveTarget.toMedia()
        } else {
            val target = when (PlayList.playContentType) {
                MediaType.CLIP -> PlaybackTarget.ClipTarget(item.groupId.toInt(), item.memberId.toInt())
                MediaType.CHAPTER -> PlaybackTarget.ChapterTarget(item.groupId, item.memberId.toInt())
                MediaType.SAMPLE -> PlaybackTarget.SampleTarget(item.groupId, item.memberId.toInt())
                else -> null
            }
            target?.toMedia()
        }
    }

    private fun cancelPlaybackTimer() {
        timerJob?.cancel()
        // -1 marks "no timer". It is distinct from the null posted when a reservation expires.
        remainingTimeLiveData.postValue(-1)
    }

    fun updatePlaybackTimer() {
        val playbackSettings = PlaybackSettings.getInstance()
        cancelPlaybackTimer()
        if (playbackSettings.isStopPlayingNextTrack) {
            // Posts before each wait, so the remaining track time shows at once. For example,
            // duration 180000 and position 60000 posts 120000. The loop ends only when it is
            // cancelled.
            timerJob = GlobalScope.launch {
                val count = Integer.MAX_VALUE
                for (i in 0 until count) {
                    val currentPosition = AudioPlayerManager.getPosition()
                    val remainingTime = AudioPlayerManager.getDuration() - currentPosition
                    remainingTimeLiveData.postValue(remainingTime)
                    delay(1000)
                }
            }
        } else {
            // A result of -1 means no end time is reserved. In that case no job starts, and the -1
            // posted by cancelPlaybackTimer stays.
            val reservedMendTime = playbackSettings.getReservedTime(-1)
            if (reservedMendTime != -1L) {
                timerJob = GlobalScope.launch {
                    val count = Integer.MAX_VALUE
                    for (i in 0 until count) {
                        delay(1000)
                        // Re-reads the reserved time on every tick, so a change made elsewhere is
                        // picked up without restarting the loop.
                        val maturityTimer = PlaybackSettings.getInstance().getReservedTime(-1)
                        // For an end time of now+90000 ms, this posts 90000, then about 89000 a
                        // second later. Once the end time passes, null is posted and cancel()
                        // stops the loop at the next delay.
                        if (maturityTimer > System.currentTimeMillis()) {
                            val remainingTime = maturityTimer - System.currentTimeMillis()
                            remainingTimeLiveData.postValue(remainingTime)
                        } else {
                            remainingTimeLiveData.postValue(null)
                            cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Seeks backward by the left jump interval from PlaybackSettings before emitting a view
     * action. onInfoClick does the same forward with the right interval.
     */
    fun onDetailClick() {
        // 재생설정에서 선택한 간격만큼 AudioPlayerManager.rewind
        AudioPlayerManager.rewind(PlaybackSettings.getInstance().leftJumpOption.getMillis().toLong())
        eventSubject.onNext(ViewAction.NextAction)
    }

    fun onInfoClick() {
        AudioPlayerManager.fastForward(PlaybackSettings.getInstance().rightJumpOption.getMillis().toLong())
        eventSubject.onNext(ViewAction.PreviousAction)
    }

    fun onPlayClick() {
        eventSubject.onNext(ViewAction.PlayAction)
    }

    fun onPauseClick() {
        eventSubject.onNext(ViewAction.PauseAction)
    }

    fun onPreviousClick() {
        eventSubject.onNext(ViewAction.BackAction)
    }

    fun onThumbnailClick() {
        // Records a tap tracking event, then emits the same action as onPlayClick.
        EventTracker.trackEventChecked("player_v3", "thumbnail", "tap")
        eventSubject.onNext(ViewAction.PlayAction)
    }

    /**
     * Every selection emits ItemClickAction. With autoPlay, each call disposes the earlier timer,
     * so only the latest selection plays. For example, selections at 0 and 500 ms play only the
     * second, at about 1200 ms.
     */
    fun onPageSelected(item: PlayItem, mode: ContentKind, autoPlay: Boolean) {
        Timber.d("onPageSelected : $mode ${item.title} $autoPlay")
        eventSubject.onNext(ViewAction.ItemClickAction(item))
        if (autoPlay) {
            pendingPlayDisposable?.dispose()
            pendingPlayDisposable = null
            // Completable.timer runs on RxJava's computation scheduler by default, so playItem is
            // called off the main thread.
            pendingPlayDisposable = Completable.timer(700, TimeUnit.MILLISECONDS)
                    .subscribe {
                        playItem(this, item, mode)
                    }
        }
    }

    /**
     * Sends a VIEW event for PlayList's current item on the Default dispatcher. Nothing is sent
     * when there is no current item or its type is not clip, chapter or sample.
     */
    fun sendNilLog() {
        GlobalScope.launch(Dispatchers.Default) {
            val item = PlayList.currentItem
            if (item != null) {
                when (PlayList.playContentType) {
                    MediaType.CLIP -> {
                        try {
                            // A negative group id skips the event. Conversion or send errors in
                            // this branch are caught and dropped.
                            if (item.groupId.toInt() < 0) {
                                return@launch
                            }
                            EventFactory.createEpisodeEvent(item.groupId.toInt(), item.memberId.toInt(), EventType.VIEW).send()
                        } catch (e: Throwable) {
                            // failures are ignored
                        }
                    }
                    MediaType.CHAPTER, MediaType.SAMPLE -> {
                        val audiobook = kotlin.runCatching {
                            // blockingGet blocks the Default-dispatcher worker, not the caller.
                            // Any failure becomes null through getOrNull, and then no event is
                            // sent.
                            AudiobookRepository.getAudioBook(item.groupId, false).blockingGet()
                        }.getOrNull()
                        if (audiobook != null) {
                            EventFactory.createChapterEvent(audiobook, item.memberId.toInt(), EventType.VIEW).send()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Returns without playing when createMedia gives null. It also skips the call when the
         * manager already holds an equal media, so re-selecting the playing page doesn't restart
         * it.
         */
        private fun playItem(viewModel: MediaPlayerViewModel, item: PlayItem, type: ContentKind) {
            val media = viewModel.createMedia(item, type) ?: return
            if (AudioPlayerManager.currentMedia != media) {
                Timber.tag("MediaPlayerViewModel").d("play media $media")
                AudioPlayerManager.play(media)
            }
        }
    }
}
