/*
 * Keeps the state of the broadcaster's live screen in LiveData. Two sources feed it: the broadcast
 * manager's status stream, which starts the countdown and keeps the mic state in step, and a
 * polling task that delivers the live's content and statistics. The countdown state is itself
 * observed, so the first time it reaches MIC_ON or MIC_OFF the server is asked to start the live.
 * onCleared removes the forever-observer and releases the polling task.
 */
package live.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import app.live2.AnimationStateListener
import app.live2.LiveConfigProvider
import app.live2.LiveElapsedTimer
import app.live2.LivePollingTask
import app.livebroadcast.LiveBroadcastStatus
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastManager
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastTask
import com.naver.naveraudio.ui.live.broadcast.LiveCountdownButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import live.LiveContent
import live.LiveStat
import livedata.SingleLiveEvent
import playback.log.Logger2

/**
 * The broadcaster's screen of one live: its content and statistics (polled), the countdown that
 * puts it on air, the mic, and the clicks the screen hands on as [events].
 */
class LiveBroadcastViewModel(private val liveNo: Int, app: Application) : DisposableViewModel(app) {

    /**
     * The actions the screen carries out; of these, only MIKE_MUTE is also acted on here.
     */
    enum class EventType { MIKE_MUTE, LIKE, CHAT, CHAT_ENTER, PROFILE, CLOSE }

    val events = SingleLiveEvent<EventType>()

    val liveDetail = MutableLiveData<LiveContent>()
    val liveStat = MutableLiveData<LiveStat>()
    /**
     * Set to true once either the polled content or the broadcast status reports ENDED; it is
     * never set back to false here.
     */
    val liveFinished = MutableLiveData(false)

    /**
     * This class moves the state from INIT to COUNTDOWN when broadcasting begins. Once the state
     * reads MIC_ON or MIC_OFF, the broadcast status keeps it matching the mic.
     */
    val countdownState = MutableLiveData(LiveCountdownButton.State.INIT)
    val countdownStart = MutableLiveData(3)
    val countdownAnimationVisible = MutableLiveData(false)
    val countdownAnimationLoop = MutableLiveData(false)
    val micAnimationVisible = MutableLiveData(false)

    val multiLikeCount = MutableLiveData(0)
    val numberOfPocketOwners = MutableLiveData(0)
    val presenterFollowCount = MutableLiveData(0)
    val singleLikeView = MutableLiveData<View>()
    val longLikeView = MutableLiveData<View>()
    val bigLikeEvent = MutableLiveData<Unit>()
    val bigAnimListener = AnimationStateListener()
    val animationStateListener = AnimationStateListener()

    /**
     * The timer runs in viewModelScope, so it stops with the view model. summaryText is the
     * timer's own LiveData object, not a copy.
     */
    private val elapsedTimer = LiveElapsedTimer(viewModelScope)
    val summaryText: MutableLiveData<CharSequence> = elapsedTimer.elapsedText

    /**
     * True until the first polled content arrives; isLiveActive returns false while it holds.
     */
    private var loading = true
    private var pollingTask: LivePollingTask? = null
    /**
     * Ensures LiveBroadcastTask.startLive is sent at most once, even though the state flips
     * between MIC_ON and MIC_OFF many times.
     */
    private var startRequested = false

    /**
     * Kept in a field so that onCleared can remove this same instance.
     */
    private val countdownObserver = Observer<LiveCountdownButton.State> { onCountdownStateChanged(it) }

    init {
        // Registered before the streams start, so the observer sees the initial INIT and every
        // change the streams cause.
        countdownState.observeForever(countdownObserver)
        observeBroadcast()
        observeLive()
    }

    fun isLoading(): Boolean = loading

    /** The broadcast is set up: the countdown has run and the live is not loading. */
    fun isLiveActive(): Boolean {
        val state = countdownState.value
        // For example, loading false with COUNTDOWN gives false, while loading false with MIC_OFF
        // gives true.
        return !loading && (state == LiveCountdownButton.State.MIC_ON || state == LiveCountdownButton.State.MIC_OFF)
    }

    private fun observeLive() = viewModelScope.launch {
        val config = try {
            LiveConfigProvider.getConfig()
        } catch (e: Exception) {
            // If the config cannot be read, only the error is logged. No polling starts, loading
            // stays true, and liveDetail and liveStat stay empty.
            Logger2.error("[LiveBroadcastViewModel] ${e.message}")
            return@launch
        }
        // The polling interval comes from the config's statisticsCheckInterval. Each task obtained
        // here is paired with one release in onCleared.
        val task = LivePollingTask.TaskMap.obtain(
            LivePollingTask.Config(liveNo = liveNo, delayMillis = config.statisticsCheckInterval)
        )
        pollingTask = task
        // Both streams are observed on the main thread because their handlers set LiveData values
        // directly.
        task.contentObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { content ->
                loading = false
                liveDetail.value = content
                // An ENDED content marks the live finished, just as an ENDED broadcast status
                // does.
                if (content.status == LiveStatus.ENDED) liveFinished.value = true
            }.let(::addDisposableSilently)
        task.statObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { stat ->
                elapsedTimer.onLiveStatChanged(liveStat.value ?: LiveStat.default, stat)
                liveStat.value = stat
                multiLikeCount.value = stat.likeCount
                numberOfPocketOwners.value = stat.playCount
                presenterFollowCount.value = stat.maxUsers
            }.let(::addDisposableSilently)
    }

    private fun observeBroadcast() {
        // Subscribed from init, so the status stream can move the countdown from the moment the
        // view model exists.
        LiveBroadcastManager.liveStatusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onBroadcastStatus)
            .let(::addDisposableSilently)
    }

    internal fun onBroadcastStatus(status: LiveBroadcastStatus) {
        // Publishing has begun: the countdown runs once before the live goes on air.
        if (status.isBroadcasting && countdownState.value == LiveCountdownButton.State.INIT) {
            countdownAnimationVisible.value = true
            countdownState.value = LiveCountdownButton.State.COUNTDOWN
        }
        if (status.status == LiveStatus.ENDED) liveFinished.value = true
        val state = countdownState.value
        // The state follows the mic only once on air. For example, MIC_ON with isMicOn false sets
        // MIC_OFF. During INIT or COUNTDOWN the mic flag is ignored.
        if (state == LiveCountdownButton.State.MIC_ON || state == LiveCountdownButton.State.MIC_OFF) {
            val micState = if (status.isMicOn) LiveCountdownButton.State.MIC_ON else LiveCountdownButton.State.MIC_OFF
            // Writing only on a change avoids dispatching the same state to the countdown observer
            // again.
            if (state != micState) countdownState.value = micState
        }
    }

    private fun onCountdownStateChanged(state: LiveCountdownButton.State) {
        // The mic animation shows only in MIC_ON and is hidden in every other state, including
        // COUNTDOWN.
        micAnimationVisible.value = state == LiveCountdownButton.State.MIC_ON
        if (state == LiveCountdownButton.State.MIC_ON || state == LiveCountdownButton.State.MIC_OFF) {
            countdownAnimationVisible.value = false
            // The countdown has ended: the live goes from INIT to STARTED once.
            if (!startRequested) {
                startRequested = true
                // Runs on the io scheduler and ignores the result. An error is only logged, so
                // startRequested stays true and the start is not sent again.
                LiveBroadcastTask.startLive(liveNo)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Logger2.error("[startLive] ${it.message}") })
                    .let(::addDisposableSilently)
            }
        }
    }

    /** Turns the mic off when it is on and on when it is off; does nothing before going on air. */
    fun postEventType(type: EventType) {
        if (type == EventType.MIKE_MUTE) {
            when (countdownState.value) {
                LiveCountdownButton.State.MIC_ON -> LiveBroadcastManager.setMicOn(false)
                LiveCountdownButton.State.MIC_OFF -> LiveBroadcastManager.setMicOn(true)
                else -> return
            }
        }
        // Types other than MIKE_MUTE are posted in any state; MIKE_MUTE is posted only after the
        // manager has been told to switch the mic.
        events.value = type
    }

    /**
     * Each click handler only posts its event type and does not read the view argument.
     */
    fun onClickMore(view: View?) = postEventType(EventType.LIKE)

    /**
     * The settings click is the one that toggles the mic, through MIKE_MUTE.
     */
    fun onClickSettings(view: View?) = postEventType(EventType.MIKE_MUTE)

    fun onClickStop(view: View?) = postEventType(EventType.CHAT)

    fun onClickClose(view: View?) = postEventType(EventType.CHAT_ENTER)

    fun onClickToggle(view: View?) = postEventType(EventType.PROFILE)

    fun onViewClick(view: View?) = postEventType(EventType.CLOSE)

    override fun onCleared() {
        // An observeForever observer is tied to no lifecycle, so it has to be removed by hand.
        countdownState.removeObserver(countdownObserver)
        // Returns the task to TaskMap. When the config failed, the task is null and nothing is
        // released.
        pollingTask?.let { LivePollingTask.TaskMap.release(it) }
        super.onCleared()
    }
}
