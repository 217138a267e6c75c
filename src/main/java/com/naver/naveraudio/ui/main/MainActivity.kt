/*
 * Hosts the app's main screen: it binds the layout, wires the view model, navigator and
 * bottom-sheet player, and turns incoming intents, deep links and event-bus events into navigation
 * or playback. Scheme URIs and parcelled schemes are parsed and stored in the shared view model,
 * and that model's LiveData observer then calls routeScheme. routeScheme dispatches on the scheme
 * type, and most branches call clearScheme once they are done. Playback requests are Rx chains
 * that fetch episodes or chapters on the io scheduler and are subscribed through
 * subscribeWhenPlayable with the shared CompositeDisposable, which onDestroy disposes.
 * sharedViewModel must be assigned in onCreate before any routing runs, because almost every route
 * calls it.
 */
package com.naver.naveraudio.ui.main

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.network.getAudioClipApi
import app.audiobook.end.AudiobookEndFragment
import app.category.CategoryAudiobookFragment
import base.BaseActivity
import app.audio.ui.setActivityContentBinding
import app.audio.ui.Navigator
import app.audio.ui.NavigatorProvider
import app.audio.ui.PageListener
import androidx.fragment.app.FragmentActivity
import app.audio.ui.AppViewModelFactory
import app.audio.ui.ViewModelHelper
import app.tracking.Tracker as EventBusHelper
import app.category.channel.CategoryChannelFragment
import channelend.ChannelEndFragment
import app.chapter3.ChapterFinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.GlobalMenu
import com.naver.naveraudio.legacy.popup.CheckDialog
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.services.AudioClipApi
import com.naver.naveraudio.playlist.ui.LockableBottomSheetBehavior
import com.naver.naveraudio.publish.ClipPublishInfo
import com.naver.naveraudio.publish.PublishProgressPopupView
import com.naver.naveraudio.publish.PublishWorker
import com.naver.naveraudio.push.PushNotificationHelper
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.ChapterScheme
import com.naver.naveraudio.scheme.ClipScheme
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme
import com.naver.naveraudio.scheme.LiveScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.OpenWebViewScheme
import com.naver.naveraudio.scheme.PlayAudiobookScheme
import com.naver.naveraudio.scheme.PlayClipCurationScheme
import com.naver.naveraudio.scheme.PlayClipScheme
import com.naver.naveraudio.scheme.PlayControlScheme
import com.naver.naveraudio.scheme.RecordScheme
import com.naver.naveraudio.scheme.SearchScheme
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.naveraudio.scheme.SettingScheme
import com.naver.naveraudio.scheme.SubscribedChannelsScheme
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import com.naver.naveraudio.ui.interests.ManageInterestsActivity
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastActivity
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastTask as LiveBroadcastRepository
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastManager as LiveBroadcaster
import com.naver.naveraudio.ui.menu.MenuActivity
import com.naver.naveraudio.ui.notification.MyNotificationActivity
import com.naver.naveraudio.ui.playlist.DriveModePlayListActivity as PlayListActivity
import com.naver.naveraudio.ui.utils.KeyboardHeightProvider
import com.naver.naveraudio.webview.AudiWebView
import com.nhn.android.navernotice.NaverNoticeManager
import com.nhn.android.system.RuntimePermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.coupon2.CouponDialog
import curation.CurationFragment
import app.databinding2.ActivityMainBinding
import app.notice.DeviceRestrictDialog
import app.notice.ChannelNotificationSettingDialog
import dialog.UpdateNoticeDialog
import app.ext.hide
import app.ext.isHttpUrl
import app.ext.show
import host.MainEventHost
import interest.InterestChecker
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import libraryevent.LibraryTabEvent
import playback.log.Logger2 as AppLogger
import app.playback.media.PlaybackTarget as MediaKey
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sori.player.SoriPlayerManager
import app.audiobook.ChapterListMapper
import app.playback3.PlaybackManager
import app.playback3.startPlaybackCurrentItem
import app.playback3.startPlaybackPlayListItem
import app.playback3.subscribeWhenPlayable
import app.playback3.toMedia
import playlist.PlayList
import prefs.AppPreferences
import event.PublishInfoEvent
import record.showProjectChannelDialog
import editorlauncher.EditorLauncher.startRecordActivity
import app.audiobook.repository.EpisodeRepository
import app.scheme.findParser
import app.scheme.isUnsupportedScheme
import series.end.SeriesEndFragment
import app.menudialog.SnackBarFactory
import stats.RestrictionLogger
import util.AlertBarEvent
import app.util2.EventTracker
import app.util2.PermissionHelper
import app.util2.DeviceRestrictSettings
import app.util2.ResourceUtils
import app.util2.ThemeManager
import app.util2.ToastUtils
import viewmodel.PlayerTab
import app.main.MainViewModel as SharedViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Acts as both the NavigatorProvider and the MainEventHost for its content. The one lazily built
 * MainNavigator serves as the Navigator, the PageListener and the target of the host callbacks.
 */
class MainActivity : BaseActivity(), NavigatorProvider, MainEventHost {

    /**
     * Entry points for other components. Both scheme variants set an action string that
     * handleIntent matches literally, so the strings here and there must stay identical.
     */
    companion object {
        val DEFAULT_MENU = GlobalMenu.HOME

        @JvmStatic
        fun start(context: Context) {
            // No action is set, so handleIntent matches none of its branches and only refreshes
            // push notifications.
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        @JvmStatic
        fun startWithSchemeUri(context: Context, schemeUri: Uri) {
            Intent(context, MainActivity::class.java).apply {
                action = "com.naver.naveraudio.PROCESS_SCHEME_URI"
                // CLEAR_TOP together with SINGLE_TOP makes a running instance of this activity
                // receive the intent in onNewIntent instead of being recreated. NEW_TASK lets a
                // non-Activity context start it.
                flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                data = schemeUri
            }.also {
                context.startActivity(it)
            }
        }

        @JvmStatic
        fun startWithAppScheme(context: Context, appScheme: AudioClipScheme) {
            Intent(context, MainActivity::class.java).apply {
                action = "com.naver.naveraudio.PROCESS_AUDIO_CLIP_APP_SCHEME"
                flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                // The key must match the one read in handleAppSchemeIntent, which reads the value
                // back with getParcelableExtra.
                putExtra("com.naver.naveraudio.APP_SCHEME", appScheme)
            }.also {
                context.startActivity(it)
            }
        }
    }

    /**
     * Activity-scoped model built through AppViewModelFactory. The navigator, the event observer
     * and the data binding all share it.
     */
    val viewModel: MainViewModel by viewModels { AppViewModelFactory(application) }
    /**
     * Built on first access and shared by routing, the host callbacks and the bottom sheet.
     * onCreate hands it the sheet behavior through setBottomSheet before initBottomSheet runs.
     */
    internal val navigator: MainNavigator by lazy {
        MainNavigator(
            viewModel,
            this
        )
    }
    /**
     * Bound into the layout in onCreate. onBackPressed and onKeyDown reach it again through
     * binding.eventObserver, so key and back handling depend on that binding call.
     */
    private val eventObserver by lazy {
        MainViewEventObserver(
            viewModel,
            this,
            navigator
        )
    }
    /**
     * Created on first access by setActivityContentBinding with the holder layout. In onCreate
     * that first access comes at binding.setViewModel, after super.onCreate.
     */
    val binding by lazy {
        setActivityContentBinding<ActivityMainBinding>(
            R.layout.activity_main_holder
        )
    }
    private val keyboardHeightProvider by lazy {
        KeyboardHeightProvider(this)
    }
    /**
     * Derived from the popup container in the binding, so first access also creates the binding.
     */
    private val bottomSheetBehavior: LockableBottomSheetBehavior<*> by lazy {
        LockableBottomSheetBehavior.from(binding.popupContainer)
    }
    /**
     * Holds the playback subscriptions and the finishLive call. After onDestroy disposes it,
     * RxJava's CompositeDisposable disposes anything added later straight away.
     */
    val disposables = CompositeDisposable()
    /**
     * Assigned in onCreate. Any routing that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: SharedViewModel

    /**
     * 스킴의 타입별로 페이지를 이동하거나 특정한 동작을 구현합니다.
     */
    fun routeScheme(scheme: AudioClipScheme) {
        if (LiveBroadcaster.isOnAir()) return //방송중에는 동작 하지 않음

        // A wrapping scheme recurses with its target scheme. Branches that hand the scheme to
        // selectTab do not call clearScheme here.
        when (scheme) {
            is KakaoLinkScheme -> routeScheme(scheme.targetScheme)
            is PlayControlScheme -> routePlayControl(scheme)
            is RecordScheme -> startRecording(scheme)
            is SeriesScheme -> {
                // The player sheet is collapsed before the page is pushed, as in the other
                // page-pushing branches.
                navigator.collapsePlayer()

                val destination = SeriesEndFragment.newInstance(scheme.channelNo, scheme.seriesNo)
                navigator.navigate(destination)

                sharedViewModel.clearScheme()
            }
            is PlayAudiobookScheme -> playAudiobook(scheme)
            is PlayClipScheme -> playClip(scheme)
            is ClipScheme -> routeClip(scheme)
            is ChapterScheme -> playAudiobookChapters(
                scheme.audioBookId,
                scheme.chapterNo,
                scheme.seekTo,
                scheme.autoPlay,
                true,
                this
            )
            is CategoryScheme -> routeCategory(scheme)
            is MoveScheme -> routeMove(scheme)
            is ChannelScheme -> {
                navigator.collapsePlayer()
                val next = ChannelEndFragment.newInstance(scheme.channelNo)
                navigator.navigate(next)
                sharedViewModel.clearScheme()
            }
            is AudiobookScheme -> {
                navigator.collapsePlayer()
                val destination = AudiobookEndFragment.newInstance(scheme.audiobookId)
                navigator.navigate(destination)
                // Only the PLAY command starts playback. A missing chapter falls back to 1; for
                // example, an audiobook scheme with PLAY and no chapterNo plays chapter 1 from 0
                // without expanding the player.
                if (scheme.command == AudiobookScheme.Command.PLAY) {
                    val chapterNo = scheme.chapterNo ?: 1
                    playAudiobookChapters(scheme.audiobookId, chapterNo, 0L, true, false, this)
                }
                // This runs at once, before the chapter chain completes. That chain calls
                // clearScheme again on completion.
                sharedViewModel.clearScheme()
            }
            is SettingScheme -> {
                startActivity(Intent(this, MenuActivity::class.java))
                sharedViewModel.clearScheme()
            }
            is LiveScheme -> {
                viewModel.showLivePlayer(scheme.liveNo)
                sharedViewModel.clearScheme()
            }
            is SearchScheme -> {
                navigator.collapsePlayer()
                navigator.selectTab("SEARCH", scheme)
            }
            is SubscribedChannelsScheme -> {
                // The event is posted before the tab switch, and the same order is used in
                // routeMove's library destinations.
                EventBusHelper.post(LibraryTabEvent())

                navigator.collapsePlayer()
                navigator.selectTab("LIBRARY", scheme)
            }
            is CurationScheme -> {
                navigator.collapsePlayer()

                val next = CurationFragment.newInstance(scheme.curationNo)
                navigator.navigate(next)

                sharedViewModel.clearScheme()
            }
            is PlayClipCurationScheme -> {
                viewModel.playCuration(this, scheme.curationNo, scheme.channelNo, scheme.clipNo)
                sharedViewModel.clearScheme()
            }
            is OpenWebViewScheme -> {
                AudiWebView.open(this, scheme.webUrl)
                sharedViewModel.clearScheme()
            }
        }
    }

    /**
     * The chain is only assembled here, and nothing runs until subscribeWhenPlayable subscribes to
     * it. PlayClipFunction runs in doOnSuccess on the io thread, because observeOn comes after it.
     * ignoreElement turns the episode Single into a Completable.
     */
    private fun playClip(scheme: PlayClipScheme) {
        val clipIdentifier = MediaKey.ClipTarget(scheme.channelNo, scheme.clipNo)
        val disposable = EpisodeRepository.getEpisode(clipIdentifier)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { PlayClipFunction(scheme).invoke(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElement()
        disposable.subscribeWhenPlayable(this, disposables)
    }

    /**
     * Builds an unsubscribed Observable with no scheduler of its own; the caller sets subscribeOn.
     * It requests chapters with offset 0 and limit 50, maps the response to its chapter list and
     * lets ChapterFinder pick the one numbered chapterNo.
     */
    private fun loadAudiobookChapters(
        audioBookId: String,
        chapterNo: Int
    ): Observable<LocalAudiobookChapterVO> {
        val params = BaseApiParams.create()
        params.put("offset", 0)
        params.put("limit", 50)
        val api: AudioClipApi = getAudioClipApi()
        return api.getChapters(audioBookId, params)
            .toObservable()
            .flatMap(ChapterListMapper())
            .map { it.chapters }
            //chapterNo 에 해당하는 챕터를 찾음
            .flatMap(ChapterFinder(chapterNo))
    }

    /**
     * Each call replaces the app bar's click listener, so only the latest callback is invoked.
     */
    fun showAnimatedLink(onLinkClick: () -> Unit) {
        binding.appBar?.root?.setOnClickListener {
            onLinkClick()
        }

        // Ten evenly spaced keyframes make nine segments of the eased 2500 ms timeline. Alpha
        // rises from 0 to 1 in the first segment (about 278 ms before easing), holds at 1, and
        // falls back to 0 in the last.
        val animator = ValueAnimator.ofFloat(
            0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 2500
            addUpdateListener {
                updateAlphaFromAnimator(it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Hiding on end and showing on start keep the bar clickable only while it
                    // animates.
                    binding.appBar?.root?.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator) {
                    binding.appBar?.root?.visibility = View.VISIBLE
                }
            })
        }
        animator.start()
    }

    private fun updateAlphaFromAnimator(animator: ValueAnimator) {
        // animatedValue is a Float because the animator was built with ofFloat.
        binding.appBar?.root?.alpha = animator.animatedValue as Float
    }

    /**
     * Closes the live-finished screen, which fills the player sheet, by collapsing the sheet.
     */
    fun closeGarleTra() {
        navigator.collapsePlayer()
    }

    fun showCoupon(coupon: Coupon) {
        CouponDialog(this, coupon).show()
    }

    fun showSnackBar(snackbarLayout: SnackBarFactory.SnackBarLayout) {
        // The snackbar is anchored to bottomContainer.
        SnackBarFactory.create(this, binding.bottomContainer, snackbarLayout).show()
    }

    /**
     * Unlike loadAudiobookChapters, this requests chapters with default params. Each chapter list
     * becomes a Single through PlayAudiobookChaptersFunction and then a Completable through
     * ChapterToMediaFunction.
     */
    private fun playAudiobook(scheme: PlayAudiobookScheme) {
        val disposable =
            getAudioClipApi().getChapters(scheme.audiobookId, BaseApiParams.create())
                .toObservable()
                .flatMap(ChapterListMapper())
                .map { it.chapters }
                .flatMapSingle { PlayAudiobookChaptersFunction(scheme).invoke(it) }
                .flatMapCompletable { ChapterToMediaFunction.invoke(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // doOnError sits after observeOn, so the snackbar is built on the main thread.
                    // The error still reaches the subscriber.
                    val layout = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                        .setTitle(getString(R.string.purchase_info_msg))
                        .build()
                    showSnackBar(layout)
                }

        disposable.subscribeWhenPlayable(this, disposables)
    }

    /** A link opened from a screen shown here goes through the same routing as a scheme intent. */
    override fun handleDeepLink(uri: Uri) = processSchemeUri(uri)

    /**
     * Public entry with the same routing as handleDeepLink.
     */
    fun handleScheme(uri: Uri) = processSchemeUri(uri)

    /**
     * Checks run in a fixed order: the on-air guard, then http URLs, which open in the web view,
     * then scheme parsing. A URI that cannot be parsed and is not flagged as unsupported is
     * dropped without feedback.
     */
    override fun processSchemeUri(schemeUri: Uri) {
        if (LiveBroadcaster.isOnAir()) return //방송중에는 동작 하지 않음

        if (schemeUri.isHttpUrl) {
            AudiWebView.openUri(this, schemeUri)
            return
        }
        //schemeUri 로부터 AppSchemeConvertor 를 구함
        //AppSchemeConvertor 가 null 이 아니면 해당 convertor 로 appScheme 변환
        val scheme = findParser(schemeUri)?.parse(schemeUri)
        if (scheme != null) {
            // Routing is deferred to the shared model's observer (onSchemeReceived to
            // routeScheme). With LiveData, that observer is called only while this activity is at
            // least started.
            sharedViewModel.setScheme(scheme)
            return
        }
        if (isUnsupportedScheme(schemeUri)) {
            showUpdateDialog()
        }
    }

    /**
     * The MainEventHost callbacks below forward to the navigator unchanged.
     */
    override fun onHomeReselected() {
        navigator.onHomeReselected()
    }

    override fun collapsePlayer() {
        navigator.collapsePlayer()
    }

    override fun onBottomSheetSlide(offset: Float) {
        navigator.onBottomSheetSlide(offset)
    }

    override fun onMenuSlide(offset: Float) {
        navigator.onMenuSlide(offset)
    }

    override fun getNavigator(): Navigator = navigator

    /**
     * The same navigator object serves both as Navigator and as PageListener.
     */
    override fun getPageListener(): PageListener = navigator

    private fun deferPlayback(): Completable {
        // defer makes startCurrentPlaybackItem read PlayList.currentItem at subscription time,
        // which is on the io scheduler chosen by the caller, rather than when the chain is built.
        return Completable.defer {
            startCurrentPlaybackItem()
        }
    }

    private fun routeMove(scheme: MoveScheme) {
        // Routes each MoveScheme destination. The ranking, schedule and library groups pass the
        // scheme to selectTab without clearing it, and the else branch ignores any other
        // destination.
        when (scheme.to) {
            MoveScheme.Destination.HOME -> {
                navigator.collapsePlayer()
                navigator.navigateHome()
                sharedViewModel.clearScheme()
            }
            MoveScheme.Destination.SEARCH -> {
                navigator.collapsePlayer()
                navigator.navigate("SEARCH")
                sharedViewModel.clearScheme()
            }
            MoveScheme.Destination.AUDIOBOOK,
            MoveScheme.Destination.HOME_AUDIOBOOK -> {
                navigator.collapsePlayer()
                navigator.navigate("AUDIO_BOOK")
                sharedViewModel.clearScheme()
            }
            MoveScheme.Destination.MORE -> {
                navigator.collapsePlayer()
                startActivity(Intent(this, MenuActivity::class.java))
                sharedViewModel.clearScheme()
            }
            MoveScheme.Destination.PLAYLIST -> {
                // The playlist screen receives the scheme itself, and the player sheet is left as
                // it is.
                PlayListActivity.start(this, scheme)
                sharedViewModel.clearScheme()
            }
            MoveScheme.Destination.HOME_RANKING_CLIP,
            MoveScheme.Destination.HOME_RANKING_CHANNEL,
            MoveScheme.Destination.RANKING -> {
                openRanking(scheme)
            }
            MoveScheme.Destination.HOME_SCHEDULE,
            MoveScheme.Destination.SCHEDULE,
            MoveScheme.Destination.RECOMMEND_PLAYLIST -> {
                navigator.collapsePlayer()
                navigator.selectTab("HOME", scheme)
            }
            MoveScheme.Destination.LANDING_LIST -> {
                navigator.collapsePlayer()
                navigator.navigate("SEARCH")
                sharedViewModel.clearScheme()
            }
            MoveScheme.Destination.CLIP_CHART,
            MoveScheme.Destination.WEEKLY_TOP_10_CLIPS -> {
                openRanking(scheme)
            }
            // Library sub-destinations share one tab, and the scheme passed to selectTab carries
            // which list was asked for.
            MoveScheme.Destination.MY,
            MoveScheme.Destination.PURCHASED_LIST,
            MoveScheme.Destination.DOWNLOAD_LIST,
            MoveScheme.Destination.SUBSCRIBE_UPDATED_LIST,
            MoveScheme.Destination.RECENT_CLIP_LIST,
            MoveScheme.Destination.BOOKMARK_LIST,
            MoveScheme.Destination.LIKE,
            MoveScheme.Destination.AUDIO_LAB_SETTINGS,
            MoveScheme.Destination.PATICIPATED -> {
                EventBusHelper.post(LibraryTabEvent())

                navigator.collapsePlayer()
                navigator.selectTab("LIBRARY", scheme)
            }
            MoveScheme.Destination.NOTIFICATION -> {
                startActivity(Intent(applicationContext, MyNotificationActivity::class.java))
                sharedViewModel.clearScheme()
            }
            else -> {
            }
        }
    }

    /**
     * The ranking holder is shown before its tab is selected, and the scheme is passed on to that
     * selection.
     */
    private fun openRanking(scheme: MoveScheme) {
        navigator.collapsePlayer()
        navigator.navigateToHolder("RANKING")
        navigator.selectTab("RANKING", scheme)
    }

    /**
     * With no category number the search page opens instead. With a number, a type equal to
     * "audiobook" in any case opens the audiobook category and anything else opens the channel
     * category. For example, "AudioBook" opens the audiobook page, while "channel", an empty
     * string or null opens the channel page.
     */
    private fun routeCategory(scheme: CategoryScheme) {
        val cid = scheme.categoryNo
        val targetOwnerType = scheme.categoryType

        if (cid == null) {
            navigator.collapsePlayer()
            navigator.navigate("SEARCH")
            sharedViewModel.clearScheme()
            return
        }

        navigator.collapsePlayer()

        val destination =
            when {
                targetOwnerType.isNullOrEmpty().not() && "audiobook".equals(
                    targetOwnerType,
                    ignoreCase = true
                ) ->
                    CategoryAudiobookFragment.newInstance(cid)
                else ->
                    CategoryChannelFragment.newInstance(cid)
            }

        navigator.navigate(destination)
        sharedViewModel.clearScheme()
    }

    @SuppressLint("AutoDispose")
    private fun routeClip(scheme: ClipScheme) {
        val clipId = scheme.episodeNo
        val channelId = scheme.channelNo

        // GlobalScope.launch with no dispatcher runs handleClipSchemeCoroutine on
        // Dispatchers.Default, and the activity is passed in as its host.
        GlobalScope.launch {
            handleClipSchemeCoroutine(
                channelId,
                clipId,
                scheme,
                this@MainActivity
            )
        }
    }

    @SuppressLint("AutoDispose")
    private fun playAudiobookChapters(
        audioBookId: String,
        chapterNo: Int,
        repeatCount: Long,
        openPlayer: Boolean,
        navigateBack: Boolean,
        host: FragmentActivity
    ) {
        // Chapter loading runs on io. AudiobookChapterFunction turns the found chapter into a
        // Single, and ChapterPlaybackFunction turns the result into a Completable using openPlayer
        // and repeatCount.
        val disposable = loadAudiobookChapters(audioBookId, chapterNo)
            .subscribeOn(Schedulers.io())
            .flatMapSingle { AudiobookChapterFunction(audioBookId).invoke(it) }
            .flatMapCompletable {
                ChapterPlaybackFunction(
                    openPlayer,
                    repeatCount
                ).invoke(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                if (navigateBack) {
                    viewModel.playerTabLiveData.postValue(PlayerTab.CHAPTER)
                    navigator.expandPlayer()
                }
                sharedViewModel.clearScheme()
            }

        // The chapter target is converted with toMedia and handed over with the host activity and
        // the shared disposables.
        disposable.subscribeWhenPlayable(
            MediaKey.ChapterTarget(
                audioBookId,
                chapterNo
            ).toMedia(), host, disposables
        )
    }

    private fun routePlayControl(scheme: PlayControlScheme) {
        when (scheme.command) {
            // Starts whatever item is current, on io, with results observed on main.
            PlayControlScheme.PlayControlCommand.PLAY -> {
                startPlaybackCurrentItem()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWhenPlayable(this@MainActivity, disposables)
                sharedViewModel.clearScheme()
            }

            PlayControlScheme.PlayControlCommand.PAUSE -> {
                SoriPlayerManager.INSTANCE.pause()
                sharedViewModel.clearScheme()
            }

            PlayControlScheme.PlayControlCommand.STOP -> {
                SoriPlayerManager.INSTANCE.stop(true)
                sharedViewModel.clearScheme()
            }
            // When the player already has a source, it seeks to the start without a reload.
            // Otherwise the current playlist item is started through deferPlayback.
            PlayControlScheme.PlayControlCommand.PLAY_FROM_BEGINNING -> {
                PlaybackManager.also {
                    if (SoriPlayerManager.INSTANCE.source != null) {
                        it.seekTo(0L, false)
                        sharedViewModel.clearScheme()
                    } else {
                        deferPlayback()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWhenPlayable(this@MainActivity, disposables)

                        sharedViewModel.clearScheme()
                    }
                }
            }
            PlayControlScheme.PlayControlCommand.PLAY_NEXT -> {
                PlayList.playNext()
            }
            PlayControlScheme.PlayControlCommand.PLAY_PREVIOUS -> {
                PlayList.playPrevious()
            }
            PlayControlScheme.PlayControlCommand.JUMP_BACKWARD -> {
                // With a duration, the step is exact and clamped at zero. For example, position
                // 5000 and duration 10000 seek to 0. Without a duration, PlaybackManager.rewind
                // applies its own step.
                if (scheme.duration != null) {
                    val newPos = Math.max(0L, SoriPlayerManager.INSTANCE.position - scheme.duration!!)
                    PlaybackManager.seekTo(newPos, false)
                } else {
                    PlaybackManager.rewind()
                }

                sharedViewModel.clearScheme()
            }
            PlayControlScheme.PlayControlCommand.JUMP_FORWARD -> {
                // Adds the scheme's duration to the current position. Without a duration,
                // fastForward applies its own step.
                if (scheme.duration != null) {
                    val newPos = Math.max(0L, SoriPlayerManager.INSTANCE.position + scheme.duration!!)
                    PlaybackManager.seekTo(newPos, false)
                } else {
                    PlaybackManager.fastForward()
                }

                sharedViewModel.clearScheme()
            }
            else -> {
            }
        }
    }

    /**
     * clearScheme runs before the recorder starts, and the participation event is tracked after
     * the launch call.
     */
    private fun startRecording(scheme: RecordScheme) {
        navigator.collapsePlayer()
        sharedViewModel.clearScheme()
        startRecordActivity(this, scheme)
        EventTracker.trackEvent("challenge ch.", "Participation", "agree")
    }

    private fun observeKeyboardHeight() {
        // Observers tied to this owner are removed first, so repeated calls do not stack
        // observers.
        keyboardHeightProvider.heightLiveData.removeObservers(this)
        keyboardHeightProvider
            .heightLiveData
            .observe(this) { keyboardHeight ->
                sharedViewModel.tabRequest.value = keyboardHeight
            }
    }

    private fun checkSession() {
        viewModel.getSessionWatcher().check(this)
    }

    /**
     * The listener runs whenever insets are dispatched to the root view.
     */
    private fun applyWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            return@setOnApplyWindowInsetsListener onApplyInsets(view, insets)
        }
    }

    private fun onApplyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // postValue delivers on the main thread later, and if several posts land before delivery,
        // only the last is kept. The insets are returned unchanged rather than consumed.
        sharedViewModel.insets.postValue(insets)
        return insets
    }

    private fun onSchemeReceived(scheme: AudioClipScheme?) {
        // Null values from the scheme LiveData are ignored.
        scheme ?: return

        routeScheme(scheme)
    }

    private fun observePublishWork(uuid: UUID) {
        // The WorkInfo LiveData is collected as a flow in lifecycleScope, so collection ends when
        // the activity is destroyed. Each enqueue starts its own collector.
        WorkManager.getInstance(MainApplication.getInstance())
            .getWorkInfoByIdLiveData(uuid)
            .asFlow()
            .onEach { handlePublishState(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * suspend is needed for the delay in the SUCCEEDED branch, which holds this collector for 3000
     * ms before hiding.
     */
    private suspend fun handlePublishState(workInfo: WorkInfo) {
        AppLogger.debug("work initial states : ${workInfo.state}")
        when (workInfo.state) {
            WorkInfo.State.ENQUEUED -> {
                binding.publishPopup.state = PublishProgressPopupView.UploadState.IDLE
                binding.miniPlayerContainer.visibility = View.VISIBLE
            }
            WorkInfo.State.RUNNING -> {
                // Progress is read from the worker's "progress" key and defaults to 0. If the
                // worker last reported 40, the popup shows 40 in the IN_PROGRESS state.
                val recordProgress: Int = workInfo.progress.getInt("progress", 0)
                AppLogger.debug("record_progress:$recordProgress")
                binding.miniPlayerContainer.show()
                binding.publishPopup.progress = recordProgress
                binding.publishPopup.state = PublishProgressPopupView.UploadState.IN_PROGRESS
            }
            WorkInfo.State.SUCCEEDED -> {
                binding.miniPlayerContainer.show()
                binding.publishPopup.state = PublishProgressPopupView.UploadState.DONE
                delay(3000)
                binding.miniPlayerContainer.hide()
            }
            // The container stays visible in the ERROR state. The popup's refresh callback, set in
            // onStartUploadProgressEvent, can enqueue the upload again.
            WorkInfo.State.FAILED -> {
                binding.miniPlayerContainer.show()
                binding.publishPopup.state = PublishProgressPopupView.UploadState.ERROR
            }
            else -> {
                binding.miniPlayerContainer.hide()
                binding.publishPopup.state = PublishProgressPopupView.UploadState.IDLE
            }
        }
    }

    private fun enqueuePublish(info: ClipPublishInfo) {
        // Each call builds a new request with a new id, so a retry is tracked as separate work.
        val request = PublishWorker.createWorkRequest(info)
        WorkManager.getInstance(MainApplication.getInstance())
            .enqueue(request)

        observePublishWork(request.id)
    }

    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and above, asks for POST_NOTIFICATIONS when it is not yet granted. The result
        // comes back through onRequestPermissionsResult.
        requestNotificationPermission()

        RuntimePermissions.requestPostNotification(this) { _: Int, _: Boolean, _: Array<String> -> }
        NaverNoticeManager().requestNaverNotice(this)
        // Paired with unregister in onDestroy.
        EventBusHelper.register(this)

        // Registering the scheme observer here, before handleIntent, lets a scheme from the
        // launching intent be routed.
        sharedViewModel =
            ViewModelHelper.getActivityViewModel(this, SharedViewModel::class.java)
                .also { viewModel ->
                    viewModel.getScheme().observe(
                        this,
                        Observer { schemeUri ->
                            onSchemeReceived(schemeUri)
                        }
                    )
                }

        // AutoDispose ends this subscription at the lifecycle event opposite to the one it was
        // made in, which for onCreate is ON_DESTROY.
        viewModel.getEventSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { event ->
                when (event) {
                    MainEvent.Reset -> {
                        // The asked flag is set as soon as the dialog is shown, whatever the
                        // answer. The dialog cannot be cancelled, so one of the two buttons must
                        // be chosen.
                        AppPreferences.getInstance().isOverallPushAsked = true
                        AlertDialog.Builder(this)
                            .setMessage(R.string.message_ask_overall_push_allow)
                            .setCancelable(false)
                            .setPositiveButton(R.string.marketing_push_dialog_agree) { _, _ ->
                                viewModel.updatePushSetting(true) //동의함
                                // The answer time is formatted with the pattern from resources in
                                // the default locale and embedded in the confirmation message.
                                val date = Date(System.currentTimeMillis())

                                val agreedDate = SimpleDateFormat(
                                    getString(R.string.format_marketing_push_agreed_date),
                                    Locale.getDefault()
                                ).format(date)

                                androidx.appcompat.app.AlertDialog.Builder(this)
                                    .setMessage(
                                        getString(
                                            R.string.format_agreed_marketing_push,
                                            agreedDate
                                        )
                                    )
                                    .setCancelable(false)
                                    .setPositiveButton(
                                        getString(R.string.ok)
                                    ) { _, _ ->
                                        showPushConsentDialog()
                                    }.show()
                            }.setNegativeButton(R.string.marketing_push_dialog_disagree) { _, _ ->
                                viewModel.updatePushSetting(false) //동의안함
                                val date = Date(System.currentTimeMillis())

                                val agreedDate = SimpleDateFormat(
                                    getString(R.string.format_marketing_push_agreed_date),
                                    Locale.getDefault()
                                ).format(date)

                                androidx.appcompat.app.AlertDialog.Builder(this)
                                    .setMessage(
                                        getString(
                                            R.string.format_disagreed_marketing_push,
                                            agreedDate
                                        )
                                    )
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, null)
                                    .show()
                            }.show()
                    }
                    MainEvent.Dismissed -> {
                        showPushConsentDialog()
                    }
                    is MainEvent.ModeChange -> {
                        // The scrim covers the screen in the new theme's colour and is hidden
                        // again 1000 ms later through a main-looper handler.
                        binding.scrim.visibility = View.VISIBLE

                        val colorRes = when (event.mode) {
                            ThemeManager.ThemeMode.DARK_MODE -> R.color.aBlack
                            ThemeManager.ThemeMode.LIGHT_MODE -> R.color.aWhite
                            ThemeManager.ThemeMode.FOLLOW_SYSTEM -> R.color.aGrey
                        }

                        binding.scrim.setBackgroundColor(ContextCompat.getColor(this, colorRes))
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ binding.scrim.visibility = View.GONE }, 1000)
                    }
                    is MainEvent.Message2 -> {
                        // Shows the event's text in the badge.
                        binding.badgeText.visibility = View.VISIBLE
                        binding.badgeText.text = event.text
                    }
                }
            }.`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this)
                )
            ).subscribe()

        // This is the first access to binding, which creates the layout before the view model,
        // observer and sheet behavior are attached.
        binding.setViewModel(viewModel)
        binding.setEventObserver(eventObserver)
        navigator.setBottomSheet(bottomSheetBehavior)

        // The launching intent is handled only after the models, observers and navigator are in
        // place.
        handleIntent(intent)
        showLiveBroadcastAlert()
        showPendingDialog()
        viewModel.askPushConsent()
        observeKeyboardHeight()
        // Sheet callbacks are set after setBottomSheet so that both share the same behavior
        // instance.
        initBottomSheet()
        applyWindowInsets(binding.root)
        checkBackgroundRestriction()
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                1112
            )
        }
    }

    /**
     * newInstance may return null, and then nothing is shown. The first callback turns push on and
     * opens notification settings from its completion. The second opens settings directly and
     * records that they were opened.
     */
    private fun showPushConsentDialog() {
        val dialog = ChannelNotificationSettingDialog.newInstance(
            NotificationManagerCompat.from(baseContext),
            {
                viewModel.updatePushSetting(true) {
                    PermissionHelper.openNotificationSettings(this@MainActivity)
                }
            },
            {
                PermissionHelper.openNotificationSettings(this@MainActivity)
                AppPreferences.getInstance().isNotificationSettingsOpened = true
            }
        )
        dialog?.show(supportFragmentManager, null)
    }

    private fun showPendingDialog() {
        val preferences = AppPreferences.getInstance()
        // Checking == true treats a null preference as false. The flag is then cleared whatever
        // its value, so the notice appears at most once per set.
        if (preferences.showUpdateNotice == true) {
            UpdateNoticeDialog.newInstance().show(supportFragmentManager, null)
        }
        preferences.showUpdateNotice = false
    }

    // 백그라운드 제한 상태를 기록하고, 제한된 경우 안내 다이얼로그를 띄움
    private fun checkBackgroundRestriction() {
        val checker = DeviceRestrictSettings
        val isRestricted = checker.isBackgroundRestricted(this)
        val standbyBucket = checker.getStandbyBucket(this)
        val optimizationState = checker.getPowerSaveStatus(this)
        val firstFlag: Boolean? = optimizationState?.first
        val secondFlag: Boolean? = optimizationState?.second
        RestrictionLogger.logRestrictionState(
            firstFlag,
            secondFlag,
            isRestricted,
            standbyBucket,
            checker.isRestrictedBucket(standbyBucket)
        )
        // The dialog is considered only when isOlderThanMonth holds. It is shown if the first flag
        // is true and the second false, if the app is background-restricted, or if the bucket is a
        // restricted one. For example, first true with second null fails the first test, because
        // null is not false.
        if (checker.isOlderThanMonth()) {
            if ((secondFlag == false && firstFlag == true) ||
                isRestricted == true ||
                checker.isRestrictedBucket(standbyBucket) == true
            ) {
                DeviceRestrictDialog.newInstance().show(supportFragmentManager, null)
            }
        }
    }

    @SuppressLint("AutoDispose") //disposables 로 관리
    private fun showLiveBroadcastAlert() {
        // Does nothing unless an unfinished broadcast exists.
        if (!LiveBroadcaster.hasUnfinishedBroadcast()) return

        AlertDialog.Builder(this).let { builder ->
            val liveNo = LiveBroadcaster.getLiveNo()
            builder.setTitle(R.string.live_broadcasting_alert_title)
            builder.setMessage(R.string.live_broadcasting_alert_message)
            builder.setPositiveButton(R.string.ok) { _, _ ->
                LiveBroadcastActivity.start(
                    this,
                    liveNo
                )
            }
            builder.setNegativeButton(R.string.live_finish) { _, _ ->
                LiveBroadcastActivity.finishBroadcast(
                    this,
                    liveNo
                )
                // The broadcast is stopped locally before the server is told on io, and that call
                // is added to disposables.
                LiveBroadcaster.stopBroadcast()
                disposables.add(LiveBroadcastRepository.finishLive(liveNo)
                    .subscribeOn(Schedulers.io())
                    .subscribe())
            }
            builder.show()
        }
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent is ignored. Every other intent refreshes push notifications, including one
        // whose action matches no branch.
        intent ?: return

        PushNotificationHelper.refresh(this)

        when (intent.action) {
            "com.naver.naveraudio.PROCESS_SCHEME_URI" -> intent.data?.let(this@MainActivity::processSchemeUri)
            "com.naver.naveraudio.PROCESS_AUDIO_CLIP_APP_SCHEME" -> handleAppSchemeIntent(
                intent
            )
            "com.naver.naveraudio.OPEN_PLAYER" -> navigator.expandPlayer()
        }
    }

    private fun handleAppSchemeIntent(intent: Intent) {
        // Same on-air guard as routeScheme.
        if (LiveBroadcaster.isOnAir()) return //방송중에는 동작 하지 않음

        val appScheme =
            intent.getParcelableExtra<AudioClipScheme>("com.naver.naveraudio.APP_SCHEME") ?: return

        // Routed through the shared model like parsed URIs, so both paths reach routeScheme the
        // same way.
        sharedViewModel.setScheme(appScheme)
    }

    private fun showUpdateDialog() {
        val dialog = CheckDialog.Builder()
            .title(ResourceUtils.getString5(R.string.not_supported_current_version))
            .content(ResourceUtils.getString5(R.string.would_you_like_to_update))
            .callback(object : CheckDialog.ActionListener {
                override fun onCancel() {}

                override fun onConfirm() {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        // Opens the store listing for this package. If no app handles market URIs,
                        // ActivityNotFoundException is caught and a toast is shown.
                        data = Uri.parse("market://details?id=${MainApplication.getInstance().packageName}")
                    }
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtils.showToastResource(R.string.the_app_could_not_be_found)
                    }
                }
            })
            .build()
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reached for SINGLE_TOP relaunches from startWithSchemeUri and startWithAppScheme.
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to RuntimePermissions, which made a request of its own in onCreate.
        RuntimePermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // The mini player, push notifications and session are refreshed on every resume, not only
        // on the first.
        viewModel.updateMiniPlayerContent()
        PushNotificationHelper.refresh(this)
        checkSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending playback chains are cancelled here, and the event bus registration from onCreate
        // is undone.
        disposables.dispose()
        EventBusHelper.unregister(this)
    }

    private fun initBottomSheet() {
        // The sheet starts locked.
        bottomSheetBehavior.setLocked(true)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(sheet: View, slideOffset: Float) {
                // The open height is the sheet's content height above peek minus the sheet's y.
                // For example, with height 2000, peek 200, y 1700 and a menu height of 200,
                // currentHeight is 100, so both alphas become 0.5.
                val contentsHeight =
                    sheet.height - bottomSheetBehavior.peekHeight
                val menuContainerHeight =
                    resources.getDimensionPixelOffset(R.dimen.main_gnb_height)
                val sheetY = sheet.y
                val currentHeight = contentsHeight - sheetY
                // Updates are skipped while the sheet sits at or below its collapsed position, and
                // when the menu height is zero, which avoids dividing by zero.
                if (currentHeight > 0 && menuContainerHeight > 0) {
                    viewModel.getSlideOffset().value = currentHeight
                    viewModel.getMiniPlayerAlpha().value = 1 - currentHeight / menuContainerHeight
                    viewModel.getPlayerAlpha().value = currentHeight / menuContainerHeight
                }
            }

            override fun onStateChanged(sheet: View, newState: Int) {
                // Publishes the raw BottomSheetBehavior state constant.
                viewModel.getPlayerSheetState().value = newState
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 관심사 선택
            10 -> {
                // Opens interest selection only when InterestChecker says it is still needed,
                // passing true.
                if (InterestChecker.shouldSelectInterests()) {
                    ManageInterestsActivity.start(this, true)
                }
            }
            250 -> {
                // A result other than OK is ignored. A missing intent or extra yields -1 as the
                // project channel number, and both dialog callbacks do nothing.
                if (resultCode == Activity.RESULT_OK) {
                    val projectChannelNo =
                        data?.getIntExtra("projectChannelNo", -1)
                            ?: -1
                    showProjectChannelDialog(
                        this.supportFragmentManager,
                        projectChannelNo,
                        {
                        },
                        {}
                    )
                }
            }
        }
    }

    /**
     * The click goes straight to routeScheme, skipping the shared model used by intents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAleartBarEvent(event: AlertBarEvent) {
        showAnimatedLink {
            routeScheme(event.scheme)
        }
    }

    /**
     * Enqueues the upload and points the popup's refresh callback at the same publish info, so a
     * retry re-enqueues identical data.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStartUploadProgressEvent(event: PublishInfoEvent) {
        enqueuePublish(event.publishInfo)
        binding.publishPopup.setRefreshCallback {
            enqueuePublish(event.publishInfo)
        }
    }

    override fun onBackPressed() {
        // Ignored once destroyed. Otherwise the event observer gets the first chance, and when it
        // reports the back press handled, the default handling is skipped.
        if (isDestroyed) return

        binding.eventObserver?.takeIf { it.handleBackPress() }?.run { return }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true when the event observer handles the key. Otherwise the default handling
        // decides.
        if (isDestroyed) return false

        binding.eventObserver?.takeIf { it.handleKeyEvent(keyCode, event) }?.run { return true }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Falls back to a completed Completable when there is no current item, or when
     * startPlaybackPlayListItem returns null for the item converted from position 0.
     */
    private fun startCurrentPlaybackItem(): CompletableSource {
        PlayList.currentItem?.let { item ->
            startPlaybackPlayListItem(item.toMedia(0L))?.let { return it }
        }
        return Completable.complete()
    }
}
