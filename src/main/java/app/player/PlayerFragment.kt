package app.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import bindings.setToggled
import bookmark.BookmarkLinks
import bookmark.BookmarkRequester
import app.tracking.Tracker as EventBus
import busevent.ShowSnackEvent
import clip.RelatedClipSheet
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.screen.bookmark.audiobook.AudiobookBookmarkMemoActivity
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.playback.settings.SleepTimerSettings
import com.naver.naveraudio.player.MediaPlayerProgressBar
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.ui.playlist.DriveModePlayListActivity as PlayListActivity
import com.naver.playback.PlaybackState
import databinding.FragmentPlayerBinding
import dialog.DriveModeAlertDialog
import dialog.RecognitionDialog
import app.drivemode.DriveModeFragment
import app.ext.scaleTo as animateScale
import app.ext.plusAssign
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ext.CompositeDisposable
import jump.JumpInterval
import playback.log.Logger2 as Logger
import player.viewmodel.PlaybackViewModel
import player2.BaseFragment as BasePlayerFragment
import playercore.ControlEvent
import playercore.PlayerControlViewModel
import playercore.PlayerController
import playercore.PlayerHostEvent
import playercore.PlayerHostViewModel
import playersetting.PlayerSettingFragment
import playlist.PlaylistToggle
import playlisteditor.PlaylistEditorLauncher
import script.ScriptAdapter
import script.ScriptItemDecoration
import settings.OccInfo
import settings.PlaybackPreferences
import shared.SharedPlayerViewModel
import snack.Snack
import syncscript.ScriptBookmarkState
import syncscript.SyncScriptFragment
import app.synebex.SyncScriptViewModel
import app.util.format.getPlayerTimeFormat
import util.ClickLog
import app.util2.DeviceUtils
import util.ResString
import util.TapLog
import util.TimeText

class PlayerFragment : BasePlayerFragment() {
    private var _binding: FragmentPlayerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws on
     * the `!!`.
     */
    private val binding get() = _binding!!

    private val disposables = CompositeDisposable()
    private val playerViewModel by viewModels<SyncScriptViewModel>()
    private val syncScriptViewModel by viewModels<PlayerViewModel>(factoryProducer = { PlayerViewModel.Factory() })
    /**
     * Scoped to the parent fragment so it is shared with it; requireParentFragment throws if this
     * fragment is not nested in another fragment.
     */
    private val bookmarkViewModel by viewModels<PlayerHostViewModel>(ownerProducer = { requireParentFragment() })
    private val controlViewModel by viewModels<PlayerControlViewModel>()
    private val sharedViewModel by activityViewModels<SharedPlayerViewModel>()
    private val playbackViewModel by activityViewModels<PlaybackViewModel>()

    private val scriptAdapter: ScriptAdapter?
        get() = binding.scriptPreview.scriptList.adapter as? ScriptAdapter

    private val scriptLayoutManager: LinearLayoutManager?
        get() = binding.scriptPreview.scriptList.layoutManager as? LinearLayoutManager

    /**
     * One instance is reused for every add and remove, so `isAdded` on it tells whether the
     * setting panel is currently shown.
     */
    private val scriptFragment by lazy { PlayerSettingFragment.newInstance() }

    /**
     * The view model is notified in every case; the return value only reports whether the setting
     * panel is attached.
     */
    override fun onFastRewindPressed(): Boolean {
        controlViewModel.onFastRewindPressed()
        return scriptFragment.isAdded
    }

    override fun onFastForwardPressed(): Boolean {
        controlViewModel.onFastForwardPressed()
        return scriptFragment.isAdded
    }

    /**
     * While the setting panel is attached, back switches to NORMAL mode instead of leaving, and
     * the NORMAL branch removes the panel. `postValue` delivers the change on a later main-thread
     * pass.
     */
    override fun onBackPressed(): Boolean {
        if (scriptFragment.isAdded) {
            syncScriptViewModel.playerMode.postValue(PlayerViewModel.PlayerMode.NORMAL)
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        binding.playerViewModel = syncScriptViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setControlViewModel(controlViewModel)
        binding.setSyncScriptViewModel(playerViewModel)
        return binding.root
    }

    /**
     * Clearing before the binding is nulled keeps Rx subscribers from touching `binding` after it
     * would throw.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("AutoDispose")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyInitialScale()
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer, ::applyNavigationBarInsets)
        binding.backButton.setOnClickListener(::onBackClick)

        sharedViewModel.onSyncScriptDismissed.observe(viewLifecycleOwner, Observer { onSyncScriptDismissed() })
        syncScriptViewModel.onPlayRequested.observe(viewLifecycleOwner, Observer { onPlayRequested() })
        syncScriptViewModel.onPauseRequested.observe(viewLifecycleOwner, Observer { onPauseRequested() })
        syncScriptViewModel.playbackState.observe(viewLifecycleOwner, Observer(::renderPlaybackState))
        syncScriptViewModel.bookmarkMarkers.observe(viewLifecycleOwner, Observer(::renderBookmarkMarkers))
        syncScriptViewModel.playerMode.observe(viewLifecycleOwner, Observer(::onPlayerModeChanged))
        syncScriptViewModel.onPlayerEvent.observe(viewLifecycleOwner, Observer(::onPlayerEvent))

        // Rx subscriptions are not tied to viewLifecycleOwner like the LiveData observers, so they
        // live in `disposables` and are cleared in onDestroyView.
        disposables += controlViewModel.lastErrorMessage.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it is ControlEvent.ObtainMessage) {
                showMessage(it.messageRes)
            }
        }

        disposables += bookmarkViewModel.actions
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is PlayerHostEvent.SeekTo -> {
                        // The second view model is told about the seek only when onSeekAction
                        // accepts it.
                        if (syncScriptViewModel.onSeekAction(it.pos)) {
                            playerViewModel.onSeek(it.pos)
                        }
                    }
                    is PlayerHostEvent.FastRewind -> {
                        // The preference is read when the event arrives, so a changed jump
                        // interval applies on the next press.
                        val jumpTime = PlaybackPreferences.getInstance().jumpBackward().seconds()
                        binding.progressBar.setJumpBackwardTime(jumpTime)
                        binding.overlayController.setBackwardTime(getString(R.string.format_sec, jumpTime))
                    }

                    is PlayerHostEvent.FastForward -> {
                        val jumpTime = PlaybackPreferences.getInstance().jumpForward().seconds()
                        binding.progressBar.setJumpForwardTime(jumpTime)
                        binding.overlayController.setForwardTime(getString(R.string.format_sec, jumpTime))
                    }

                    is PlayerHostEvent.BlankTap -> {
                        if (scriptFragment.isAdded) {
                            syncScriptViewModel.playerMode.postValue(PlayerViewModel.PlayerMode.NORMAL)
                            TapLog.send("player_v3", "playerview", "blank_tap")
                        } else {
                            TapLog.send("player_v3", "playerview", "on_tap")
                        }
                    }

                    is PlayerHostEvent.StartMarkerMove -> {
                        binding.progressBar.moveStartMarker()
                    }

                    else -> Unit
                }
            }
        disposables += playbackViewModel.dialogEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is PlaybackViewModel.DialogEvent.ShowRecognitionDialog -> showRecognitionDialog(it.occ_obj)
                    is PlaybackViewModel.DialogEvent.ShowMessage -> showMessage(it.msg)
                    else -> Unit
                }
            }

        playbackViewModel.progressDuration.observe(viewLifecycleOwner, Observer(::onProgressDurationChanged))
        playbackViewModel.progressPosition.observe(viewLifecycleOwner, Observer(::onProgressPositionChanged))

        controlViewModel.jumpBackwardTime.observe(viewLifecycleOwner, Observer(::onJumpBackwardTimeChanged))
        controlViewModel.jumpForwardTime.observe(viewLifecycleOwner, Observer(::onJumpForwardTimeChanged))

        bookmarkViewModel.sleepTimerRemainingTime.observe(viewLifecycleOwner, Observer(::onSleepTimerChanged))

        bookmarkViewModel.playlistToggle.observe(viewLifecycleOwner, Observer(::onPlaylistToggleChanged))
        playerViewModel.onPlaylistClosed.observe(viewLifecycleOwner, Observer { onPlaylistClosed() })

        binding.playControllerBar.setOnTogglePlayClick { syncScriptViewModel.onTogglePlayerPressed() }
        binding.playControllerBar.setOnJumpBackwardClick {
            binding.progressBar.setJumpBackwardTime(PlaybackPreferences.getInstance().jumpBackward().seconds())
            syncScriptViewModel.onFastRewindPressed()
        }
        binding.playControllerBar.setOnJumpForwardClick {
            binding.progressBar.setJumpForwardTime(PlaybackPreferences.getInstance().jumpForward().seconds())
            syncScriptViewModel.onFastForwardPressed()
        }

        binding.progressBar.setProgressChangeListener(object : MediaPlayerProgressBar.OnProgressChangeListener {
            // -1 marks "no progress reported since the drag began"; see onStartTrackingTouch.
            private var seekPosition = 0L
            private var isFromUser = false

            override fun onProgressChanged(position: Long, isFromUser: Boolean) {
                seekPosition = position
                this.isFromUser = isFromUser
                playerViewModel.seekProgressPosition.postValue(position)
            }

            override fun onStopTrackingTouch() {
                // A touch released without any progress change leaves seekPosition at -1, so no
                // seek is issued.
                if (seekPosition >= 0) {
                    PlayerController.setStartTimeMs(seekPosition, isFromUser)
                }

                binding.scriptPreview.scriptLayout.alpha = 1.0f
                binding.settingContainer.alpha = 0.5f
                playerViewModel.isProgressBarDragged.set(false)
            }

            override fun onStartTrackingTouch() {
                // Reset so that a release with no movement does not reuse the position from an
                // earlier drag.
                seekPosition = -1
                playerViewModel.isProgressBarDragged.set(true)
                binding.scriptPreview.scriptLayout.alpha = 0.3f
                binding.settingContainer.alpha = 0.5f
            }
        })

        binding.progressBar.setOnRepeatStartMarkerLocate {
            Logger.debug("start $it")
            // The playback start only moves forward. For example, with a repeat start of 10000 ms,
            // a marker at 15000 ms sets the start to 15000, while a marker at 5000 ms leaves it
            // unchanged.
            if (PlayerController.getRepeatStartTimeMs() < it) {
                PlayerController.setStartTimeMs(it, true)
            }
            playbackViewModel.onRepeatStartMarkerLocate(it, false)
        }

        binding.progressBar.setOnRepeatEndMarkerLocate {
            Logger.debug("end $it")
            playbackViewModel.onRepeatEndMarkerLocate(it)
        }

        setupScriptList(view.context, viewLifecycleOwner)
    }

    private fun applyInitialScale() {
        if (DeviceUtils.isTablet(requireContext())) {
            binding.settingContainer.scaleX = 0.8f
            binding.settingContainer.scaleY = 0.8f
        }
    }

    fun showSyncScriptFragment() {
        // The back stack name is the one onPlaylistClosed pops. With commitAllowingStateLoss the
        // transaction may be lost if state was already saved.
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .setCustomAnimations(
                R.anim.slide_up,
                R.anim.slide_down,
                R.anim.slide_up,
                R.anim.slide_down
            )
            .add(binding.contentContainer.id, SyncScriptFragment.newInstance())
            .addToBackStack("SyncScriptFragment")
            .commitAllowingStateLoss()
    }

    private fun setupScriptList(context: Context, lifecycleOwner: LifecycleOwner) {
        // Initial indicator state; the same state is restored when the list falls back to the top.
        binding.scriptPreview.scrollIndicator.update(false, false, true, false)

        val decoration = ScriptItemDecoration(context, playerViewModel.scriptRow)
        binding.scriptPreview.scriptList.addItemDecoration(decoration)
        binding.scriptPreview.scriptList.adapter = ScriptAdapter()
        binding.scriptPreview.scriptList.layoutManager = LinearLayoutManager(context)

        // A second observer of bookmarkMarkers. The one in onViewCreated updates the progress bar,
        // and this one redraws the script list decorations.
        syncScriptViewModel.bookmarkMarkers.observe(lifecycleOwner, Observer {
            binding.scriptPreview.scriptList.invalidateItemDecorations()
        })
        playerViewModel.syncSettingChanged.observe(lifecycleOwner, Observer { isSynced ->
            if (syncScriptViewModel.playerMode.value != PlayerViewModel.PlayerMode.SETTING) return@Observer
            val stringRes = if (isSynced) R.string.sync_script_message_script_on else R.string.sync_script_message_script_off
            val snackbar = Snack.Text.Builder().text(getString(stringRes)).build()
            showSnackbar(snackbar)
        })
        playerViewModel.scriptResponse.observe(lifecycleOwner, Observer { response ->
            scriptAdapter?.submitList(response?.scriptRows)
        })
        playerViewModel.scriptRow.observe(lifecycleOwner, Observer { row ->
            val adapter = scriptAdapter ?: return@Observer
            val layoutManager = scriptLayoutManager ?: return@Observer
            binding.scriptPreview.scriptList.invalidateItemDecorations()

            // -1 means the row is not in the current list. In that case, or when sync is off, the
            // list jumps back to the top.
            val rowPos = adapter.indexOfRow(row)
            if (PlayerController.isScriptSyncEnabled() && rowPos != -1) {
                layoutManager.scrollToPositionWithOffset(rowPos, resources.getDimensionPixelSize(R.dimen.script_preview_top_offset))
                // Posted so the scroll has been laid out before the first visible position is
                // read.
                binding.scriptPreview.scriptList.post { updateScrollButton(layoutManager) }
            } else {
                layoutManager.scrollToPositionWithOffset(0, 0)
                binding.scriptPreview.scrollIndicator.update(false, false, true, false)
            }
        })
        playerViewModel.onBookmarkStateChanged.observe(lifecycleOwner, Observer { state ->
            if (state !is ScriptBookmarkState.Requested) return@Observer

            val target = state.target
            val scriptRow = state.scriptRow
            // Null when the request carries no script row; the bookmark is then requested without
            // text.
            val scriptText = scriptRow?.text?.trim()
            BookmarkRequester().request(target.timeMs, target.playListMember, scriptText, { bookmark, playListMember ->
                val snackbar = Snack.Action.Builder()
                    .messageRes(R.string.sync_script_message_bookmark_complete, TimeText.format(bookmark.bookmarkTimeMs))
                    .actionTextRes(R.string.sync_script_message_bookmark_complete_link)
                    .onAction { BookmarkLinks.open(playListMember, context, bookmark) }
                    .build()
                showSnackbar(snackbar)
            }, { error ->
                val errorCode = error.errorCode
                // Only duplicate and limit-exceeded errors are shown; every other failure is
                // silent.
                if (errorCode == HttpCode.Error.BOOKMARK_DUPLICATED.code || errorCode == HttpCode.Error.BOOKMARK_MAX_EXCEEDED.code) {
                    val errorMsg = getString(ApiErrorUtils.resolveErrorMsgResId(error))
                    val snackbar = Snack.Text.Builder().text(errorMsg).build()
                    showSnackbar(snackbar)
                }
            })
        })
    }

    private fun updateScrollButton(layoutManager: LinearLayoutManager) {
        // True once the first fully visible item is past index 0. When no item is fully visible
        // the position is -1, so this is false.
        val top = layoutManager.findFirstCompletelyVisibleItemPosition() > 0
        binding.scriptPreview.scrollIndicator.update(top, false, true, false)
    }

    private fun applyNavigationBarInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Bottom padding equals the navigation bar height only while the bar is visible, otherwise
        // 0. The insets are returned unconsumed so child views still receive them.
        val navigationBarSize = if (windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())) navigationBars.bottom else 0
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBarSize)
        return windowInsets
    }

    private fun onBackClick(view: View) {
        bookmarkViewModel.onBackPressed()
    }

    private fun onProgressDurationChanged(duration: Long) {
        binding.progressBar.setDuration(duration)
    }

    private fun onProgressPositionChanged(position: Long) {
        binding.progressBar.setProgressPosition(position)
    }

    private fun onJumpBackwardTimeChanged(jumpTime: JumpInterval) {
        binding.playControllerBar.setJumpBackwardTime(jumpTime)
    }

    private fun onJumpForwardTimeChanged(jumpTime: JumpInterval) {
        binding.playControllerBar.setJumpForwardTime(jumpTime)
    }

    private fun onSleepTimerChanged(remainingTime: Long?) {
        // Both null and -1 mean no timer is running, so the text is cleared.
        if (remainingTime == null || remainingTime == -1L) {
            binding.sleepTimerText.text = ""
        } else {
            binding.sleepTimerText.text = getPlayerTimeFormat(remainingTime, R.string.sleep_timer_format)
        }
    }

    private fun onPlaylistToggleChanged(toggle: PlaylistToggle) {
        binding.ivShowPlaylist.setToggled(toggle.isOn)
    }

    private fun onPlaylistClosed() {
        // Pops SyncScriptFragment and everything added above it; nothing happens if that entry is
        // not on the stack.
        childFragmentManager.popBackStack("SyncScriptFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun onSyncScriptDismissed() {
        syncScriptViewModel.playerMode.postValue(PlayerViewModel.PlayerMode.NORMAL)
    }

    private fun onPlayRequested() {
        bookmarkViewModel.play()
    }

    private fun onPauseRequested() {
        bookmarkViewModel.pause()
    }

    private fun renderPlaybackState(state: PlaybackState) {
        binding.playControllerBar.setPlaybackState(state)

        when (state) {
            PlaybackState.PLAYING -> {
                binding.pausedOverlay.visibility = View.GONE
                binding.pausedIcon.visibility = View.GONE
                // The thumbnail is full size while playing and shrinks to 0.8 when paused or
                // stopped.
                binding.ivChapterThumbnail.animateScale(1.0f, OvershootInterpolator())
            }

            PlaybackState.PAUSED, PlaybackState.STOPPED -> {
                // The overlay appears only when the value is explicitly false. A null value leaves
                // it as it was.
                if (playerViewModel.isPlayerControlHidden.value == false) {
                    binding.pausedOverlay.visibility = View.VISIBLE
                    binding.pausedIcon.visibility = View.VISIBLE
                }
                binding.ivChapterThumbnail.animateScale(0.8f, OvershootInterpolator())
            }

            else -> Unit
        }
    }

    private fun renderBookmarkMarkers(bookmarkTimes: List<Bookmark>) {
        // The progress bar takes Long marks, so each bookmark time is widened.
        binding.progressBar.setMarks(bookmarkTimes.map { it.bookmarkTimeMs.toLong() })
    }

    private fun onPlayerModeChanged(playerMode: PlayerViewModel.PlayerMode?) {
        when (playerMode) {
            PlayerViewModel.PlayerMode.NORMAL -> {
                // The paused overlay returns only when the controller is not hidden.
                if (!PlayerController.isControllerHidden()) {
                    binding.pausedOverlay.visibility = View.VISIBLE
                    binding.pausedIcon.visibility = View.VISIBLE
                }

                childFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(scriptFragment)
                    .commitAllowingStateLoss()

                binding.controllerLayout.setControllerSelected(false)
                binding.progressBar.setMarkerMoveEnabled(false)

                // Transparent in NORMAL mode; SETTING mode dims this container instead.
                binding.contentContainer.setBackgroundColor(ContextCompat.getColor(binding.contentContainer.context, R.color.transparent))

                if (DeviceUtils.isTablet(requireContext())) {
                    binding.sideContainer.visibility = View.VISIBLE
                }
            }

            PlayerViewModel.PlayerMode.SETTING -> {
                // Adding an already added fragment makes FragmentManager throw, so a repeated
                // SETTING value is ignored.
                if (scriptFragment.isAdded) return

                binding.pausedOverlay.visibility = View.GONE
                binding.pausedIcon.visibility = View.GONE

                childFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(binding.settingContainer.id, scriptFragment)
                    .commitAllowingStateLoss()

                // Dims the content behind the setting panel; NORMAL mode resets it to transparent.
                binding.contentContainer.setBackgroundColor(ContextCompat.getColor(binding.contentContainer.context, R.color.aBlack3))

                binding.controllerLayout.setControllerSelected(true)
                binding.progressBar.setMarkerMoveEnabled(true)

                // On tablets the side container makes room for the setting panel and reappears in
                // NORMAL mode.
                if (DeviceUtils.isTablet(requireContext())) {
                    binding.sideContainer.visibility = View.GONE
                }
            }

            else -> Unit
        }
    }

    private fun onPlayerEvent(event: PlayerEvent) {
        // Events that arrive after the view is destroyed are dropped instead of throwing on
        // `binding`.
        withBinding { binding ->
            when (event) {
                is PlayerEvent.BookmarkAdded -> {
                    binding.progressBar.setBookMark(event.bookmarkModel.bookmark.bookmarkTimeMs)
                    showBookmarkSnackbar(event.bookmarkModel)
                }

                PlayerEvent.Comment -> {
                    ClickLog.send("player_v3", "playerview", "comment")
                    ExpandStyleActivity.start(requireActivity(), ExpandStyleActivity.Style.COMMENT)
                }

                PlayerEvent.SleepTimer -> {
                    ClickLog.send("player_v3", "playerview", "sleeptimer")
                    activity?.startActivity(Intent(requireActivity(), SleepTimerSettings::class.java))
                }

                PlayerEvent.Playlist -> {
                    PlayListActivity.start(requireActivity())
                    ClickLog.send("player_v3", "playerview", "playlist_on")
                }

                is PlayerEvent.DriveMode -> showDriveMode()

                is PlayerEvent.SyncScript -> showSyncScriptFragment()

                is PlayerEvent.OpenAudiobook -> {
                    // Only MainActivity can handle the scheme; under any other activity the event
                    // does nothing.
                    val mainActivity = activity as? MainActivity ?: return@withBinding
                    mainActivity.handleScheme(AudiobookScheme(event.audiobookId).build())
                }

                is PlayerEvent.ShowMessage -> {
                    val snackbar = Snack.Text.Builder().text(getString(event.messageRes)).build()
                    showSnackbar(snackbar)
                }

                is PlayerEvent.OpenPlaylistEditor -> openPlaylistEditor()

                PlayerEvent.BookmarkAnimation -> {
                    // Without an attached activity there is no context for the color, so the
                    // animation is skipped.
                    val context = activity ?: return@withBinding
                    binding.ivChapterThumbnail.setColorFilter(ContextCompat.getColor(context, R.color.aBlack4))
                    binding.bookmarkAnimation.visibility = View.VISIBLE
                    binding.bookmarkAnimation.alpha = 1.0f
                    binding.bookmarkAnimation.playAnimation()
                    binding.bookmarkAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                        // After the animation ends, the view fades out over 200 ms. The color
                        // filter is cleared and the view hidden only once that fade completes.
                        override fun onAnimationEnd(animation: Animator) {
                            val fadeOut: Animator = ObjectAnimator.ofFloat(binding.bookmarkAnimation, "alpha", 1.0f, 0f)
                            fadeOut.setDuration(200)
                            fadeOut.interpolator = AccelerateDecelerateInterpolator()
                            fadeOut.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    binding.ivChapterThumbnail.clearColorFilter()
                                    binding.bookmarkAnimation.visibility = View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            fadeOut.start()
                        }
                    })
                }

                is PlayerEvent.ShowRelatedClips -> {
                    ClickLog.send("player_v3", "playerview", "clip_more_btn")
                    RelatedClipSheet.create(event.contentId) {
                        onPlayAction { channelId ->
                            (this@PlayerFragment.activity as? BaseActivity)?.handleScheme(ChannelScheme(channelId).build())
                        }
                        withUiSource("player_v3")
                    }.show(parentFragmentManager, null)
                }

                else -> Unit
            }
        }
    }

    // Runs the block only while the view binding is still alive.
    private fun withBinding(block: (FragmentPlayerBinding) -> Unit) {
        _binding?.let(block)
    }

    private fun showBookmarkSnackbar(bookmark: AudiobookBookmarkModel) {
        val snackbar = Snack.Action.Builder()
            .message(ResString.format(R.string.bookmark_complete, TimeText.format(bookmark.bookmark.bookmarkTimeMs)))
            .actionText(ResString.get(R.string.bookmark_write_memo))
            .onAction { openBookmarkMemo(bookmark) }
            .build()
        (activity as? MainActivity)?.showSnack(snackbar)
    }

    private fun openBookmarkMemo(bookmark: AudiobookBookmarkModel) {
        AudiobookBookmarkMemoActivity.start(requireContext(), bookmark)
        ClickLog.send("player_v3", "playerview", "bookmark_memo_toast")
    }

    private fun showDriveMode() {
        fun action() {
            playbackViewModel.onDriveModeShown()
            childFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(binding.contentContainer.id, DriveModeFragment.newInstance())
                .addToBackStack("DriveModeFragment")
                .commitAllowingStateLoss()
        }
        // When this flag is set, the alert is shown first and the fragment is added only on OK.
        // Otherwise it is added at once.
        if (controlViewModel.isDriveModeAlertHidden) {
            DriveModeAlertDialog.newInstance().apply {
                setOnOkClick { action() }
            }.show(childFragmentManager, PlayerFragment::class.java.simpleName)
        } else {
            action()
        }
    }

    private fun openPlaylistEditor() {
        PlaylistEditorLauncher.open(
            requireActivity(),
            binding.playlistEditButton
        )
    }

    private fun showRecognitionDialog(occObj: OccInfo) {
        // Only occurrence type 2 shows the dialog.
        if (occObj.type != 2) return
        val dialog = RecognitionDialog.newInstance()
        dialog.show(childFragmentManager, PlayerFragment::class.java.simpleName)
    }

    private fun showMessage(messageRes: Int) {
        val snackbar = Snack.Text.Builder().text(getString(messageRes)).build()
        (activity as? MainActivity)?.showSnack(snackbar)
    }

    /**
     * Goes through the event bus, unlike showMessage and showBookmarkSnackbar, which show the
     * snack only when the host is a MainActivity and do nothing otherwise.
     */
    private fun showSnackbar(snackbar: Snack.Message) {
        EventBus.post(ShowSnackEvent(snackbar))
    }

    companion object {
        @JvmStatic
        fun newInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }
}
