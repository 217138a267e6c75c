/*
 * Hosts a live-audio player screen. Three fragment-scoped view models share one factory keyed by
 * the live number, and the fragment also uses activity-scoped ones and a parent-scoped playback
 * view model. It turns their LiveData and Rx emissions into view changes. Keyboard height events
 * set likedLiveData, which fades the header and count groups. initLiveData decides whether the
 * overlay controls are shown on several paths. The binding exists only between onCreateView and
 * onDestroyView, and the chat view model is started in onStart and stopped in onStop.
 */
package live.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding2.FragmentLivePlayerBinding
import app.event.ChatLayoutEvent
import app.ext.addDisposable
import app.ext.appear
import app.ext.disappear
import app.image.EasingCurves
import app.image.KeyboardHeightChangedEvent
import app.live2.LiveChannelSheet
import app.main.ContentKind
import app.main.MainViewModel as MainEventViewModel
import app.menudialog.SnackBarFactory
import app.notice.DeviceRestrictNoticeDialog
import app.playback3.LivePlaybackManager
import app.playback3.alertMobileDataUsage
import app.tracking.Tracker
import app.util2.DeviceUtils
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.ui.main.MainViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.max
import garletra.GarleTraFragment
import live.viewmodel.LiveChannelViewModel
import live.viewmodel.LiveChatViewModel
import live.viewmodel.LiveViewModelFactory
import live.viewmodel.SealedResult
import playback.log.Logger2 as Logger
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import player2.AudioPlayerManager
import player2.BaseFragment
import player2.MediaPlayerViewModel
import player2.ViewAction

class LivePlayerFragment : BaseFragment() {

    /**
     * LIVE_NO is the argument key read back by the lazy factory, and CHILD_TAG marks the child
     * player fragment so showPlayerFragment adds it at most once.
     */
    companion object Factory {
        private const val TAG = "LivePlayerFragment"
        private const val CHILD_TAG = "LivePlayerFragment.child"
        private const val LIVE_NO = "LIVE_NO"
        private const val ACE_SCREEN = "live_player_v3"
        private const val MAX_CHAT_LENGTH = 200
        private const val FADE_DURATION = 150L

        fun newInstance(liveNo: Int) = LivePlayerFragment().apply {
            arguments = Bundle().apply { putInt(LIVE_NO, liveNo) }
        }
    }

    /**
     * Built lazily on first view-model access. Only a null arguments bundle falls back to
     * LivePlaybackManager.channelNo; a bundle without LIVE_NO makes Bundle.getInt return 0.
     */
    private val viewModelFactory: LiveViewModelFactory by lazy {
        LiveViewModelFactory(
            arguments?.getInt(LIVE_NO) ?: LivePlaybackManager.channelNo
        )
    }

    private var _binding: FragmentLivePlayerBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView nulls the backing field.
     */
    private val binding get() = _binding!!

    private val eventViewModel: MainEventViewModel by activityViewModels()
    /**
     * The channel, live-room and chat view models get the same factory instance, so all three are
     * built for the same live number.
     */
    private val channelViewModel: LiveChannelViewModel by viewModels { viewModelFactory }
    private val liveRoomViewModel: LivePlayerViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the parent fragment, so requireParentFragment throws if this fragment is not
     * nested in another fragment.
     */
    private val playbackViewModel: MediaPlayerViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val chatViewModel: LiveChatViewModel by viewModels { viewModelFactory }
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Reading this creates liveRoomViewModel and the factory if they do not exist yet.
     */
    fun getLiveNo(): Int = liveRoomViewModel.liveNo

    /**
     * Skips the transaction when a fragment tagged CHILD_TAG already exists, so repeated
     * long-clicks or DismissEvents add only one. The replace goes through the parent manager's
     * player_container, and commitAllowingStateLoss keeps it from throwing after state has been
     * saved.
     */
    private fun showPlayerFragment() {
        if (parentFragmentManager.findFragmentByTag(CHILD_TAG) != null) return
        val live = GarleTraFragment.newInstance(
            liveRoomViewModel.liveNo,
            false,
            ACE_SCREEN,
        )
        parentFragmentManager.beginTransaction()
            .replace(R.id.player_container, live, CHILD_TAG)
            .commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Logger.tag(TAG).debug("onCreateView")
        // The layout is inflated without a parent, so binding.root has no ancestors and the
        // rootView returned below is the root itself.
        _binding = FragmentLivePlayerBinding.inflate(inflater)
        binding.setChatModel(liveRoomViewModel)
        // aceScreen and pageName are set here, next to the binding assignments, before any
        // emissions are observed.
        chatViewModel.aceScreen = ACE_SCREEN
        binding.setLiveInfo(chatViewModel)
        channelViewModel.pageName = ACE_SCREEN
        binding.setPlayerControl(channelViewModel)
        // Binding expressions observe LiveData only while the view lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root.rootView
    }

    override fun onDestroyView() {
        // Cleared before the binding is cleared, so the eventSubject subscription in onViewCreated
        // cannot reach a null binding.
        disposables.clear()
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so tracking points at this screen again after the user returns
        // from another one.
        EventTracker.updateSite(ACE_SCREEN)
    }

    override fun onStart() {
        super.onStart()
        chatViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        chatViewModel.stop()
    }


    /**
     * Events with an unchanged height are dropped. For example, old 0 and new 840 marks the
     * keyboard visible, sets likedLiveData true, which fades out the top groups, sizes the divider
     * to 840 and tracks "open_keyboard". A negative newHeight is clamped to a 0 divider height.
     */
    private fun onKeyboardHeightChanged(it: KeyboardHeightChangedEvent) {
        if (it.oldHeight == it.newHeight) return
        val isVisible = it.newHeight > 0
        liveRoomViewModel.likedLiveData.value = isVisible
        chatViewModel.setKeyboardVisible(isVisible)
        binding.chatInput.setCursorVisible(isVisible)
        binding.divider.updateLayoutParams {
            height = max(0, it.newHeight)
        }
        EventTracker.trackEventChecked(
            ACE_SCREEN,
            "chat",
            if (isVisible) "open_keyboard" else "close_keyboard",
        )
    }

    /**
     * Both the chat view model's toastEvent and the channel view model's toastEvents reach Tracker
     * through this wrapper.
     */
    private fun postLayoutEvent(toast: SnackBarFactory.SnackBarLayout) {
        Tracker.track(ChatLayoutEvent(toast))
    }

    /**
     * The day label is today, tomorrow or a month/day string, compared with LocalDate.now in the
     * default zone. The hour picks pm at 12 or later, so 12:30 gives pm and 0:15 gives am. If the
     * built text equals what countText already shows, that existing CharSequence is returned and
     * its span is reused. Otherwise a new span colors the first occurrence of liveString.
     */
    private fun formatReservedTime(reservedStartTime: DateTime): CharSequence {
        val today = LocalDate.now()
        val day = reservedStartTime.toLocalDate()
        val dayOfMonth = when {
            day == today -> resources.getString(R.string.today)
            day == today.plusDays(1) -> resources.getString(R.string.tomorrow)
            else -> resources.getString(
                R.string.format_live_scheduled_date,
                day.monthOfYear,
                day.dayOfMonth,
            )
        }
        val amPm = if (reservedStartTime.hourOfDay >= 12) R.string.pm else R.string.am
        val liveString = resources.getString(R.string.live_reserved_live_word)
        val time = resources.getString(
            R.string.live_reserved_format,
            dayOfMonth,
            resources.getString(amPm),
            DateTimeFormat.forPattern(resources.getString(R.string.live_reserved_time)).print(
                reservedStartTime
            ),
            liveString,
            resources.getString(R.string.live_reserved_postfix),
        )
        return if (binding.countText.text.toString() == time) {
            binding.countText.text
        } else {
            SpannableString(time).apply {
                setSpan(
                    ForegroundColorSpan(ResourceUtils.getColorValue(R.color.sky)),
                    time.indexOf(liveString),
                    time.indexOf(liveString) + liveString.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
        }
    }

    @SuppressLint("AutoDispose")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.tag(TAG).debug("onViewCreated")
        binding.shareIcon.isVisible = false
        // The long-press that opens the child player is registered only on non-tablet devices.
        if (!DeviceUtils.isTablet()) {
            binding.marqueeTitle.setOnLongClickListener {
                showPlayerFragment()
                true
            }
        }
        binding.likeIcon.setOnClickListener {
            playbackViewModel.onPreviousClick()
        }

        // A sleep timer flag that is true when the view is created is reset. postValue delivers
        // the reset later on the main thread.
        if (playbackViewModel.sleepTimerActiveLiveData.value == true) {
            playbackViewModel.sleepTimerActiveLiveData.postValue(false)
        }

        // True means the keyboard is open, as set by onKeyboardHeightChanged, and hides both
        // groups.
        liveRoomViewModel.likedLiveData.observe(viewLifecycleOwner) { like ->
            if (like) {
                binding.groupTop.disappear(FADE_DURATION, EasingCurves.defaultEasing)
                binding.groupCount.disappear(FADE_DURATION, EasingCurves.defaultEasing)
            } else {
                binding.groupTop.appear(FADE_DURATION, EasingCurves.defaultEasing)
                // groupCount reappears only while initLiveData is true. groupTop always
                // reappears.
                if (liveRoomViewModel.initLiveData.value == true) {
                    binding.groupCount.appear(FADE_DURATION, EasingCurves.defaultEasing)
                }
            }
        }

        // DismissEvent reuses the CHILD_TAG guard. ExpandToggled swaps the title and the notice
        // content. LiveSelected opens the channel sheet in the child manager. StateChanged
        // forwards the playback state to the overlay. Other events are ignored.
        liveRoomViewModel.eventLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is PlayerEvent.DismissEvent -> showPlayerFragment()
                is PlayerEvent.ExpandToggled -> {
                    if (it.isExpanded) {
                        binding.title.disappear(
                            FADE_DURATION,
                            EasingCurves.defaultEasing,
                        )
                        binding.groupNoticeContent.appear(FADE_DURATION, EasingCurves.defaultEasing)
                    } else {
                        binding.title.appear(FADE_DURATION, EasingCurves.defaultEasing)
                        binding.groupNoticeContent.disappear(FADE_DURATION, EasingCurves.defaultEasing)
                    }
                }

                is PlayerEvent.LiveSelected -> LiveChannelSheet.show(
                    it.liveNo,
                    childFragmentManager,
                )

                is PlayerEvent.StateChanged -> binding.overlayControls.updatePlaybackState(it.state)
                is PlayerEvent.ConfirmEvent -> {
                    // With no host activity the mobile-data dialog is not shown, and onConfirmed
                    // never runs.
                    activity?.let { host ->
                        alertMobileDataUsage(host, onAllowAction = { it.onConfirmed?.invoke() })
                    }
                }

                else -> Unit
            }
        }

        // countText changes only when reservedStartTime is non-null, otherwise it keeps its
        // previous text. The loading animation plays and shows only for STARTED and is cancelled
        // and hidden for every other status.
        liveRoomViewModel.contentLiveData.observe(viewLifecycleOwner) {
            it.reservedStartTime?.let {
                binding.countText.text = formatReservedTime(it)
            }
            if (it.status != LiveStatus.STARTED) {
                binding.loadingAnimation.cancelAnimation()
                binding.loadingAnimation.visibility = View.GONE
            } else {
                binding.loadingAnimation.playAnimation()
                binding.loadingAnimation.visibility = View.VISIBLE
            }
        }

        eventViewModel.contentKind.observe(viewLifecycleOwner) {
            if (it == ContentKind.LIVE) {
                // Muting, resetting the main player and opening this live run only when this live
                // is not already playing, so switching back to LIVE does not restart a stream that
                // is running.
                if (!liveRoomViewModel.isPlayingThisLive()) {
                    AudioPlayerManager.setMuted(true)
                    mainViewModel.resetPlayer()
                    liveRoomViewModel.openLivePlayer()
                }

                // Strict comparison with false, so a null initLiveData does not show the controls.
                // The checks in the sealedResult observer and the eventSubject subscription use
                // != true, so there null counts as false.
                if (liveRoomViewModel.initLiveData.value == false) {
                    binding.overlayControls.showOverlay()
                }
            }
        }

        // tabRequest emits keyboard height events, and they take the same path as any other
        // keyboard change.
        eventViewModel.tabRequest.observe(viewLifecycleOwner) {
            onKeyboardHeightChanged(it)
        }

        chatViewModel.toastEvent.observe(viewLifecycleOwner) {
            postLayoutEvent(it)
        }

        chatViewModel.fadeEdges.observe(viewLifecycleOwner) { fadeEdges ->
            fadeEdges ?: return@observe
            binding.fadingEdge.setFadeEdges(
                fadeEdges.fadeTop,
                fadeEdges.fadeLeft,
                fadeEdges.fadeBottom,
                fadeEdges.fadeRight,
            )
        }

        // Position 0 is used as the latest message, reached either smoothly or at once depending
        // on the emitted flag.
        chatViewModel.scrollToLatest.observe(viewLifecycleOwner) { smooth ->
            if (smooth) {
                binding.chatList.smoothScrollToPosition(0)
            } else {
                binding.chatList.scrollToPosition(0)
            }
        }

        chatViewModel.inputText.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Only text over 200 characters is rewritten. It is trimmed and runs of whitespace
            // become one space. For example, 205 characters with ten doubled spaces shrink to 195
            // and are written back without an alert. Each write-back re-triggers this observer,
            // but the new value is at most 200 characters, so it stops at this check.
            if (it.length > MAX_CHAT_LENGTH) {
                val inputText = it.trim().replace("\\s+".toRegex(), " ")
                if (inputText.length > MAX_CHAT_LENGTH) {
                    chatViewModel.inputText.value = inputText.subSequence(
                        0,
                        MAX_CHAT_LENGTH,
                    )
                    // Checked first so requireContext cannot throw once the fragment is detached.
                    context ?: return@observe
                    AlertDialog.Builder(requireContext()).run {
                        setTitle(
                            getString(
                                R.string.live_max_text_alert_message,
                                MAX_CHAT_LENGTH,
                            ),
                        )
                        setPositiveButton(R.string.ok) { _, _ -> }
                        show()
                    }
                } else {
                    chatViewModel.inputText.value = inputText
                }
            }
        }
        // An Empty result shows the overlay only when neither the keyboard flag nor initLiveData
        // is true. A null value counts as not true.
        chatViewModel.sealedResult.observe(viewLifecycleOwner) { it ->
            if (it is SealedResult.Empty) {
                if (liveRoomViewModel.likedLiveData.value != true &&
                    liveRoomViewModel.initLiveData.value != true
                ) {
                    binding.overlayControls.showOverlay()
                }
            }
        }

        channelViewModel.notificationToggle.observe(viewLifecycleOwner) {
            if (it) {
                (view.context as? FragmentActivity)?.run {
                    DeviceRestrictNoticeDialog.newInstance().show(supportFragmentManager, null)
                }
            }
        }

        channelViewModel.toastEvents.observe(viewLifecycleOwner) {
            postLayoutEvent(it)
        }

        // Lets elapsedText scroll text that overflows its bounds.
        binding.elapsedText.movementMethod = ScrollingMovementMethod()

        // The player's readiness is posted as the sleep timer flag before playback is toggled.
        binding.overlayControls.setOnTogglePlayClick {
            playbackViewModel.sleepTimerActiveLiveData.postValue(AudioPlayerManager.isReady)
            liveRoomViewModel.togglePlayback()
        }

        // Results are delivered on the main thread. The subscription is kept in disposables so
        // onDestroyView disposes it before the binding is nulled. A PlayAction shows the overlay
        // unless initLiveData is true.
        disposables.addDisposable(
            playbackViewModel.eventSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it is ViewAction.PlayAction && liveRoomViewModel.initLiveData.value != true) {
                    binding.overlayControls.showOverlay()
                }
            }
        )
    }
}
