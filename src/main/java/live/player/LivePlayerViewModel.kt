/*
 * Drives the player screen for one live broadcast: it polls the broadcast's content and
 * statistics, turns them into LiveData and animated counters, starts or stops playback, and
 * forwards like taps to an actor channel. Each poller stream is scanned into (before, current)
 * pairs, so every handler can compare with the previous value. Likes update the local counter at
 * once, queue messages on actionChannel, and start a 5-second ticker that asks the actor to call
 * the API. Creation registers with Tracker and the player manager, then starts polling. onCleared
 * undoes this and cancels every coroutine launched on this scope.
 */
package live.player

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import app.event.ChatLayoutEvent
import app.event.PlaybackStateEvent
import app.ext.addDisposable
import app.live.LivePreferences
import app.live.actor.LiveLikeActorMessage
import app.live.actor.liveLikeActor
import app.live2.LiveConfigProvider
import app.live2.LiveElapsedTimer
import app.live2.LivePlaybackInfoResolver
import app.live2.LivePollingTask
import app.live2.LiveStatCounter
import app.live2.liveTicker
import app.live2.release
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback.media.PlaybackTarget
import app.playback.media.isLive
import app.playback.media.toId
import app.playback3.MobileDataUsageGuard
import app.tracking.Tracker
import app.util2.ResourceUtils.getString5
import app.util2.EventTracker.trackEventChecked
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.network.api.body.UnlimitedLikeReaction
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.PlaybackState
import com.naver.playback.exception.PlaybackException
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import live.LiveContent
import live.LiveStat
import liveevent.LiveStatusChangedEvent
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player2.AudioPlayerManager
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import retrofit2.Response
import sori.player.SoriPlayerManager

/**
 * liveNo configures the poller and the info request, and isPlayingThisLive compares it as a string
 * with the current media id.
 */
class LivePlayerViewModel(val liveNo: Int, application: Application) : DisposableViewModel(application),
    SoriPlayerManager.PlayerManagerListener,
    CoroutineScope {

    /**
     * Failing children do not cancel their siblings; onCleared cancels this job, which ends every
     * coroutine launched through this class and is also handed to both counters.
     */
    private val scope: Job = SupervisorJob()
    /**
     * Uncaught coroutine failures are only logged, so an exception in a launch body does not crash
     * the app.
     */
    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler)
    /**
     * Coroutines default to the main thread; initPollingTask and openLivePlayer switch to
     * Dispatchers.IO explicitly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope + exceptionHandler

    //------------------------------------------------------------------------------------------------------
    // Poller
    //------------------------------------------------------------------------------------------------------
    private var poller: LivePollingTask? = null

    /**
     * The previous notice seen by setLiveId; it stays null until the first content arrives.
     */
    private var lastLiveId: String? = null

    /**
     * Runs on IO, so the config lookup and the subscriptions start off the main thread.
     */
    private fun initPollingTask() = launch(Dispatchers.IO) {
        Logger2.tagged("LivePlayerViewModel").log("initPollingTask : $liveNo")

        val config = LiveConfigProvider.getConfig()
        // The poll interval comes from config.statisticsCheckInterval, and an initial delay of 0
        // makes the first poll run right away.
        poller = LivePollingTask.TaskMap.obtain(
            LivePollingTask.Config(liveNo = liveNo, delayMillis = config.statisticsCheckInterval, initialDelayMillis = 0)
        )

        disposables.addDisposable(
            poller!!.contentObservable
                .subscribeOn(Schedulers.io())

                // See RxJava2 scan operator docs
                .scan(Pair(LiveContent.default, LiveContent.default)) { buffer, newContent ->
                    Pair(buffer.second, newContent)
                }
                .filter { it.second != LiveContent.default }
                .subscribe { (before, current) ->
                    Logger2.tagged("LivePlayerViewModel").log("initPollingTask : LiveContent $current")
                    // postValue is required because this subscriber does not run on the main
                    // thread.
                    contentLiveData.postValue(current)
                    setLiveId(current.notice)

                    when (current.status) {
                        // A finished or missing broadcast mutes the player, stops polling and asks
                        // the screen to close; no later content is handled.
                        LiveStatus.ENDED,
                        LiveStatus.NOT_FOUND -> {
                            AudioPlayerManager.setMuted(true)
                            releasePoller()
                            eventLiveData.postValue(PlayerEvent.DismissEvent)
                        }

                        else                 -> {
                            viewModelScope.launch {
                                // getAndSet makes SetContentId go out only when the content id
                                // changes; the first content always differs from the initial null.
                                if (lastSeenId.getAndSet(current.contentId) != current.contentId) {
                                    actionChannel.send(LiveLikeActorMessage.SetContentId(current.contentId))
                                }
                            }

                            // Playback starts only on the INIT or NOT_FOUND to STARTED transition,
                            // so repeated STARTED polls do not restart it.
                            if (shouldAutoPlay(before, current)) {
                                Logger2.tagged("LivePlayerViewModel").log("initPollingTask : LiveContent play")
                                AudioPlayerManager.play(PlaybackTarget.LiveTarget(current.channelNo, current.liveNo).toMedia())
                            }

                            if (before.status != current.status) {
                                // On the first content, before is LiveContent.default, so this
                                // compares against the default's status.
                                Tracker.track(LiveStatusChangedEvent(before.status, current.status))
                            }
                        }
                    }
                }
        )

        disposables.addDisposable(
            poller!!.statObservable
                .subscribeOn(Schedulers.io())
                // See RxJava2 scan operator docs
                .scan(Pair(LiveStat.default, LiveStat.default)) { buffer, newStat ->
                    Pair(buffer.second, newStat)
                }
                .filter { it.second != LiveStat.default }
                .subscribe { (before, current) ->
                    Logger2.tagged("LivePlayerViewModel").log("initPollingTask : LiveStat $current")
                    // The elapsed timer receives both stats to compare old and new.
                    displayCounter.onLiveStatChanged(before, current)
                    statLiveData.postValue(current)
                    // The first real stat after creation sets the counters directly. Later stats
                    // animate toward the new value through setDest. heartCounter follows
                    // playCount, and likeCounter follows likeCount.
                    if (initialized.compareAndSet(false, true)) {
                        heartCounter.setNow(current.playCount)
                        likeCounter.setNow(current.likeCount)
                    } else {
                        heartCounter.setDest(current.playCount, true)
                        likeCounter.setDest(current.likeCount, true)
                    }
                }
        )
    }

    /**
     * True only if the new status is STARTED, the user has not stopped playback, and the old
     * status was INIT or NOT_FOUND. INIT→STARTED with the flag cleared gives true, STARTED→STARTED
     * gives false.
     */
    internal fun shouldAutoPlay(oldContent: LiveContent, newContent: LiveContent): Boolean {
        return newContent.status == LiveStatus.STARTED
                && !LivePreferences.instance.isPlaybackTerminatedByUser
                && (oldContent.status == LiveStatus.INIT ||
                oldContent.status == LiveStatus.NOT_FOUND)
                && newContent.status == LiveStatus.STARTED
    }

    //------------------------------------------------------------------------------------------------------
    // Actor
    //------------------------------------------------------------------------------------------------------
    internal val lastSeenId = AtomicReference<String>()
    /**
     * Set once by the first stat emission, which decides between setNow and setDest.
     */
    internal val initialized = AtomicBoolean(false)
    /**
     * The like actor is built on first access to actionChannel and runs on Dispatchers.Default.
     */
    private val actionChannelLazy = lazy { liveLikeActor(Dispatchers.Default) }
    private val actionChannel by actionChannelLazy

    private fun closeActionChannel() {
        // Checks isClosedForSend first, so a repeated call does not close the channel again.
        if (!actionChannel.isClosedForSend) {
            actionChannel.close()
        }
    }

    private var likeTickerJob: Job? = null
    /**
     * Starts at most one ticker, on the first like. Every 5000 ms it sends RequestApi with a
     * deferred and the current content status, waits for the actor to complete it, and logs a
     * non-null response.
     */
    private fun ensureLikeTicker() {
        if (likeTickerJob != null) return
        likeTickerJob = liveTicker(period = 5000) {
            val response = CompletableDeferred<Response<LikeInfoResponse>?>()
            // The status is null until content has been polled; Status.from receives it as is.
            val deferedStatus = UnlimitedLikeReaction.Status.from(contentLiveData.value?.status)
            actionChannel.send(LiveLikeActorMessage.RequestApi(response, deferedStatus))

            response.await()?.let {
                Logger2.log("[LiveLikeActorMessage.RequestApi] code: ${it.code()}, msg: ${it.message()}")
            }
        }
    }

    // Display refresh rate used to pace the counter animations
    private val refreshRate =
        ContextCompat.getSystemService(MainApplication.instance, WindowManager::class.java)?.defaultDisplay?.refreshRate
            ?: 29.97f

    /**
     * Both counters share the display refresh rate, which falls back to 29.97 when no display is
     * available, and the view model's job.
     */
    val heartCounter =
        LiveStatCounter(
            refreshRate,
            scope
        )
    val heartCount: LiveData<Int> get() = heartCounter.count
    val likeCounter =
        LiveStatCounter(
            refreshRate,
            scope
        )
    val likeCount: LiveData<Int> get() = likeCounter.count
    /**
     * Becomes true when the notice changes; onClickExpand resets it to false.
     */
    val liveChangedLiveData = MutableLiveData<Boolean>(false)
    val statLiveData = MutableLiveData<LiveStat>()
    val contentLiveData = MutableLiveData<LiveContent>()

    private val clickedViewLiveData = MutableLiveData<View>()
    val clickedView get() = clickedViewLiveData

    private val longClickedViewLiveData = MutableLiveData<View>()
    val longClickedView get() = longClickedViewLiveData

    /**
     * True while the broadcast is still in INIT status.
     */
    val initLiveData = Transformations.map(contentLiveData) {
        it.status == LiveStatus.INIT
    }

    val playbackStateLiveData = MutableLiveData<PlaybackState>()

    internal val displayCounter = LiveElapsedTimer(this)
    val commentText get() = displayCounter.elapsedText

    val eventLiveData = MutableLiveData<PlayerEvent>()

    val likedLiveData = MutableLiveData<Boolean>(false)
    val inputNotEmpty = MutableLiveData<Boolean>(false)

    @SuppressLint("ClickableViewAccessibility")
    val touchListener = View.OnTouchListener { v, event -> v.animateTouch(event) }

    /**
     * Registers with Tracker and the player manager, starts polling, then seeds the playback state
     * from the current snapshot; onCleared undoes each registration.
     */
    init {
        Tracker.enqueue(this)
        SoriPlayerManager.INSTANCE.addListener(this)
        initPollingTask()
        updatePlaybackState(SoriPlayerManager.INSTANCE.snapshot)
    }

    private fun updatePlaybackState(snapshot: PlaybackSnapshot) {
        val newState = snapshot.playback.state
        // Skips duplicate states. The check reads value, which may not yet reflect a pending
        // postValue.
        if (playbackStateLiveData.value == newState) return
        playbackStateLiveData.postValue(newState)
    }

    fun isPlayingThisLive(): Boolean {
        // True only when the current media is live, its id equals liveNo, and the player is ready.
        return AudioPlayerManager.currentMedia?.isLive() == true && AudioPlayerManager.currentMedia
            ?.toId() == liveNo.toString() && AudioPlayerManager.isReady
    }

    internal fun setLiveId(value: String?) {
        // Raises the flag only when a previous notice exists and the new one is non-empty and
        // different. For example, null→"a" gives no flag and "a"→"b" gives a flag; "a"→null stores
        // null, so a later "c" gives no flag.
        if (lastLiveId != null && !value.isNullOrEmpty()) {
            if (lastLiveId != value) {
                liveChangedLiveData.postValue(true)
            }
        }
        lastLiveId = value
    }

    private fun showLoginRequired() {
        // The snackbar is shown by posting it through Tracker as a ChatLayoutEvent, and its link
        // starts login.
        val snackbar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(MainApplication.instance.getString(R.string.you_need_to_login))
            .setLink(MainApplication.instance.getString(R.string.login))
            .setListener { openLogin(it) }
            .build()
        Tracker.track(ChatLayoutEvent(snackbar))
    }

    internal fun releasePoller() {
        // Nulling the field makes a second call do nothing and makes onError's awaits yield null.
        poller?.release()
        poller = null
    }

    /**
     * Logged-out users only get the login snackbar. Otherwise the counter rises by 1 at once, the
     * ticker is ensured, and a Single message is queued for the actor.
     */
    fun onClickLike(v: View) {
        trackEventChecked("live_player_v3", "like", "like")
        if (!LoginManager2.instance.isLoggedIn()) {
            showLoginRequired()
            return
        }
        clickedViewLiveData.value = v
        likeCounter.addNow(1, true)
        ensureLikeTicker()
        launch {
            actionChannel.send(LiveLikeActorMessage.Single)
        }
    }

    /**
     * Returns true in both branches so the long press is consumed. The counter target rises by 10,
     * matching the Multiple(count = 10) message.
     */
    fun onLongClickLike(v: View): Boolean {
        trackEventChecked("live_player_v3", "like", "like_longtap")
        if (!LoginManager2.instance.isLoggedIn()) {
            showLoginRequired()
            return true
        }
        longClickedViewLiveData.value = v
        likeCounter.addDest(10, true, 500)
        ensureLikeTicker()
        launch {
            actionChannel.send(LiveLikeActorMessage.Multiple(count = 10))
        }
        return true
    }

    fun onClickMore(v: View) {
        trackEventChecked("live_player_v3", "header", "live_more")
        // Does nothing until content has been polled.
        contentLiveData.value?.let {
            eventLiveData.postValue(PlayerEvent.LiveSelected(it.liveNo))
        }
    }

    fun onClickExpand(v: View) {
        // Expanding counts as seeing the change, so the notice-changed flag is cleared.
        liveChangedLiveData.postValue(false)
        eventLiveData.postValue(PlayerEvent.ExpandToggled(true))
    }

    fun onClickHide(v: View) {
        eventLiveData.postValue(PlayerEvent.ExpandToggled(false))
    }

    fun openLivePlayer(): Job = launch(Dispatchers.IO) {
        // Clearing the user-stopped flag lets shouldAutoPlay start playback again.
        LivePreferences.instance.isPlaybackTerminatedByUser = false
        // XXX 3G 데이터 허용 확인을 하지 않으면 Info 를 요청하지 않습니다.
        if (MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            // A failed info request is swallowed by runCatching and nothing plays. blockingGet is
            // acceptable here because this runs on IO.
            runCatching {
                LivePlaybackInfoResolver.requestInfo(liveNo).blockingGet()
            }.onSuccess {
                AudioPlayerManager.play(
                    PlaybackTarget.LiveTarget(
                        it.channelNo,
                        it.liveNo
                    ).toMedia()
                )
            }
        } else {
            // When mobile data playback is not allowed, the screen gets a confirm event whose
            // callback runs openLivePlayer again.
            eventLiveData.postValue(PlayerEvent.ConfirmEvent { openLivePlayer() })
        }
    }

    /**
     * Matches a text-change callback signature; only s is used.
     */
    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        inputNotEmpty.value = s.isNotEmpty()
    }

    fun togglePlayback() {
        contentLiveData.value?.let {
            // The flag is set to isReady before toggling, so pausing a ready player marks playback
            // as user-stopped and blocks autoplay.
            LivePreferences.instance.isPlaybackTerminatedByUser = AudioPlayerManager.isReady
            AudioPlayerManager.toggle(PlaybackTarget.LiveTarget(it.channelNo, it.liveNo).toMedia())
        }
    }

    /**
     * Raw state changes are ignored; playback state comes from snapshots instead.
     */
    override fun onStateChanged(state: Int) {}
    override fun onSnapshotUpdated(snapshot: PlaybackSnapshot) {
        updatePlaybackState(snapshot)
    }

    override fun onSnapshotChanged(snapshot: PlaybackSnapshot) {}
    /**
     * Waits for the first value from each poller stream, or null once released. It then shows one
     * message: no network, suspended (content STARTED but stat not publishing), or generic. After
     * 5 s, a still-ERROR state is reset to IDLE.
     */
    override fun onError(ex: PlaybackException) {
        Logger2.tagged("LivePlayerViewModel").log("onError : $ex")
        launch {
            val statSnapshot = poller?.statObservable?.awaitFirst()
            val liveContent = poller?.contentObservable?.awaitFirst()
            if (!NetworkStatusManager.isNetworkAvailable()) {
                val snackbar = SnackBarFactory.LargePanelSnackBarLayout.LargePanelSnackBarBuilder()
                    .setTitle(getString5(R.string.live_error_network))
                    .build()
                Tracker.track(ChatLayoutEvent(snackbar))
            } else if (liveContent?.status == LiveStatus.STARTED && statSnapshot?.publishing != true) {
                val snackbar = SnackBarFactory.LargePanelSnackBarLayout.LargePanelSnackBarBuilder()
                    .setTitle(getString5(R.string.live_error_suspended))
                    .build()
                Tracker.track(ChatLayoutEvent(snackbar))
            } else {
                val snackbar = SnackBarFactory.LargePanelSnackBarLayout.LargePanelSnackBarBuilder()
                    .setTitle(getString5(R.string.live_error))
                    .build()
                Tracker.track(ChatLayoutEvent(snackbar))
            }
            delay(5000)
            if (playbackStateLiveData.value == PlaybackState.ERROR) {
                playbackStateLiveData.value = PlaybackState.IDLE
            }
        }
    }

    override fun onVolumeChanged(volume: Float) {}
    override fun onExtraMessage(map: HashMap<String, String>) {}

    /**
     * Stops all sources of work: Tracker, the actor channel, the poller, the ticker and the
     * coroutine job, then the player listener.
     */
    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
        closeActionChannel()
        releasePoller()
        likeTickerJob?.cancel()
        scope.cancel()
        SoriPlayerManager.INSTANCE.removeListener(this)
    }

    /**
     * EventBus delivers this on a background thread, so the event is posted rather than set.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChangedEvent(e: PlaybackStateEvent) {
        val state = e.snapshot.playback.state
        eventLiveData.postValue(PlayerEvent.StateChanged(state))
    }

    companion object {
        private fun openLogin(view: View) {
            LoginManager2.instance.startLoginActivityIfNeeded(MainApplication.instance)
        }

        /**
         * Installed under the CoroutineExceptionHandler key, so coroutines launched from this
         * scope use it.
         */
        private class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
            AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger2.error(exception)
            }
        }

        /**
         * Shrinks the view to 90% over 100 ms on press and restores it over 200 ms on release or
         * cancel. It returns false so click and long-click handlers still receive the touch.
         */
        private fun View.animateTouch(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 0.9f).apply {
                        duration = 100
                        start()
                    }
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.9f).apply {
                        duration = 100
                        start()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 1f).apply {
                        duration = 200
                        start()
                    }
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f).apply {
                        duration = 200
                        start()
                    }
                }
            }
            return false
        }
    }
}
