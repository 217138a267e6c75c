/*
 * Drives the clip player screen: it binds several view models into a data-bound layout, listens to
 * their LiveData and Rx event streams, and turns each event into view changes, child-fragment
 * transactions, activity launches or snackbars. User input from the control bar and the progress
 * bar goes back to playerViewModel, mediaViewModel and AudioPlayerManager. The binding exists only
 * between onCreateView and onDestroyView. Rx subscriptions are collected in disposables during
 * onViewCreated and cleared before the binding is dropped, while LiveData observers are tied to
 * viewLifecycleOwner. The NORMAL or SETTING view mode decides whether contentsFragment sits in
 * overlayFrame, and whether it is attached also steers back and volume key handling.
 */
package player4

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding2.ClipPlayerBinding
import app.util.format.getPlayerTimeFormat
import app.ext.addDisposable
import app.ext.hide
import app.ext.scaleTo
import app.ext.show
import app.timing.SkipInterval
import app.playback3.AbLoopRange
import app.playback3.PlaybackSettings
import app.share.AudioAnalyzer
import app.util2.DeviceUtils
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import app.binding3.ImageBindings2
import app.menudialog.SnackBarFactory
import app.audio.ui.EdgeToEdgeActivity
import app.dialog.OptionsBottomSheet
import app.episode3.ClipMoreSheet
import app.main.ContentKind
import app.main.MainViewModel
import app.chapter2.DalvaRixPreviewFragment
import app.ui.speed.ContentsFragment
import app.drivemode.DriveModeFragment
import dialog.DriveModeAlertDialog
import dialog.LoopCancelDialog
import dalvarix.DalvaRixFragment
import player2.BaseFragment
import player2.MediaPlayerViewModel
import player2.SettingControllerViewModel
import player2.AudioPlayerManager
import player2.PlayerStateAction
import player2.ViewAction
import player.viewmodel.PlaybackViewModel
import playlist3.RepeatMode
import rx.scheduler.MainThreadScheduler
import playback.log.Logger2
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.screen.bookmark.clip.BookmarkMemoActivity
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.playback.settings.SleepTimerSettings
import com.naver.naveraudio.player.MediaPlayerProgressBar
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.ui.playlist.DriveModePlayListActivity as PlayListActivity
import com.naver.playback.PlaybackState

/**
 * Rebuilt from createInstance with no arguments, so everything the screen shows comes from the
 * view models and singletons, not from fragment arguments.
 */
class PlayerFragment : BaseFragment() {

    /**
     * Non-null only while a view exists; every binding!! below assumes it is called between
     * onCreateView and onDestroyView, and delayed callbacks go through withBinding instead.
     */
    private var binding: ClipPlayerBinding? = null
    private val playerViewModel: ClipPlayerViewModel by viewModels { ClipPlayerViewModel.Factory() }
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this
     * instance; requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel: MediaPlayerViewModel by viewModels({ requireParentFragment() })
    private val playerControlViewModel: SettingControllerViewModel by viewModels()
    /**
     * Activity-scoped, shared with the activity and with any other fragment of it that asks for
     * PlaybackViewModel.
     */
    private val mediaViewModel: PlaybackViewModel by activityViewModels()
    private val settingsViewModel: MainViewModel by activityViewModels()
    /**
     * One lazily made instance is reused for every add and remove, so its isAdded flag serves as
     * the check for SETTING mode in the back, volume and play-tap paths.
     */
    private val contentsFragment by lazy { ContentsFragment.newInstance() }
    private val settingsHolder by lazy { DalvaRixPreviewFragment.newInstance() }

    /**
     * When the contents overlay is attached, back asks for NORMAL mode (which removes the overlay)
     * and reports the press as handled; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (contentsFragment.isAdded) {
            playerViewModel.viewMode.postValue(ClipPlayerViewModel.ViewMode.NORMAL)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * The volume always changes; the returned value is just whether the contents overlay is
     * attached.
     */
    override fun onVolumeDown(): Boolean {
        playerControlViewModel.decreaseVolume()
        return contentsFragment.isAdded
    }

    override fun onVolumeUp(): Boolean {
        playerControlViewModel.increaseVolume()
        return contentsFragment.isAdded
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment manager attaches the returned root.
        binding = ClipPlayerBinding.inflate(inflater)
        binding?.let {
            it.mediaState = playerViewModel
            // Needed so LiveData used inside the layout's binding expressions updates the views.
            it.lifecycleOwner = viewLifecycleOwner

            it.clipInfo = playerControlViewModel
            it.playbackState = mediaViewModel
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super and before binding is nulled, so no Rx callback can reach binding!!
        // after the view is gone.
        disposables.clear()
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("AutoDispose")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let {
            applyThumbnailScale()

            // Bottom padding follows the navigation bar only while it is visible, e.g. a 48px bar
            // gives 48 bottom padding, a hidden bar gives 0; the insets are returned unconsumed so
            // child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(it.rootLayout) { v, insets ->
                val navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navigationVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    if (!navigationVisible) 0 else navigation.bottom
                )
                insets
            }
            it.shadowImage.setOnClickListener { sharedViewModel.onPlayClick() }

            settingsViewModel.pendingContentKind.observe(viewLifecycleOwner) {
                onDisplayModeSwitched(it)
            }
            playerViewModel.scrollToBottomEvents.observe(viewLifecycleOwner) {
                onRefreshRequested()
            }
            playerViewModel.reloadEvents.observe(viewLifecycleOwner) {
                onRetryRequested()
            }
            playerViewModel.playbackState.observe(viewLifecycleOwner) {
                // Null states are skipped, so the controls keep showing the last non-null state.
                updateOnPlaybackState(it ?: return@observe)
            }
            playerViewModel.bookmarks.observe(viewLifecycleOwner) {
                // A null list becomes empty and null entries are dropped, so markers are rebuilt
                // only from real bookmarks.
                updateBookmarkMarkers(it.orEmpty().filterNotNull())
            }
            playerViewModel.viewMode.observe(viewLifecycleOwner) {
                applyScreenMode(it)
            }
            playerViewModel.uiEvents.observe(viewLifecycleOwner) {
                handleEvent(it)
            }

            // observeOn moves delivery to the main thread before touching views; only
            // PlayerStateProgress events produce a snackbar, all others are ignored.
            disposables.addDisposable(
                playerControlViewModel.eventSubject.observeOn(MainThreadScheduler.mainScheduler).subscribe {
                    when(it) {
                        is PlayerStateAction.PlayerStateProgress ->
                            showToastMessage(it.value)
                        else -> {}
                    }
                }
            )
            // Changed events may open LoopCancelDialog (see showAgreementDialog), and Message2
            // events show a snackbar with the given string resource.
            disposables.addDisposable(
                mediaViewModel.eventSubject.observeOn(MainThreadScheduler.mainScheduler).subscribe {
                    when(it) {
                        is PlaybackViewModel.RepeatEvent.Changed ->
                            showAgreementDialog(it.repeatState)
                        is PlaybackViewModel.RepeatEvent.Message2 ->
                            showToastMessage(it.resId)
                        else -> {}
                    }
                }
            )
            // Loop start and end positions from mediaViewModel are forwarded to the progress bar's
            // repeat start and end markers.
            mediaViewModel.loopStartPosition.observe(viewLifecycleOwner) {
                applyProgressTotal(it)
            }
            mediaViewModel.loopEndPosition.observe(viewLifecycleOwner) {
                applyProgressPosition(it)
            }
            playerControlViewModel.backwardItem.observe(viewLifecycleOwner) {
                applyJumpBackwardTime(it)
            }
            playerControlViewModel.forwardItem.observe(viewLifecycleOwner) {
                applyJumpForwardTime(it)
            }
            sharedViewModel.remainingTimeLiveData.observe(viewLifecycleOwner) {
                showSleepTimer(it)
            }

            // All handling happens in doOnNext and subscribe() only starts the stream; each branch
            // touches binding!!, which is safe here because disposables is cleared in
            // onDestroyView.
            disposables.addDisposable(
                sharedViewModel.eventSubject.observeOn(MainThreadScheduler.mainScheduler).doOnNext {
                    // A content click drops any repeat range and detailed seeking on the progress
                    // bar and restores the normal layout in the same pass.
                    if (it is ViewAction.ContentClickAction) {
                        binding!!.progressBar.clearRepeat()
                        binding!!.progressBar.exitDetailedMode()
                        switchToNormalUi()
                    } else if (it is ViewAction.ItemClickAction) {
                        // The view model returns true when the episode was taken, and only then
                        // does the screen go back to NORMAL mode.
                        if (playerViewModel.selectEpisode(it.item)) {
                            playerViewModel.viewMode.postValue(ClipPlayerViewModel.ViewMode.NORMAL)
                        }
                    } else if (it is ViewAction.PreviousAction) {
                        // PreviousAction moves the bar forward by rightJumpOption seconds with the
                        // forward overlay message; NextAction below moves it backward by
                        // leftJumpOption seconds with the backward message.
                        val leftJump = PlaybackSettings.getInstance().rightJumpOption.seconds
                        binding!!.progressBar.jumpForward(leftJump)
                        binding!!.overlayController.showJumpForwardMessage(getString(R.string.format_sec, leftJump))
                    } else if (it is ViewAction.NextAction) {
                        val leftJump = PlaybackSettings.getInstance().leftJumpOption.seconds
                        binding!!.progressBar.jumpBackward(leftJump)
                        binding!!.overlayController.showJumpBackwardMessage(getString(R.string.format_sec, leftJump))
                    } else if (it is ViewAction.PlayAction) {
                        // With the overlay open, a play tap closes it instead, and the two cases
                        // are tracked under different labels.
                        if (contentsFragment.isAdded) {
                            playerViewModel.viewMode.postValue(ClipPlayerViewModel.ViewMode.NORMAL)
                            EventTracker.trackEventChecked("player_v3", "playerview", "blank_tap")
                        } else {
                            EventTracker.trackEventChecked("player_v3", "playerview", "on_tap")
                        }
                    }
                }.subscribe()
            )

            sharedViewModel.repeatModeLiveData.observe(viewLifecycleOwner) {
                updatePlaylistIcon(it)
            }

            binding!!.playControllerBar.setOnTogglePlayClick {
                playerViewModel.togglePlay()
            }
            // The progress bar is moved locally by leftJumpOption seconds first, then the view
            // model is told to skip back; the forward button mirrors this with rightJumpOption.
            binding!!.playControllerBar.setOnJumpBackwardClick {
                val leftJump = PlaybackSettings.getInstance().leftJumpOption.seconds
                binding!!.progressBar.jumpBackward(leftJump)
                playerViewModel.skipPrevious()
            }
            binding!!.playControllerBar.setOnJumpForwardClick {
                val leftJump = PlaybackSettings.getInstance().rightJumpOption.seconds
                binding!!.progressBar.jumpForward(leftJump)
                playerViewModel.skipNext()
            }
            // The listener keeps the last reported seek position between callbacks, so the actual
            // seek is made once at the end of the drag and not on every move.
            binding!!.progressBar.setProgressChangeListener(object : MediaPlayerProgressBar.ProgressChangeListener {
                private var position: Long = 0
                private var fromUser: Boolean = false

                override fun onSeekPosition(seekPosition: Long, seekFromUser: Boolean) {
                    position = seekPosition
                    fromUser = seekFromUser
                }

                override fun onSeekStart() {
                    // -1 marks "no position yet": a touch that starts and ends without
                    // onSeekPosition leaves it at -1, and onSeekEnd then does not seek. The
                    // overlay is dimmed to half opacity while dragging.
                    position = -1
                    binding!!.overlayFrame.alpha = 0.5F
                }

                override fun onSeekEnd() {
                    // Seeks only to a position reported after this drag began, passing on whether
                    // the user caused it; the overlay goes back to full opacity either way.
                    if (position >= 0) {
                        AudioPlayerManager.seekTo(position, fromUser)
                    }
                    binding!!.overlayFrame.alpha = 1.0F
                }
            })
            // If playback is still before the new loop start it jumps to that start, e.g. position
            // 10000 with the marker at 30000 seeks to 30000, while position 40000 stays where it
            // is; the start is then stored in mediaViewModel.
            binding!!.progressBar.setOnRepeatStartMarkerLocate {
                Logger2.log("start $it")
                if (AudioPlayerManager.getPosition() < it) {
                    AudioPlayerManager.seekTo(it, true)
                }
                mediaViewModel.pinRepeatStart(it, false)
            }
            binding!!.progressBar.setOnRepeatEndMarkerLocate {
                Logger2.log("end $it")
                mediaViewModel.setLoopEnd(it)
            }
            // Detailed seeking swaps the whole screen into the stripped-down layout and restores
            // it when seeking ends.
            binding!!.progressBar.setOnDetailedSeekingStart {
                switchToDetailUi()
            }
            binding!!.progressBar.setOnDetailedSeekingEnd {
                switchToNormalUi()
            }
        }
    }

    /**
     * The content kind is not read; any switch just returns the screen to NORMAL mode.
     */
    private fun onDisplayModeSwitched(contentKind: ContentKind) {
        playerViewModel.viewMode.postValue(ClipPlayerViewModel.ViewMode.NORMAL)
    }

    private fun onRefreshRequested() {
        sharedViewModel.onPlayClick()
    }

    private fun onRetryRequested() {
        sharedViewModel.onPauseClick()
    }

    /**
     * Dispatches one-shot UI events from playerViewModel; each event type leads to exactly one
     * branch, and Cancelled is matched by equality rather than by type.
     */
    private fun handleEvent(event: PlaybackState2) {
        if (event is PlaybackState2.Progress) {
            (activity as? MainActivity)?.routeScheme(ChannelScheme(event.progress))
        } else if (event is PlaybackState2.Bookmarked) {
            // The marker is added right away so the progress bar shows the new bookmark without
            // waiting for the bookmarks list to refresh.
            binding!!.progressBar.addMarkerPosition(event.position)
            showBookmarkSnackbar(event.bookmark)
        } else if (event is PlaybackState2.Stopped) {
            EventTracker.trackEventChecked("player_v3", "playerview", "comment")
            ExpandStyleActivity.start(requireActivity(), ExpandStyleActivity.FragmentType.COMMENT)
        } else if (event is PlaybackState2.Retrying) {
            EventTracker.trackEventChecked("player_v3", "playerview", "sleeptimer")
            activity?.startActivity(Intent(requireActivity(), SleepTimerSettings::class.java))
        } else if (event is PlaybackState2.Failed) {
            PlayListActivity.start(requireActivity())
            EventTracker.trackEventChecked("player_v3", "playerview", "playlist_on")
        } else if (event is PlaybackState2.Finished) {
            showDriveMode()
        } else if (event is PlaybackState2.Paused) {
            // A null hasChapters value counts as false, so DalvaRixFragment opens only when
            // chapters are known to exist.
            if (playerViewModel.hasChapters.value == true) {
                showDalvaRix()
            }
        } else if (event is PlaybackState2.Message2) {
            showToastMessage(event.stringRes)
        } else if (event is PlaybackState2.Completed) {
            shareCurrentSong()
        } else if (event is PlaybackState2.Action) {
            // The sheet runs event.callback only when the unsubscribe item is chosen; a null
            // callback makes that item do nothing.
            OptionsBottomSheet().apply {
                setTitle(R.string.cancel_your_subscription)
                setCancelButton(R.string.close) { }
                setItem(R.string.unsubscribe) { event.callback?.invoke() }
            }.show(childFragmentManager, "unsubscribe")
        } else if (event == PlaybackState2.Cancelled) {
            // Nothing happens if the fragment is detached from its activity.
            val context = activity ?: return
            // The thumbnail stays tinted while the Lottie animation plays; when that ends, the
            // Lottie view fades from alpha 1 to 0 over 200 ms, and only then is the tint cleared
            // and the view set to GONE.
            binding!!.thumbnailImage.setColorFilter(ContextCompat.getColor(context, R.color.aBlack3))
            binding!!.lottieView.apply {
                visibility = View.VISIBLE
                alpha = 1F
                playAnimation()
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Removed on first end so later playAnimation calls on the same view do
                        // not pile up listeners and run the fade several times.
                        removeAnimatorListener(this)
                        // withBinding is used because the animation can end after onDestroyView;
                        // with no binding the fade is skipped.
                        withBinding {
                            ObjectAnimator.ofFloat(it.lottieView, "alpha", 1F, 0F).apply {
                                duration = 200
                                interpolator = AccelerateDecelerateInterpolator()
                                addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        it.thumbnailImage.clearColorFilter()
                                        it.lottieView.visibility = View.GONE
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                    }

                                    override fun onAnimationStart(animation: Animator) {
                                    }
                                })
                                start()
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        } else if (event is PlaybackState2.EpisodeDialog) {
            EventTracker.trackEventChecked("player_v3", "playerview", "clip_more_btn")
            // A changed index from the sheet is turned into a channel deep link that the hosting
            // EdgeToEdgeActivity handles; nothing happens if the activity is another type.
            ClipMoreSheet.create(event.dialogEpisode) {
                indexChanged = {
                    (activity as? EdgeToEdgeActivity)?.handleDeepLink(ChannelScheme(it).toUri())
                }
                screen = "player_v3"
            }.show(parentFragmentManager, null)
        }
    }

    /**
     * The control bar gets every state, but only PLAYING (hide prev and next, thumbnail at full
     * scale) and PAUSED or STOPPED (show them, thumbnail at 0.8) change the layout; other states
     * leave it as it is.
     */
    private fun updateOnPlaybackState(state: PlaybackState) {
        Logger2.log("playback state changed")
        binding!!.playControllerBar.updatePlaybackState(state)
        when (state) {
            PlaybackState.PLAYING -> {
                binding!!.nextButton.visibility = View.GONE
                binding!!.prevButton.visibility = View.GONE
                binding!!.thumbnailContainer.scaleTo(1F, OvershootInterpolator())
            }
            PlaybackState.PAUSED, PlaybackState.STOPPED -> {
                binding!!.nextButton.visibility = View.VISIBLE
                binding!!.prevButton.visibility = View.VISIBLE
                binding!!.thumbnailContainer.scaleTo(0.8F, OvershootInterpolator())
            }
            else -> {}
        }
    }

    private fun updateBookmarkMarkers(bookmarks: List<Bookmark>) {
        // Replaces all markers with the bookmark times converted to Long, so markers removed from
        // the list disappear too.
        binding!!.progressBar.setMarkerPositions(bookmarks.map { it.bookmarkTimeMs.toLong() })
    }

    /**
     * NORMAL detaches contentsFragment, locks marker dragging and clears the dim background;
     * SETTING does the reverse. A null mode changes nothing.
     */
    private fun applyScreenMode(mode: ClipPlayerViewModel.ViewMode?) {
        when (mode) {
            ClipPlayerViewModel.ViewMode.NORMAL -> {
                binding!!.thumbnailImage.visibility = View.VISIBLE
                binding!!.timeText.visibility =
                    if (playerViewModel.hasChapters.value == true) View.VISIBLE else View.GONE
                // Prev and next reappear here only while the player is not ready; otherwise
                // updateOnPlaybackState controls them.
                if (!AudioPlayerManager.isReady) {
                    binding!!.nextButton.visibility = View.VISIBLE
                    binding!!.prevButton.visibility = View.VISIBLE
                }
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state, at the cost that the change may be missing after a restore.
                childFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(contentsFragment)
                    .commitAllowingStateLoss()
                binding!!.bottomMenu.controllerSelected = false
                binding!!.progressBar.setMarkerMoveEnabled(false)
                val context = binding!!.rootLayout.context
                binding!!.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

                // On narrow screens the control group is shown again and the share button hidden,
                // reversing what SETTING mode does.
                if (DeviceUtils.isNarrowScreen(requireContext())) {
                    binding!!.controlGroup.visibility = View.VISIBLE
                    binding!!.shareButton.visibility = View.GONE
                }
            }
            ClipPlayerViewModel.ViewMode.SETTING -> {
                binding!!.thumbnailImage.visibility = View.GONE
                binding!!.timeText.visibility = View.GONE
                binding!!.nextButton.visibility = View.GONE
                binding!!.prevButton.visibility = View.GONE
                // The visibility changes above always run, but if the overlay is already attached
                // the rest is skipped, so the fragment is never added twice; the background and
                // marker settings then stay as they were.
                if (contentsFragment.isAdded) return
                childFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(binding!!.overlayFrame.id, contentsFragment)
                    .commitAllowingStateLoss()

                val context = binding!!.rootLayout.context
                binding!!.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.aBlack3))
                binding!!.bottomMenu.controllerSelected = true
                binding!!.progressBar.setMarkerMoveEnabled(true)

                // Narrow screens hide the control group to make room for the overlay.
                if (DeviceUtils.isNarrowScreen(requireContext())) {
                    binding!!.controlGroup.visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    /**
     * Called once from onViewCreated; on narrow screens overlayFrame is drawn at 80% size in both
     * directions.
     */
    private fun applyThumbnailScale() {
        if (DeviceUtils.isNarrowScreen(requireContext())) {
            binding!!.overlayFrame.apply {
                scaleX = 0.8F
                scaleY = 0.8F
            }
        }
    }

    /**
     * Runs block only while a view binding exists and does nothing after onDestroyView.
     */
    private fun withBinding(block: (ClipPlayerBinding) -> Unit) {
        binding?.let(block)
    }

    private fun showBookmarkSnackbar(model: TalteNoModel) {
        // The bookmark time is shown as padded clock text in the snackbar, and its link opens the
        // memo editor for that bookmark.
        val time = TimeFormatter.formatClockPadded(model.bookmark.bookmarkTimeMs)
        val snackbar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(ResourceUtils.getFormattedString(R.string.bookmark_complete, time))
            .setLink(ResourceUtils.getString(R.string.bookmark_write_memo))
            .setListener { openBookmarkMemo(model, it) }
            .build()
        (activity as? MainActivity)?.showSnackBar(snackbar)
    }

    private fun openBookmarkMemo(model: TalteNoModel, v: View) {
        BookmarkMemoActivity.start(context, model)
        EventTracker.trackEventChecked("player_v3", "playerview", "bookmark_memo_toast")
    }

    /**
     * Added over rootLayout with a back-stack entry, so back pops it with the slide-down animation
     * given for pop exit.
     */
    private fun showDalvaRix() {
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
            .add(binding!!.rootLayout.id, DalvaRixFragment.newInstance())
            .addToBackStack("DalvaRixFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Any active loop is reset just before DriveModeFragment is added; with non-default settings
     * this waits for the user to confirm in DriveModeAlertDialog, and cancelling leaves everything
     * unchanged.
     */
    private fun showDriveMode() {
        fun showInternal() {
            mediaViewModel.resetLoop()
            childFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(binding!!.rootLayout.id, DriveModeFragment.createInstance())
                .addToBackStack("DriveModeFragment")
                .commitAllowingStateLoss()
        }

        if (playerControlViewModel.hasNonDefaultSettings()) {
            val dialog = DriveModeAlertDialog.newInstance()
            dialog.setConfirmAction { showInternal() }
            dialog.show(childFragmentManager, PlayerFragment::class.java.simpleName)
        } else {
            showInternal()
        }
    }

    private fun shareCurrentSong() {
        // frameContainer is the view passed to AudioAnalyzer.share.
        AudioAnalyzer.share(requireActivity(), binding!!.frameContainer)
    }

    private fun showAgreementDialog(repeatState: AbLoopRange) {
        // Only a status of 2 opens LoopCancelDialog; every other status does nothing.
        if (repeatState.status == 2) {
            LoopCancelDialog.newInstance().show(childFragmentManager, PlayerFragment::class.java.simpleName)
        }
    }

    /**
     * Shown only when the host is MainActivity; in any other activity the snackbar is built but
     * never shown.
     */
    private fun showToastMessage(@StringRes messageRes: Int) {
        SnackBarFactory.PanelSnackBarLayout
            .PanelSnackBarBuilder()
            .setTitle(getString(messageRes))
            .build()
            .let {
                (activity as? MainActivity)?.showSnackBar(it)
            }
    }

    /**
     * GONE frees the space of the hidden views, while bottomMenu and moreButton use INVISIBLE so
     * they keep their space and the layout below them does not shift.
     */
    private fun switchToDetailUi() {
        Logger2.tag("mm").log("turn ui into detail")
        binding!!.shadowImage.visibility = View.GONE
        binding!!.backgroundImage.visibility = View.GONE
        binding!!.profileImage.visibility = View.GONE
        binding!!.marqueeText.visibility = View.GONE
        binding!!.durationText.visibility = View.GONE
        binding!!.shareButton.visibility = View.GONE
        binding!!.overlayFrame.visibility = View.GONE
        binding!!.bottomMenu.visibility = View.INVISIBLE
        binding!!.moreButton.visibility = View.INVISIBLE
        binding!!.thumbnailContainer.hide()
    }

    /**
     * Undoes switchToDetailUi, except that shareButton stays GONE in both layouts.
     */
    private fun switchToNormalUi() {
        Logger2.tag("mm").log("turn ui into normal")
        binding!!.shadowImage.visibility = View.VISIBLE
        binding!!.backgroundImage.visibility = View.VISIBLE
        binding!!.profileImage.visibility = View.VISIBLE
        binding!!.durationText.visibility = View.VISIBLE
        binding!!.shareButton.visibility = View.GONE
        binding!!.marqueeText.visibility = View.VISIBLE
        binding!!.overlayFrame.visibility = View.VISIBLE
        binding!!.bottomMenu.visibility = View.VISIBLE
        binding!!.moreButton.visibility = View.VISIBLE
        binding!!.thumbnailContainer.show()
    }

    private fun updatePlaylistIcon(repeatMode: RepeatMode) {
        // The more button shows the icon of the current repeat mode.
        ImageBindings2.setSrcCompatResource(binding!!.moreButton, repeatMode.iconResId)
    }

    /**
     * Both null and -1 clear the sleep timer text; any other value is shown as remaining time
     * using the sleep timer format.
     */
    private fun showSleepTimer(value: Long?) {
        if (value == null) {
            binding!!.extraText.text = ""
            return
        } else if (value == -1L) {
            binding!!.extraText.text = ""
        } else {
            binding!!.extraText.text = value.getPlayerTimeFormat(R.string.sleep_timer_format)
        }
    }

    private fun applyProgressTotal(value: Long) {
        binding!!.progressBar.setRepeatStart(value)
    }

    private fun applyProgressPosition(value: Long) {
        binding!!.progressBar.setRepeatEnd(value)
    }

    /**
     * Shows each new skip interval from playerControlViewModel on the matching control bar button.
     */
    private fun applyJumpBackwardTime(time: SkipInterval) {
        binding!!.playControllerBar.setJumpBackwardTime(time)
    }

    private fun applyJumpForwardTime(time: SkipInterval) {
        binding!!.playControllerBar.setJumpForwardTime(time)
    }

    companion object {
        fun createInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }
}
