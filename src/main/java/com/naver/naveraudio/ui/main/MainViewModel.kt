/*
 * Main screen view model that turns app bus events about playback, downloads, live streams, login
 * and playlists into LiveData for the mini player, the player sheet and snack bars, plus a
 * PublishSubject of MainEvent for one-shot screen events. Construction registers the bus
 * subscriber, starts the session watcher, checks push settings, reads the current player state and
 * loads profile data; onCleared undoes the registration and stops the watcher. The player holder
 * mode and the mini player mode both come from the current playlist item, through
 * getCurrentPlayerHolderMode and updateMiniPlayerContent. Bus handlers run off the main thread, so
 * they write with postValue. Network work runs on IO through Rx or coroutines, and Rx
 * subscriptions are handed to addDisposable.
 */
package com.naver.naveraudio.ui.main

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.media.MediaBrowserCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import audiobook.AudiobookClearedEvent
import app.audio.ui.DisposableViewModel as BaseViewModel
import app.playlist2.PlayType as PlaylistCategory
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.hasPlayRight
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.body.PushParamsBody
import com.naver.naveraudio.network.api.params.CouponParam
import com.naver.naveraudio.network.api.params.LatestNoticeParams
import com.naver.naveraudio.network.api.params.LoginLogParam
import com.naver.naveraudio.network.api.response.MyProfileResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import app.coupon2.RewardResponse
import com.naver.playback.PlaybackState
import com.naver.playback.exception.NetworkDisconnectedException
import sori.player.SoriPlayerManager
import app.download4.EpisodeDownloadEvent as DownloadEvent
import app.download3.DownloadState as DownloadStatus
import app.event.DarkModeChangedEvent
import app.event.LivePlaybackErrorEvent
import app.event.LoginChangeEvent
import app.event.ChatLayoutEvent as MainSnackBarEvent
import app.event.PlaybackErrorEvent
import app.event.PlaybackProgressEvent as PlaybackPositionChangedEvent
import app.event.PlaybackStateEvent as PlaybackStateChangeEvent
import app.event.PlaylistTypeChangedEvent
import app.event.PrintMemInfoEvent
import app.tracking.Tracker as AppEventBus
import app.playback3.AbLoopRange
import app.playback3.LivePlaybackManager
import app.playback3.PlaybackChecks
import app.playback3.startPlaybackPlayListItem
import ext.RefreshSignal
import app.playback3.subscribeWhenPlayable
import app.playback3.toMedia
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.audio.model.toPlayListItem
import app.audio.model.PlayItemType as PlaylistSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import player2.AudioPlayerManager
import livedata.SingleLiveEvent
import error.StateException
import liveevent.LiveStatusChangedEvent
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.playback.media.PlaybackTarget as ItemKey
import app.playback.media.isChapter
import app.playback.media.isClip
import app.playback.media.isLive
import app.playback.media.isSample
import app.playback.media.MediaType as PlaylistType
import app.network.getAudioClipApi
import app.network.getNaverProfileApi
import app.network.unsNoticeApi
import app.network.NetworkMonitor
import app.monitor.NeloLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.push.PushHelper
import player.PlayerExpandState
import app.main.ContentKind as PlayerHolderMode
import app.main.MainTab
import viewmodel.PlayerTab
import app.main.UNSNoticeDialogUtil
import playlist.PlaylistManager
import playlist.PlayList
import app.playlist.repository.PlayListRepository
import event.playlist.PlayListItemChangedEvent as PlaylistItemChangedEvent
import prefs.AppPreferences
import prefs.PushPreferences
import app.prefs2.MemberInfoPrefs as UserPreferences
import app.audiobook.repository.AudiobookRepository
import app.audiobook.repository.ChapterRepository
import app.audiobook.repository.EpisodeRepository
import session.SessionWatcher
import app.menudialog.SnackBarFactory
import app.util2.AppVersion
import app.util2.ResourceUtils
import app.event3.VoiceCreatorClipEvent as VoiceCreatorEvent

/**
 * Holds the main screen's player and profile state. Bus handlers, init and the public methods all
 * feed the same LiveData fields, so the last post for a field wins.
 */
class MainViewModel(app: Application) : BaseViewModel(app) {

    /**
     * A PublishSubject delivers only to subscribers present at onNext, so an event emitted before
     * the screen subscribes is lost; askPushConsent is therefore meant to run after the screen
     * subscribes.
     */
    private val eventSubject = PublishSubject.create<MainEvent>()
    /**
     * Holds drawable resource ids; an empty list shows no badge.
     */
    private val miniPlayerBadges = MutableLiveData(emptyList<Int>())
    private val miniPlayerTitle = MutableLiveData<String>()
    private val miniPlayerSubtitle = MutableLiveData<String>()
    private val miniPlayerThumbnailUrl = MutableLiveData<String>()
    private val playbackState = MutableLiveData<PlaybackState>()
    private val playbackPosition = MutableLiveData<Int>()
    private val playbackDuration = MutableLiveData<Int>()
    private val refreshSignal = MutableLiveData<RefreshSignal>()
    private val miniPlayerLabel = MutableLiveData<String>()
    private val playerExpandState = MutableLiveData(PlayerExpandState.NONE)
    private val playerExpandEvent = SingleLiveEvent<PlayerExpandState>()
    private val audiobookClearedEvent = MutableLiveData<Unit>()
    /**
     * Declared as MutableLiveData but backed by a SingleLiveEvent; clearPlaylist posts null to it
     * as a bare signal.
     */
    private val playlistClearedEvent: MutableLiveData<Unit> = SingleLiveEvent<Unit>()
    private val profileImageUrl = MutableLiveData<String>()

    /**
     * Created on the first getSessionWatcher call, which init makes, so onCleared stops the same
     * instance that init started.
     */
    private val sessionWatcherLazy = lazy(::SessionWatcher)

    internal val snackBarEvent = SingleLiveEvent<SnackBarFactory.SnackBarLayout>()
    private val coupon = MutableLiveData<Coupon>()
    private val playerHolderMode = MutableLiveData<PlayerHolderMode>()
    private val miniPlayerMode = MutableLiveData<PlayerHolderMode>()
    private val showPlayerEvent = SingleLiveEvent<Boolean>()

    /**
     * Written by fetchMyProfile from an IO thread and read by whoever decides on the membership
     * popup.
     */
    var shouldMembershipUpdatePopup: Boolean = false

    /**
     * Read by the live error handler to hold back its snack bar, and by isLiveInPlayerHolder.
     */
    var isLivePlayerVisible: Boolean = false
    var isPlayerExpanded: Boolean = false
    private val playerSheetState = MutableLiveData(4)
    private val slideOffset = MutableLiveData<Float>()
    private val miniPlayerAlpha = MutableLiveData<Float>()
    private val playerAlpha = MutableLiveData<Float>()
    /**
     * Starts with the AbLoopRange object itself; updateMiniPlayerContent posts that same object
     * again on each refresh.
     */
    private val loopState = MutableLiveData<AbLoopRange>(AbLoopRange)

    /** The bottom tab on screen; the bottom menu's selections arrive through [modeEvents]. */
    val livePlayerMode = MutableLiveData<MainTab>()
    /**
     * A SingleLiveEvent typed as MutableLiveData, so each selection reaches an observer once.
     */
    val modeEvents: MutableLiveData<MainTab> = SingleLiveEvent()
    val lockSheetEvent = SingleLiveEvent<Boolean>()
    /** The tab the player opens on. */
    val playerTabLiveData = MutableLiveData<PlayerTab>()
    /** The top inset the tab contents keep clear of. */
    val contentTopInset = MutableLiveData<Int>()

    /** Set while the sheet is dragged; cleared once it settles. */
    var playerHidden = false
    /** Set from the sheet's opening until its closing, so each runs its side effects once. */
    var liveSessionActive = false
    /** Whether opening and closing the sheet are tracked as swipes. */
    var swipeTrackingEnabled = true

    /**
     * Used only by sendLoginLog to read the first install time.
     */
    private val packageManager = app.packageManager

    /**
     * Logs any uncaught exception from coroutines started in exceptionScope. Adding it to
     * viewModelScope keeps the cancellation on clear and stops such failures from going further;
     * updatePushSetting is the only user.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.exception(throwable)
    }
    private val exceptionScope = viewModelScope + exceptionHandler

    private val mediaRootId = "com.naver.naveraudio.media.MEDIA_ID_ROOT"
    private val mediaBrowserCallback = object : MediaBrowserCompat.SubscriptionCallback() {}

    /**
     * Registered on the bus in init and unregistered in onCleared. BACKGROUND handlers run off the
     * main thread and so write with postValue; MAIN handlers run on the main thread and can call
     * onNext on the subject directly.
     */
    private val eventSubscriber = object {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChangeEvent(event: PlaybackStateChangeEvent) {
            getPlaybackState().postValue(event.getPlayback().state)
            // A preview that reached its end gets a snack bar saying the full version comes after
            // purchase; the state itself is posted either way.
            if (PlaybackChecks.isPreviewFinished(event.getPlayback())) {
                postSnackBar(R.string.full_version_avaliable_after_purchase)
            }
            // Only PLAYING and LOADING_SOURCE refresh the mini player, so its text follows a new
            // item as soon as it starts loading; paused or stopped states leave it as it is.
            when (event.getPlayback().state) {
                PlaybackState.PLAYING -> updateMiniPlayerContent()
                PlaybackState.LOADING_SOURCE -> updateMiniPlayerContent()
                else -> Unit
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackErrorEvent(event: PlaybackErrorEvent) {
            // A NetworkDisconnectedException gets the network message; every other error gets the
            // generic playback failure message.
            when (event.getError()) {
                is NetworkDisconnectedException -> postSnackBarMessage(ResourceUtils.getString5(R.string.network_error))
                else -> postSnackBarMessage(ResourceUtils.getString5(R.string.playback_failed))
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLivePlaybackErrorEvent(event: LivePlaybackErrorEvent) {
            // A StateException means the live has ended and always gets a snack bar; any other
            // live error gets one only while the live player is not visible.
            when (event.getError()) {
                is StateException -> postSnackBar(R.string.live_ended_info)
                else -> {
                    if (!isLivePlayerVisible) {
                        postSnackBar(R.string.live_error)
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDarkModeChangedEvent(event: DarkModeChangedEvent) {
            eventSubject.onNext(MainEvent.ModeChange(event.getMode()))
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPrintMemInfoEvent(event: PrintMemInfoEvent) {
            // Formats used, available and total memory as whole MB values, each cut down with
            // toInt, into a message event.
            eventSubject.onNext(MainEvent.Message2("사용중:${event.getUsedMemory().toInt()}MB/가용:${event.getAvailableMemory().toInt()}MB/총:${event.getTotalMemory().toInt()}MB"))
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadEvent(event: DownloadEvent) {
            // Only completed, failed and cancelled downloads post a message; other states are
            // ignored.
            when (event.getState()) {
                DownloadStatus.COMPLETED -> postSnackBarMessage(ResourceUtils.getString5(R.string.download_complete))
                DownloadStatus.ERROR -> postSnackBarMessage(ResourceUtils.getString5(R.string.download_failed))
                DownloadStatus.CANCELED -> postSnackBarMessage(ResourceUtils.getString5(R.string.download_canceled))
                else -> Unit
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLiveStatusChangedEvent(event: LiveStatusChangedEvent) {
            // Only a STARTED to ENDED change while a live is playing clears the playlist and asks
            // for the player to be shown.
            if (isLiveEnded(event)) {
                clearPlaylist()
                getShowPlayerEvent().postValue(true)
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayListTypeChangedEvent(event: PlaylistTypeChangedEvent) {
            // The holder mode follows the new list type unless the holder shows a live that the
            // mini player does not. For example, holder LIVE and mini player CLIP leaves the
            // holder as it is, while holder CLIP, or holder and mini player both LIVE, lets it
            // change. The mini player refresh below runs in every case.
            if (getPlayerHolderMode().value != PlayerHolderMode.LIVE || getPlayerHolderMode().value == getMiniPlayerMode().value) {
                when (event.getListType()) {
                    PlaylistType.CLIP -> getPlayerHolderMode().postValue(PlayerHolderMode.CLIP)
                    // Sample and full chapter lists share the CHAPTER holder mode.
                    PlaylistType.CHAPTER, PlaylistType.SAMPLE -> getPlayerHolderMode().postValue(PlayerHolderMode.CHAPTER)
                    PlaylistType.LIVE -> getPlayerHolderMode().postValue(PlayerHolderMode.LIVE)
                    else -> Unit
                }
            }
            updateMiniPlayerContent()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayListItemChangedEvent(event: PlaylistItemChangedEvent) {
            updateMiniPlayerContent()
            // Derived again from the new current item, so live playback or a visible live can
            // override the list type.
            getPlayerHolderMode().postValue(getCurrentPlayerHolderMode())
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onAudiobookIsClearedEvent(event: AudiobookClearedEvent) {
            updateMiniPlayerContent()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onAudiobookIsCleared(event: AudiobookClearedEvent) {
            // Only a CHAPTER list empties both modes and the label; with a SAMPLE list the modes
            // are kept and only the refresh in the other handler runs.
            if (PlaylistManager.getCurrentListType() == PlaylistType.CHAPTER) {
                getPlayerHolderMode().postValue(PlayerHolderMode.EMPTY)
                getMiniPlayerMode().postValue(PlayerHolderMode.EMPTY)
                getAudiobookClearedEvent().postValue(Unit)
                getMiniPlayerLabel().postValue(null)
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            // A login change reloads both profiles and resends the login log, which returns at
            // once when logged out.
            fetchNaverProfile()
            fetchMyProfile()
            sendLoginLog()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackPositionChangedEvent) {
            // Position and duration arrive together and are each narrowed with toInt before
            // posting.
            getPlaybackPosition().postValue(event.getPosition().toInt())
            getPlaybackDuration().postValue(event.getDuration().toInt())
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onVoiceCreatorEvent(event: VoiceCreatorEvent) {
            // A null event type is ignored, and only REGISTER produces a message.
            event.getEventType()?.let {
                when (it) {
                    VoiceCreatorEvent.EventType.REGISTER -> postSnackBarMessage(ResourceUtils.getString5(R.string.record_regist_message))
                    else -> Unit
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onMainSnackBarEvent(event: MainSnackBarEvent) {
            getSnackBarEvent().postValue(event.getSnackBarLayout())
        }
    }

    /**
     * The subscriber is registered before the initial loads, so events posted while they run also
     * reach this model.
     */
    init {
        AppEventBus.register(eventSubscriber)

        getSessionWatcher().start()

        checkMarketingSetting()
        initPlayerState()
        updateMiniPlayerContent()
        fetchNaverProfile()
        fetchMyProfile()
        sendLoginLog()
    }

    private fun checkMarketingSetting() {
        // When offline, or logged out on the next check, the stored prompt flags stay as they are.
        if (!NetworkMonitor.INSTANCE.isConnected()) return

        if (LoginManager.isLoggedIn()) {
            viewModelScope.launch {
                // The request runs on IO and any exception becomes null through getOrNull, so a
                // failure falls into the null branch below.
                val response = withContext(Dispatchers.IO) {
                    runCatching {
                        val commonParams = PushHelper.buildParams()
                        val params = HashMap<String, String>()
                        // Keys missing from the common push parameters are sent as empty strings.
                        params["deviceType"] = commonParams["deviceType"] ?: ""
                        params["deviceId"] = commonParams["deviceId"] ?: ""
                        params["duId"] = commonParams["duId"] ?: ""
                        params["appKey"] = commonParams["appKey"] ?: ""
                        getAudioClipApi().getUserMarketingSetting(params)
                    }.getOrNull()
                }
                // A failed request marks only the marketing prompt as needed; the channel flag is
                // left alone.
                if (response == null) {
                    PushPreferences.getInstance().setMarketingPushPromptNeeded(true)
                } else {
                    // Comparing with false means a null field leaves its flag alone. For example,
                    // isMarketingPush false with isChannelSubscribePush true sets only the
                    // marketing flag, and fields that are true never clear a flag.
                    if (response.isMarketingPush == false) {
                        if (!PushPreferences.getInstance().isMarketingPushPromptNeeded()) {
                            PushPreferences.getInstance().setMarketingPushPromptNeeded(true)
                        }
                    }
                    if (response.isChannelSubscribePush == false) {
                        if (!PushPreferences.getInstance().isChannelPushPromptNeeded()) {
                            PushPreferences.getInstance().setChannelPushPromptNeeded(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once the screen observes the events: a start where the push consent was never asked
     * asks it (Reset); after that, the channel push prompt shows when the last settings check
     * found it needed (Dismissed), once for each time it was found.
     */
    fun askPushConsent() {
        val pushPreferences = PushPreferences.getInstance()
        // This method never sets isOverallPushAsked, so while it stays false every call emits
        // Reset again.
        if (!AppPreferences.getInstance().isOverallPushAsked) {
            eventSubject.onNext(MainEvent.Reset)
        } else if (pushPreferences.isChannelPushPromptNeeded()) {
            pushPreferences.setChannelPushPromptNeeded(false)
            eventSubject.onNext(MainEvent.Dismissed)
        }
    }

    /**
     * Runs after the login log completes. The rewards call and the coupon download run on IO, and
     * a coupon that comes back is marked available before it is posted.
     */
    private fun fetchRewards() {
        val coupon = getAudioClipApi().getRewards()
            .subscribeOn(Schedulers.io())
            .flatMap {
                fetchCouponInfo(it)
            }
            .subscribe { rewardCoupon ->
                Logger.debug(rewardCoupon.toString())
                rewardCoupon.setAvailable(true)
                getCoupon().postValue(rewardCoupon)
            }
        addDisposable(coupon)
    }

    private fun fetchCouponInfo(rewardResponse: RewardResponse): Single<Coupon> {
        // Only the first reward's couponNo is used. A null or empty reward list, or a null coupon
        // number, returns a Single that never emits, so fetchRewards posts nothing and its
        // subscription stays open until disposed.
        val rewardNo = rewardResponse.rewards?.getOrNull(0)?.couponNo
        Logger.debug(rewardResponse.toString())
        return if (rewardNo == null) {
            Logger.debug("사용자에 대한 리워드가 없습니다.")
            Single.never()
        } else {
            getAudioClipApi().postCouponDownload(CouponParam(rewardNo))
        }
    }

    fun sendLoginLog() {
        if (!LoginManager.isLoggedIn()) return

        // An install time that cannot be read is logged, and the login log is not sent.
        val firstInstallTime = try {
            packageManager.getPackageInfo("com.naver.naveraudio", 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.exception(e)
            return
        }
        Logger.debug("로그인 로그 호출")
        // andThen runs the CompletableSource, and with it fetchRewards, only after the log call
        // completes; if the call errors, rewards are not fetched.
        val dispose = getAudioClipApi().postLoginLog(LoginLogParam(firstInstallTime))
            .subscribeOn(Schedulers.io())
            .andThen(CompletableSource {
                Logger.debug("로그 호출 완료, 리워드 확인")
                fetchRewards()
            })
            .subscribe()
        addDisposable(dispose)
    }

    /**
     * Stops what plays now before another player (a live) takes over, and reads the player state
     * again.
     */
    fun resetPlayer() {
        // The player is stopped first so that the snapshot read in initPlayerState sees the
        // stopped state.
        AudioPlayerManager.stop()
        initPlayerState()
    }

    private fun initPlayerState() {
        // Reads the player snapshot synchronously and gives the holder and the mini player the
        // same derived mode, then posts a refresh signal so observers redraw.
        val state = SoriPlayerManager.INSTANCE.snapshot.playback.state
        playbackState.postValue(state)
        val playlistType = getCurrentPlayerHolderMode()
        playerHolderMode.postValue(playlistType)
        miniPlayerMode.postValue(playlistType)
        refreshSignal.postValue(RefreshSignal)
    }

    /**
     * Checked in order: no current item gives EMPTY even while a live is visible; a playing live,
     * or a visible live already in the holder, gives LIVE whatever the list type; otherwise the
     * list type decides. For example, a CLIP list while the live player shows in LIVE mode gives
     * LIVE.
     */
    private fun getCurrentPlayerHolderMode(): PlayerHolderMode = when {
        PlaylistManager.getCurrentItem() == null -> PlayerHolderMode.EMPTY
        isLivePlaying() || isLiveInPlayerHolder() -> PlayerHolderMode.LIVE
        else -> when (PlaylistManager.getCurrentListType()) {
            PlaylistType.CLIP -> PlayerHolderMode.CLIP
            PlaylistType.CHAPTER, PlaylistType.SAMPLE -> PlayerHolderMode.CHAPTER
            PlaylistType.LIVE -> PlayerHolderMode.LIVE
        }
    }

    private fun isLiveInPlayerHolder(): Boolean {
        // Reads playerHolderMode.value, which does not yet reflect values still waiting from
        // postValue.
        return isLivePlayerVisible && playerHolderMode.value == PlayerHolderMode.LIVE
    }

    private fun isLivePlaying(): Boolean {
        // The live manager's flag alone is not enough; the audio player must also be playing.
        return LivePlaybackManager.isLivePlaying && AudioPlayerManager.isPlaying
    }

    private fun isLiveEnded(event: LiveStatusChangedEvent): Boolean {
        // An ENDED status that comes from any state other than STARTED, or comes while no live
        // plays, is ignored.
        return event.oldStatus == LiveStatus.STARTED && event.newStatus == LiveStatus.ENDED && LivePlaybackManager.isLivePlaying
    }

    private fun postSnackBar(stringResId: Int) {
        postSnackBarMessage(ResourceUtils.getString5(stringResId))
    }

    private fun postSnackBarMessage(messageText: String) {
        // Each snack bar is a panel layout with only a title set.
        snackBarEvent.postValue(SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(messageText).build())
    }

    private fun fetchNaverProfile() {
        // Runs on IO; a null result is skipped and errors are logged. fetchMyProfile writes the
        // same nickname and image URL, so whichever answer arrives last wins.
        val date = getNaverProfileApi()
            .getProfile()
            .subscribeOn(Schedulers.io())
        val dispose = date.subscribe({ result ->
            result?.let {
                UserPreferences.getInstance().setNickName(it.nick_name)
                getProfileImageUrl().postValue(it.imageUrl)
            }
        }, { Logger.exception(it) })
        addDisposable(dispose)
    }

    @SuppressLint("CheckResult")
    fun checkLatestNotice(context: Context) {
        // Returns early while a notice dialog is showing. The result is observed on the main
        // thread because it opens a dialog with the given context, and both outcomes are logged
        // with the request parameters.
        if (UNSNoticeDialogUtil.isShowing) return
        val latestNoticeParams = LatestNoticeParams.create()
        unsNoticeApi.getLatestNotice(latestNoticeParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ unsNoticeResponse ->
                NeloLogger.log(
                    "UNSNoticeApi",
                    "getLatestNotice method success, params=$latestNoticeParams, unsNoticeResponse=$unsNoticeResponse")
                UNSNoticeDialogUtil.showNoticeDialog(context, unsNoticeResponse)
            }, { throwable ->
                NeloLogger.log(
                    "UNSNoticeApi",
                    "getLatestNotice method failed, params=$latestNoticeParams, throwable=$throwable")
            })
    }

    /**
     * Switches an audiobook between its sample list and its full chapter list to match the play
     * right. A current item that is neither chapter nor sample is filtered out, which completes at
     * once and still refreshes the mini player.
     */
    fun refreshPlaylistByPlayRight() {
        val currentAudiobookPlaylist = PlaylistManager.getCurrentItem() ?: return
        val currentPlayerClip = currentAudiobookPlaylist.toMedia() ?: return
        val dispose = Maybe.just(currentPlayerClip).filter {
                it.isChapter() || it.isSample()
            }.flatMapCompletable { media ->
                with(AudiobookRepository.getAudioBook(media.group).blockingGet() as AudiobookVO) {
                    val isAudiobookBought = hasPlayRight()
                    // A chapter without the right, and with sample numbers, becomes the sample
                    // list; a sample with the right becomes its full chapter. Every other case
                    // reaches Completable.never(), so the mini player refresh in the success
                    // handler does not run for it.
                    if (media.isChapter()) {
                        if (!isAudiobookBought) {
                            Logger.debug("Change playlist - chapter to sample")
                            val sampleChapterNos = sampleChapterNos
                            if (sampleChapterNos != null) {
                                // Each sample chapter number is read from the repository one at a
                                // time, blocking, in the stored order.
                                val chapterList = sampleChapterNos.map { chapterNo ->
                                    val localChapterId = ItemKey.ChapterTarget(audiobookId, chapterNo)
                                    val localAudiobookChapter =
                                        ChapterRepository.getChapter2(localChapterId).blockingGet() as LocalAudiobookChapterVO
                                    localAudiobookChapter.chapterVO
                                }
                                return@flatMapCompletable changeToSampleList(chapterList, audiobookVO = this)
                            }
                        }
                    } else if (isAudiobookBought) {
                        Logger.debug("Change playlist - sample to chapter")
                        // The media member is turned into the chapter number with toInt.
                        val localChapterId = ItemKey.ChapterTarget(media.group, media.member.toInt())
                        val localAudiobookChapter =
                            ChapterRepository.getChapter2(localChapterId).blockingGet() as LocalAudiobookChapterVO
                        return@flatMapCompletable changeToChapterList(localAudiobookChapter.chapterVO)
                    }
                    Completable.never()
                }
            }.subscribeOn(Schedulers.io())
            .subscribe({ updateMiniPlayerContent() }, {
                Logger.exception(it)
            })
        addDisposable(dispose)
    }

    private fun changeToSampleList(sampleChapters: List<AudiobookChapterVO>, audiobookVO: AudiobookVO): Completable {
        // Builds a snapshot playlist whose subtitle counts the samples; with 3 samples the count
        // format gets 3. Items are built with toPlayListItem(true), and defer starts playback only
        // after the list is set up.
        return PlaylistManager.initSnapshotListCompletable(
            audiobookVO.audiobookTitle,
            ResourceUtils.getFormattedString(R.string.format_playlist_audiobook_subtitle_count, sampleChapters.size),
            audiobookVO.imageUrl,
            AudiobookScheme(audiobookVO.audiobookId).toUriString(),
            sampleChapters.map { it.toPlayListItem(true) },
            PlaylistCategory.AUDIO_BOOK_CHAPTER_SNAPSHOT,
            PlaylistSource.CHAPTER_SAMPLE).andThen(Completable.defer { playFirstSample(sampleChapters) })
    }

    private fun savePushSettings(body: NotificationSettingBody) {
        // Sends the full setting as a new record; a failure is only logged. updatePushSetting
        // falls back to this when its update returns not found.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    getAudioClipApi().postUserMarketingSetting(body).await()
                }.exceptionOrNull()?.let {
                    Logger.error(it.toString())
                }
            }
        }
    }

    private fun playFirstSample(sampleChapters: List<AudiobookChapterVO>): CompletableSource {
        // An empty sample list completes without playing anything.
        return sampleChapters.firstOrNull()?.let {
            startPlaybackPlayListItem(it.toMedia(true), false)
        } ?: Completable.complete()
    }

    private fun postLiveElapsedTime(): CompletableSource {
        // Writes into the same playbackPosition field that the progress events use, so the latest
        // writer wins.
        val liveElapsedTime = AudioPlayerManager.getPosition()
        playbackPosition.postValue(liveElapsedTime.toInt())
        return Completable.complete()
    }

    private fun postLiveRemainingTime(): CompletableSource {
        // Remaining time is duration minus position; for example, 600000 and 150000 post 450000.
        val remainLiveLiveChapterDuration = (AudioPlayerManager.getDuration() - AudioPlayerManager.getPosition()).toInt()
        playbackPosition.postValue(remainLiveLiveChapterDuration)
        return Completable.complete()
    }

    fun updateLiveElapsedTime() {
        // defer makes the player reads happen on the IO thread at subscription, not when this
        // method is called.
        val dispose = Completable.defer { postLiveElapsedTime() }
            .subscribeOn(Schedulers.io())
            .subscribe()
        addDisposable(dispose)
    }

    fun updateLiveRemainingTime() {
        val dispose = Completable.defer { postLiveRemainingTime() }
            .subscribeOn(Schedulers.io())
            .subscribe()
        addDisposable(dispose)
    }

    private fun changeToChapterList(item: AudiobookChapterVO): Completable {
        // Starts the full chapter list from this single item with the all-chapters type, then
        // plays the chapter once the list is set up.
        return PlaylistManager.initListCompletable(
            item.toPlayListItem(false),
            PlaylistCategory.AUDIO_BOOK_CHAPTER_ALL)
            .andThen(Completable.defer { playChapter(item) })
    }

    private fun playChapter(item: AudiobookChapterVO): CompletableSource {
        return startPlaybackPlayListItem(item.toMedia(false), false)
    }

    fun clearPlaylist() {
        // Clears the play target and the stored list, then empties the mini player;
        // playerHolderMode is not changed here.
        PlayList.clearPlayTarget()
        PlayListRepository().clearAll()
        playlistClearedEvent.postValue(null)
        miniPlayerMode.postValue(PlayerHolderMode.EMPTY)
        miniPlayerLabel.postValue(null)
    }

    /**
     * Runs on the main thread, so setting value takes effect at once and updateMiniPlayerContent
     * then sees the new modes.
     */
    fun onHiddenPlayer(): Job = viewModelScope.launch {
        val mode = getCurrentPlayerHolderMode()
        getPlayerHolderMode().value = mode
        getMiniPlayerMode().value = mode
        updateMiniPlayerContent()
    }

    fun playCuration(
        activity: FragmentActivity,
        curationNo: Int,
        channelId: Int,
        episodeNo: Int,
    ) {
        // Launched in GlobalScope on IO, so it is not cancelled when this model is cleared.
        // Curation info and then the episode are awaited one after the other; any exception on the
        // way is logged as a warning and nothing plays.
        GlobalScope.launch(Dispatchers.IO) {
            supervisorScope {
                try {
                    val deferredCurationInfo = async {
                        getAudioClipApi().getCurationInfo(curationNo)
                    }
                    val curationInfo = deferredCurationInfo.await()
                    val episode = EpisodeRepository.getEpisode(ItemKey.ClipTarget(channelId, episodeNo)).await()
                    val completable = PlaylistManager.initCurationListCompletable(
                        episode,
                        curationInfo.bgImageUrl,
                        curationInfo.curationNo,
                        curationInfo.headerTitle,
                        curationInfo.totalCount)
                        .andThen(CompletableSource {
                            // Playback of the episode starts only after the curation list has been
                            // set up.
                            AudioPlayerManager.play(episode.toMedia())
                        })
                    completable.subscribeWhenPlayable(activity, disposables)
                } catch (e: Exception) {
                    Logger.warn(e)
                }
            }
        }
    }

    fun showLivePlayer(liveNo: Int, delayMillis: Long = 0L) {
        // Runs on an IO thread. When offline, it posts a snack bar and neither starts nor shows
        // the live. Otherwise the holder is set to LIVE before the sleep, so with a delay of 300
        // the show event follows the mode by about 300 milliseconds while that thread blocks.
        val dispose = Completable.defer {
            if (!NetworkMonitor.INSTANCE.isConnected()) {
                postSnackBar(R.string.live_error_network)
                return@defer Completable.complete()
            }
            PlaylistManager.playLive(liveNo)
            playerHolderMode.postValue(PlayerHolderMode.LIVE)
            if (delayMillis > 0L) {
                Thread.sleep(delayMillis)
            }
            showPlayerEvent.postValue(true)
            Completable.complete()
        }.subscribeOn(Schedulers.io())
            .subscribe()
        addDisposable(dispose)
    }

    fun showPlayer(mode: PlayerHolderMode? = null, delayMillis: Long = 0L) {
        val dispose = Completable.defer {
            // A null mode uses the derived one. An EMPTY mode, explicit or derived, only posts a
            // snack bar asking to pick a clip and does not show the player.
            val targetMode = mode ?: getCurrentPlayerHolderMode()
            if (targetMode == PlayerHolderMode.EMPTY) {
                snackBarEvent.postValue(
                    SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                        .setTitle(ResourceUtils.getString5(R.string.please_select_the_clip_to_play))
                        .build())
                return@defer Completable.complete()
            }
            playerHolderMode.postValue(targetMode)
            if (delayMillis > 0L) {
                Thread.sleep(delayMillis)
            }
            showPlayerEvent.postValue(true)
            Completable.complete()
        }.subscribeOn(Schedulers.io())
            .subscribe()
        addDisposable(dispose)
    }

    fun getPlayerSheetState() = playerSheetState

    fun applyContentTopInset(height: Int, delayMillis: Long) {
        // delay suspends without blocking the main thread; the inset is set after it unless the
        // model is cleared first.
        viewModelScope.launch {
            delay(delayMillis)
            contentTopInset.value = height
        }
    }

    fun getCoupon() = coupon

    fun getPlaylistClearedEvent() = playlistClearedEvent

    /**
     * Can be called from bus threads as well as the main thread, so it writes with postValue. With
     * no current item, only the mode and the label reset, and the title, subtitle and thumbnail
     * keep their old values.
     */
    fun updateMiniPlayerContent() {
        val anotherPlayerHolderContentMode = miniPlayerMode.value
        val currentPlayerHolderContentMode = playerHolderMode.value
        Logger.info("[updateMiniPlayerContent] called. miniPlayerMode: $anotherPlayerHolderContentMode, playerHolderMode: $currentPlayerHolderContentMode")
        val currentAudiobookPlaylist = PlaylistManager.getCurrentItem()
        if (currentAudiobookPlaylist == null) {
            Logger.debug("[updateMiniPlayerContent] Playlist are empty. miniPlayerMode: ${miniPlayerMode.value}, playerHolderMode: ${playerHolderMode.value}")
            miniPlayerMode.postValue(PlayerHolderMode.EMPTY)
            miniPlayerLabel.postValue(null)
            return
        }
        // These playlist item values are posted first; the chapter branch may replace them later
        // with repository data.
        miniPlayerTitle.postValue(currentAudiobookPlaylist.title)
        miniPlayerSubtitle.postValue(currentAudiobookPlaylist.subTitle)
        miniPlayerThumbnailUrl.postValue(currentAudiobookPlaylist.thumbnailUrl)
        loopState.postValue(AbLoopRange)

        val currentMedia = currentAudiobookPlaylist.toMedia()
        when {
            // Branches are tested in order and the first match wins.
            currentMedia.isClip() -> {

                val localEpisodeAsync = EpisodeRepository.getEpisode(
                    ItemKey.ClipTarget(
                        currentMedia.group.toInt(),
                        currentMedia.member.toInt())).subscribeOn(
                    Schedulers.io()
                )
                // Loads the episode on IO. On failure doOnError empties the mini player and logs,
                // then the error handler logs again. On success the mode is CLIP, with the
                // ended-live badge only for episodes that came from a live.
                localEpisodeAsync.doOnError {
                        getMiniPlayerMode().postValue(PlayerHolderMode.EMPTY)
                        getMiniPlayerBadges().postValue(emptyList())
                        getMiniPlayerLabel().postValue(null)
                        Logger.exception(it)
                    }.subscribe({
                        getMiniPlayerMode().postValue(PlayerHolderMode.CLIP)
                        if (it.isFromLive) {
                            getMiniPlayerBadges().postValue(listOf(R.drawable.ic_live_ended_badge))
                        } else {
                            getMiniPlayerBadges().postValue(emptyList())
                        }
                        getMiniPlayerLabel().postValue(null)
                    }, {
                        Logger.exception(it)
                    })
            }
            currentMedia.isSample() -> {
                // Samples use CHAPTER mode and carry the sample label.
                miniPlayerMode.postValue(PlayerHolderMode.CHAPTER)
                miniPlayerBadges.postValue(emptyList())
                miniPlayerLabel.postValue(ResourceUtils.getString5(R.string.sample))
            }
            currentMedia.isChapter() -> {
                // CHAPTER mode is posted at once, before the chapter data loads.
                miniPlayerMode.postValue(PlayerHolderMode.CHAPTER)
                miniPlayerBadges.postValue(emptyList())
                miniPlayerLabel.postValue(null)

                val chapterId =
                    ItemKey.ChapterTarget(currentMedia.group, currentMedia.member.toInt())
                val chapterAsync = ChapterRepository.getChapter2(chapterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                // The chapter data is observed on the main thread; a failure is only logged and
                // keeps the values already posted.
                val chapterListSubscription = chapterAsync.doOnError {
                    Logger.exceptionMessage(it, "Failed to fetch chapter info for mini player")
                }.subscribe({
                    getMiniPlayerMode().postValue(PlayerHolderMode.CHAPTER)
                    getMiniPlayerBadges().postValue(emptyList())
                    getMiniPlayerLabel().postValue(null)

                    // Only non-empty repository values replace the playlist item's; for example,
                    // an empty chapter title keeps the title posted above.
                    when (!it.chapterVO.chapterTitle.isNullOrEmpty()) {
                        true -> getMiniPlayerTitle().postValue(it.chapterVO.chapterTitle)
                        else -> Unit
                    }

                    when (!it.chapterVO.audiobookTitle.isNullOrEmpty()) {
                        true -> getMiniPlayerSubtitle().postValue(it.chapterVO.audiobookTitle)
                        else -> Unit
                    }

                    when (!it.thumbnailUrl.isNullOrEmpty()) {
                        true -> getMiniPlayerThumbnailUrl().postValue(it.thumbnailUrl)
                        else -> Unit
                    }
                }, { error ->
                    Logger.exceptionMessage(error, "Error in chapter subscription for mini player")
                })
                addDisposable(chapterListSubscription)
            }
            currentMedia.isLive() -> {
                // A live shows the on-air badge and no label.
                miniPlayerMode.postValue(PlayerHolderMode.LIVE)
                miniPlayerBadges.postValue(listOf(R.drawable.ic_live_onair_in_channel_end))
                miniPlayerLabel.postValue(null)
            }
        }
    }

    fun getPlayerExpandEvent() = playerExpandEvent

    fun getPlayerExpandState() = playerExpandState

    fun getPlayerAlpha() = playerAlpha

    fun getAudiobookClearedEvent() = audiobookClearedEvent

    fun getMiniPlayerBadges() = miniPlayerBadges

    fun getSlideOffset() = slideOffset

    fun getPlaybackDuration() = playbackDuration

    fun updatePushSetting(notificationStatus: Boolean, onSuccess: (() -> Unit)? = null) {
        // Updates the marketing setting on IO. If that fails with the NOT_FOUND status code,
        // savePushSettings creates the record instead. onSuccess runs only when the update itself
        // succeeds, on the IO thread, and it is not called after the fallback.
        exceptionScope.launch(Dispatchers.IO) {
            val result = runCatching {
                val body = NotificationSettingBody(
                    isMarketingPush = notificationStatus,
                    pushParams = PushParamsBody.makePushBody())
                getAudioClipApi().patchUserMarketingSetting(body).await()
            }
            result.exceptionOrNull()?.let { throwable ->
                Logger.error(throwable.toString())
                if (ApiErrorUtils.handleError(throwable).statusCode == HttpCode.Status.NOT_FOUND.getCode()) {
                    savePushSettings(
                        NotificationSettingBody(
                            isMarketingPush = notificationStatus,
                            pushParams = PushParamsBody.makePushBody()))
                }
            }
            if (result.isSuccess) {
                Logger.debug(result.getOrNull().toString())
                onSuccess?.invoke()
            }
        }
    }

    fun getMiniPlayerAlpha() = miniPlayerAlpha

    fun fetchMyProfile() {
        // Runs on IO; errors are only logged.
        val requestMyProfileAsync =
            getAudioClipApi().getMyProfile().subscribeOn(Schedulers.io())
        val requestMyProfileDisposable = requestMyProfileAsync
            .subscribe({ result: MyProfileResponse? ->
                result?.let {
                    var challengeTicketKey: Boolean
                    Logger.debug(
                        "[membership check] nickname:${it.nickname} , hasTicket:${it.hasTicket}")

                    UserPreferences.getInstance().setNickName(it.nickname)
                    getProfileImageUrl().postValue(it.imageUrl)
                    val onServerChallengeTicket = it.hasTicket

                    // The popup flag is true only when the server reports a ticket and the app
                    // version is below 2.18.0. For example, 2.17.5 with a ticket gives true,
                    // 2.18.0 with a ticket gives false, and a false or null ticket gives false.
                    when (onServerChallengeTicket) {
                        true -> {
                            when (AppVersion(MainApplication.getVersionName()).compareTo(AppVersion("2.18.0")) < 0) {
                                true -> challengeTicketKey = true
                                else -> challengeTicketKey = false
                            }
                        }
                        else -> challengeTicketKey = false
                    }
                    shouldMembershipUpdatePopup = challengeTicketKey
                }
            },
                { throwable ->
                    Logger.error("[membership check] error:$throwable")
                })
        addDisposable(requestMyProfileDisposable)
    }

    fun getMiniPlayerSubtitle() = miniPlayerSubtitle

    override fun onCleared() {
        // Unregistering stops bus threads from calling into the cleared model, and the session
        // watcher started in init is stopped.
        super.onCleared()
        AppEventBus.unregister(eventSubscriber)

        getSessionWatcher().stop()
    }

    fun getMiniPlayerThumbnailUrl() = miniPlayerThumbnailUrl

    fun getMiniPlayerTitle() = miniPlayerTitle

    fun getMiniPlayerLabel() = miniPlayerLabel

    fun getMiniPlayerMode() = miniPlayerMode

    fun getPlaybackState() = playbackState

    fun getPlaybackPosition() = playbackPosition

    fun getLoopState() = loopState

    fun getRefreshSignal() = refreshSignal

    /**
     * Creates the watcher on its first call.
     */
    fun getSessionWatcher() = sessionWatcherLazy.value

    fun getShowPlayerEvent() = showPlayerEvent

    fun getPlayerHolderMode() = playerHolderMode

    fun getProfileImageUrl() = profileImageUrl

    fun getSnackBarEvent() = snackBarEvent

    /**
     * The screen subscribes here for MainEvent values; see the note on the field for timing.
     */
    fun getEventSubject() = eventSubject
}
