/*
 * Runs the chapter player screen: it binds the layout to several view models and keeps the
 * progress bar, script preview list, sleep-timer label, repeat icon and child fragments in step
 * with them. State reaches the views through LiveData observers tied to viewLifecycleOwner and
 * through Rx event subjects observed on the main thread and collected in disposables. User input
 * goes back to the view models or straight to AudioPlayerManager. The view mode on
 * syncScriptViewModel (NORMAL or SETTING) decides whether scriptFragment is attached, and most
 * handlers check that attachment. Every view access assumes the binding created in onCreateView
 * and released in onDestroyView.
 */
package app.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding3.ImageBindings2
import bookmark.BookmarkRequester
import app.bookmark3.startBookmarkMemoForMember
import app.menudialog.SnackBarFactory
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.screen.bookmark.audiobook.AudiobookBookmarkMemoActivity
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.network.api.response.ScriptRow
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.player.MediaPlayerProgressBar
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.ui.playlist.DriveModePlayListActivity as PlayListActivity
import com.naver.playback.PlaybackState
import app.databinding2.FragmentChapterPlayerBinding
import dialog.DriveModeAlertDialog
import dialog.LoopCancelDialog
import app.drivemode.DriveModeFragment
import app.ext.scaleTo as animateScale
import app.ext.plusAssign
import io.reactivex.android.schedulers.AndroidSchedulers
import app.main.ContentKind
import app.main.MainViewModel
import app.playback3.AbLoopRange
import app.playback3.PlaybackSettings
import app.timing.SkipInterval
import app.ui.speed.ContentsFragment
import playback.log.Logger2 as Logger
import player.viewmodel.PlaybackViewModel
import player2.AudioPlayerManager
import player2.BaseFragment as BasePlayerFragment
import player2.MediaPlayerViewModel
import player2.PlayerStateAction
import player2.SettingControllerViewModel
import player2.ViewAction
import playlist3.RepeatMode
import script.CurrentRowDecoration
import script.ScriptPreviewAdapter
import app.synebex.ScriptListItem
import app.synebex.SyneBexFragment
import app.synebex.SyncScriptViewModel
import app.util.format.getPlayerTimeFormat
import app.util2.EventTracker
import app.util2.DeviceUtils
import app.util2.TimeFormatter

/**
 * Player screen fragment. The view binding lives only between onCreateView and onDestroyView,
 * while scriptFragment is created once per fragment instance and reused when the view is
 * recreated.
 */
class PlayerFragment : BasePlayerFragment() {
    /**
     * Backing field for the binding. It is null before onCreateView and after onDestroyView.
     */
    private var _binding: FragmentChapterPlayerBinding? = null
    /**
     * Throws a NullPointerException if used outside the view's lifetime; callbacks that may run
     * late go through withBinding instead.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment. Its fields feed the script list, the current-row decoration and the
     * seek preview.
     */
    private val playerViewModel by viewModels<SyncScriptViewModel>()
    /**
     * Fragment-scoped and built through its own factory. It owns the view mode, playback state,
     * bookmarks and the one-shot UI events.
     */
    private val syncScriptViewModel by viewModels<ChapterPlayerViewModel>(factoryProducer = { ChapterPlayerViewModel.ViewModelFactory() })
    /**
     * Scoped to the parent fragment, so requireParentFragment throws IllegalStateException if this
     * fragment is not hosted as a child.
     */
    private val bookmarkViewModel by viewModels<MediaPlayerViewModel>(ownerProducer = { requireParentFragment() })
    private val controlViewModel by viewModels<SettingControllerViewModel>()
    /**
     * Activity-scoped, so the instance is shared with other fragments of the same activity.
     */
    private val sharedViewModel by activityViewModels<MainViewModel>()
    private val playbackViewModel by activityViewModels<PlaybackViewModel>()

    /**
     * Returns null until setupScriptList installs the adapter, or if the RecyclerView holds an
     * adapter of another type.
     */
    private val scriptAdapter: ScriptPreviewAdapter?
        get() = binding.chapterControlView.recyclerView.adapter as? ScriptPreviewAdapter

    private val scriptLayoutManager: LinearLayoutManager?
        get() = binding.chapterControlView.recyclerView.layoutManager as? LinearLayoutManager

    /**
     * One lazily created instance per fragment. Its isAdded state is the test for whether the
     * setting panel is open, used by the volume keys, back press, tap handling and the SETTING
     * branch.
     */
    private val scriptFragment by lazy { ContentsFragment.newInstance() }

    /**
     * The host hands the volume keys here: down rewinds and up fast-forwards by the jump
     * intervals. The view model is notified in every case; the return value only reports whether
     * the setting panel is attached.
     */
    override fun onVolumeDown(): Boolean {
        syncScriptViewModel.onClickPrevious()
        return scriptFragment.isAdded
    }

    override fun onVolumeUp(): Boolean {
        syncScriptViewModel.onClickNext()
        return scriptFragment.isAdded
    }

    /**
     * While the panel is open, back is consumed and only NORMAL is posted. The panel is removed
     * later, when onPlayerModeChanged receives that value.
     */
    override fun onBackPressed(): Boolean {
        if (scriptFragment.isAdded) {
            syncScriptViewModel.viewMode.postValue(ChapterPlayerViewModel.ControllerState.NORMAL)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Sets the lifecycle owner on the binding so layout expressions bound to LiveData update while
     * the view lifecycle is active.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChapterPlayerBinding.inflateWithComponent(inflater, container, false)
        binding.setChapterListViewModel(syncScriptViewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setControlsViewModel(controlViewModel)
        binding.setChapterViewModel(playerViewModel)
        return binding.root
    }

    /**
     * Subscriptions are cleared before _binding is nulled so that no Rx callback writes to a
     * released binding.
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
        ViewCompat.setOnApplyWindowInsetsListener(binding.controlsLayout, ::applyNavigationBarInsets)
        binding.nextButton.setOnClickListener(::onBackClick)

        // The emitted value is ignored; any emission returns the controller to NORMAL.
        sharedViewModel.pendingContentKind.observe(viewLifecycleOwner, Observer { onSyncScriptDismissed() })
        syncScriptViewModel.commentEvents.observe(viewLifecycleOwner, Observer { onCommentRequested() })
        // Close events are routed to the same handler as a tap on nextButton.
        syncScriptViewModel.closeEvents.observe(viewLifecycleOwner, Observer { onBackClick(binding.nextButton) })
        syncScriptViewModel.playbackState.observe(viewLifecycleOwner, Observer(::renderPlaybackState))
        syncScriptViewModel.bookmarks.observe(viewLifecycleOwner, Observer(::renderBookmarkMarkers))
        syncScriptViewModel.viewMode.observe(viewLifecycleOwner, Observer(::onPlayerModeChanged))
        syncScriptViewModel.toastEvents.observe(viewLifecycleOwner, Observer(::onPlayerEvent))

        // The value of a PlayerStateProgress event is used as a string resource id for a panel
        // snackbar. All other actions are ignored.
        disposables += controlViewModel.eventSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it is PlayerStateAction.PlayerStateProgress) {
                showMessage(it.value)
            }
        }

        // Events come from the view model shared through the parent fragment. They are observed on
        // the main thread because every branch touches views.
        disposables += bookmarkViewModel.eventSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is ViewAction.ItemClickAction -> {
                        // The script view model is told about the new chapter only when
                        // selectChapter accepts it.
                        if (syncScriptViewModel.selectChapter(it.item)) {
                            playerViewModel.updateScript(it.item)
                        }
                    }
                    is ViewAction.NextAction -> {
                        val jumpTime = PlaybackSettings.getInstance().leftJumpOption.seconds
                        binding.playerProgressBar.jumpBackward(jumpTime)
                        binding.overlayController.showJumpBackwardMessage(getString(R.string.format_sec, jumpTime))
                    }

                    is ViewAction.PreviousAction -> {
                        val jumpTime = PlaybackSettings.getInstance().rightJumpOption.seconds
                        binding.playerProgressBar.jumpForward(jumpTime)
                        binding.overlayController.showJumpForwardMessage(getString(R.string.format_sec, jumpTime))
                    }

                    is ViewAction.PlayAction -> {
                        // A tap while the panel is open closes it and is logged as "blank_tap".
                        // Otherwise the tap is only logged as "on_tap".
                        if (scriptFragment.isAdded) {
                            syncScriptViewModel.viewMode.postValue(ChapterPlayerViewModel.ControllerState.NORMAL)
                            EventTracker.trackEventChecked("player_v3", "playerview", "blank_tap")
                        } else {
                            EventTracker.trackEventChecked("player_v3", "playerview", "on_tap")
                        }
                    }

                    else -> Unit
                }
            }
        // Repeat changes may open the loop-cancel dialog (see showLoopCancelDialog), and Message2
        // events show their resource as a snackbar.
        disposables += playbackViewModel.eventSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is PlaybackViewModel.RepeatEvent.Changed -> showLoopCancelDialog(it.repeatState)
                    is PlaybackViewModel.RepeatEvent.Message2 -> showMessage(it.resId)
                    else -> Unit
                }
            }

        // One progress event carries both the duration and the position.
        playbackViewModel.playbackPosition.observe(viewLifecycleOwner, Observer { onProgressDurationChanged(it.duration) })
        // Both observers read the same position LiveData, so each emission updates both the bar's
        // maximum and its progress.
        playbackViewModel.playbackPosition.observe(viewLifecycleOwner, Observer { onProgressPositionChanged(it.position) })

        // The jump buttons show the current skip intervals and update whenever the settings
        // change.
        controlViewModel.backwardItem.observe(viewLifecycleOwner, Observer(::onJumpBackwardTimeChanged))
        controlViewModel.forwardItem.observe(viewLifecycleOwner, Observer(::onJumpForwardTimeChanged))

        // A null or -1 value clears the label (see onSleepTimerChanged).
        bookmarkViewModel.remainingTimeLiveData.observe(viewLifecycleOwner, Observer(::onSleepTimerChanged))

        bookmarkViewModel.repeatModeLiveData.observe(viewLifecycleOwner, Observer(::onPlaylistToggleChanged))

        // The progress bar here is the control strip (play, jump buttons), separate from
        // playerProgressBar, which is the seekable timeline.
        binding.progressBar.setOnTogglePlayClick { syncScriptViewModel.togglePlay() }
        // The jump length is read from PlaybackSettings on each tap, so a changed option takes
        // effect without registering the listener again. The timeline moves at once, and the view
        // model is told separately.
        binding.progressBar.setOnJumpBackwardClick {
            binding.playerProgressBar.jumpBackward(PlaybackSettings.getInstance().leftJumpOption.seconds)
            syncScriptViewModel.onClickPrevious()
        }
        binding.progressBar.setOnJumpForwardClick {
            binding.playerProgressBar.jumpForward(PlaybackSettings.getInstance().rightJumpOption.seconds)
            syncScriptViewModel.onClickNext()
        }

        // Tracks one drag gesture. onSeekStart resets the state, onSeekPosition records the latest
        // position, and onSeekEnd commits it.
        binding.playerProgressBar.setProgressChangeListener(object : MediaPlayerProgressBar.ProgressChangeListener {
            // -1 means no position arrived since the drag started.
            private var seekPosition = 0L
            private var isFromUser = false

            override fun onSeekPosition(position: Long, isFromUser: Boolean) {
                seekPosition = position
                this.isFromUser = isFromUser
                // Publishes the dragged position while the finger moves, before any real seek
                // happens.
                playerViewModel.playbackPosition.postValue(position)
            }

            override fun onSeekEnd() {
                // Example: a tap with no movement leaves seekPosition at -1, so no seek happens. A
                // drag that ends at 42000 seeks to 42000 and passes the recorded isFromUser flag.
                if (seekPosition >= 0) {
                    AudioPlayerManager.seekTo(seekPosition, isFromUser)
                }

                // The dimming is undone and row updates resume whether or not a seek was issued.
                binding.chapterControlView.scriptEdgeGradient.alpha = 1.0f
                binding.containerSettings.alpha = 1.0f
                playerViewModel.suppressRowUpdate.set(false)
            }

            override fun onSeekStart() {
                seekPosition = -1
                // Row updates are paused for the whole gesture; onSeekEnd turns them back on.
                playerViewModel.suppressRowUpdate.set(true)
                binding.chapterControlView.scriptEdgeGradient.alpha = 0.3f
                binding.containerSettings.alpha = 0.5f
            }
        })

        binding.playerProgressBar.setOnRepeatStartMarkerLocate {
            Logger.debug("start $it")
            // Keeps playback from sitting before the new loop start. Example: position 10000 with
            // start 30000 seeks to 30000, while position 40000 leaves playback where it is.
            if (AudioPlayerManager.getPosition() < it) {
                AudioPlayerManager.seekTo(it, true)
            }
            playbackViewModel.pinRepeatStart(it, false)
        }

        // Only the loop end is stored; playback position is not changed.
        binding.playerProgressBar.setOnRepeatEndMarkerLocate {
            Logger.debug("end $it")
            playbackViewModel.setLoopEnd(it)
        }

        setupScriptList(view.context, viewLifecycleOwner)
    }

    /**
     * Tablets shrink the settings container to 80% on both axes; phones keep the layout scale.
     */
    private fun applyInitialScale() {
        if (DeviceUtils.isTablet(requireContext())) {
            binding.containerSettings.scaleX = 0.8f
            binding.containerSettings.scaleY = 0.8f
        }
    }

    /**
     * Each call adds a new SyneBexFragment over controlsLayout, with slide animations for enter,
     * exit, pop-enter and pop-exit. The back stack name "SyncScriptFragment" is the one
     * onPlaylistClosed pops. commitAllowingStateLoss lets this run after state is saved, at the
     * cost of the transaction being lost if state is restored.
     */
    fun showSyncScriptFragment() {
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .setCustomAnimations(
                R.anim.slide_up,
                R.anim.slide_down,
                R.anim.slide_up,
                R.anim.slide_down
            )
            .add(binding.controlsLayout.id, SyneBexFragment.create())
            .addToBackStack("SyncScriptFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Installs the decoration, adapter and layout manager, then registers the observers that fill
     * and scroll the script list. Everything is bound to the given lifecycle owner.
     */
    private fun setupScriptList(context: Context, lifecycleOwner: LifecycleOwner) {
        // Starting fade setting, the same one the currentRow observer restores when it resets the
        // list to the top.
        binding.chapterControlView.scriptEdgeGradient.setFadeEdges(false, false, true, false)

        // The cast is unchecked because currentRow is not declared as LiveData<ScriptRow>. The
        // decoration receives the live row, not a snapshot.
        @Suppress("UNCHECKED_CAST")
        val decoration = CurrentRowDecoration(context, playerViewModel.currentRow as LiveData<ScriptRow>)
        binding.chapterControlView.recyclerView.addItemDecoration(decoration)
        // Until these two lines run, the scriptAdapter and scriptLayoutManager getters return
        // null, and the observers below return early.
        binding.chapterControlView.recyclerView.adapter = ScriptPreviewAdapter()
        binding.chapterControlView.recyclerView.layoutManager = LinearLayoutManager(context)

        // A second observer of bookmarks. The one in onViewCreated updates the progress bar,
        // and this one redraws the script list decorations.
        syncScriptViewModel.bookmarks.observe(lifecycleOwner, Observer {
            binding.chapterControlView.recyclerView.invalidateItemDecorations()
        })
        // The sync-scroll snackbar shows only in SETTING mode. The value LiveData delivers on
        // registration is therefore silent unless the panel is already open.
        playerViewModel.syncScrollSettingLive.observe(lifecycleOwner, Observer { isSynced ->
            if (syncScriptViewModel.viewMode.value != ChapterPlayerViewModel.ControllerState.SETTING) return@Observer
            val stringRes = if (isSynced) R.string.sync_script_message_script_on else R.string.sync_script_message_script_off
            val snackbar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(stringRes)).build()
            showSnackbar(snackbar)
        })
        // The list is replaced wholesale with each script response; a null response or null rows
        // are passed through as they are.
        playerViewModel.scriptResponse.observe(lifecycleOwner, Observer { response ->
            scriptAdapter?.submitList(response?.scriptRows)
        })
        // Decorations are redrawn for every row change. Scrolling follows the row only when sync
        // scroll is on and the row is in the adapter. Example: rowPos 5 puts row 5 at
        // script_preview_top_offset pixels from the top. rowPos -1, or sync off, scrolls back to
        // item 0 and resets the fades.
        playerViewModel.currentRow.observe(lifecycleOwner, Observer { row ->
            val adapter = scriptAdapter ?: return@Observer
            val layoutManager = scriptLayoutManager ?: return@Observer
            binding.chapterControlView.recyclerView.invalidateItemDecorations()

            val rowPos = adapter.indexOfRow(row)
            if (playerViewModel.syncScrollSettingLive.value == true && rowPos != -1) {
                layoutManager.scrollToPositionWithOffset(rowPos, resources.getDimensionPixelSize(R.dimen.script_preview_top_offset))
                // Posted so the check runs after the scroll has been laid out. Before that, the
                // visible positions still describe the old scroll.
                binding.chapterControlView.recyclerView.post { updateScrollButton(layoutManager) }
            } else {
                layoutManager.scrollToPositionWithOffset(0, 0)
                binding.chapterControlView.scriptEdgeGradient.setFadeEdges(false, false, true, false)
            }
        })
        // Only ScriptRowItem events create a bookmark. Other event types are dropped.
        playerViewModel.bookmarkEventLive.observe(lifecycleOwner, Observer { state ->
            if (state !is ScriptListItem.ScriptRowItem) return@Observer

            val target = state.item
            val scriptRow = state.row
            // The script text is trimmed and is null when the row or its text is null.
            val scriptText = scriptRow?.text?.trim()
            // On success, a snackbar shows the bookmark time padded as a clock, and its link opens
            // the memo screen for that playlist member. On failure, only the duplicated and
            // maximum-exceeded error codes produce a message; other errors show nothing.
            BookmarkRequester().request(target.position, target.item, scriptText, { bookmark, playListMember ->
                val snackbar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                    .setMessageFormat(R.string.sync_script_message_bookmark_complete, TimeFormatter.formatClockPadded(bookmark.getBookmarkTimeMs().toLong()))
                    .setLinkRes(R.string.sync_script_message_bookmark_complete_link)
                    .setListener { playListMember.startBookmarkMemoForMember(context, bookmark) }
                    .build()
                showSnackbar(snackbar)
            }, { error ->
                val errorCode = error.errorCode
                if (errorCode == HttpCode.Error.BOOKMARK_DUPLICATED.code || errorCode == HttpCode.Error.BOOKMARK_MAX_EXCEEDED.code) {
                    val errorMsg = getString(ApiErrorUtils.resolveErrorMsgResId(error))
                    val snackbar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(errorMsg).build()
                    showSnackbar(snackbar)
                }
            })
        })
    }

    /**
     * Turns the top fade on only when content lies above the view. Example: first fully visible
     * item 3 gives true. Item 0, or -1 when no item is fully visible, gives false.
     */
    private fun updateScrollButton(layoutManager: LinearLayoutManager) {
        val top = layoutManager.findFirstCompletelyVisibleItemPosition() > 0
        binding.chapterControlView.scriptEdgeGradient.setFadeEdges(top, false, true, false)
    }

    /**
     * Bottom padding equals the navigation-bar inset while the bar is visible, and 0 otherwise.
     * The other paddings are kept, and the insets are returned unchanged.
     */
    private fun applyNavigationBarInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val navigationBarSize = if (windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())) navigationBars.bottom else 0
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBarSize)
        return windowInsets
    }

    /**
     * The view parameter is unused; it exists so the function fits View.OnClickListener as
     * ::onBackClick.
     */
    private fun onBackClick(view: View) {
        bookmarkViewModel.onPreviousClick()
    }

    private fun onProgressDurationChanged(duration: Long) {
        binding.playerProgressBar.setMax(duration)
    }

    private fun onProgressPositionChanged(position: Long) {
        binding.playerProgressBar.setProgress(position)
    }

    private fun onJumpBackwardTimeChanged(jumpTime: SkipInterval) {
        binding.progressBar.setJumpBackwardTime(jumpTime)
    }

    private fun onJumpForwardTimeChanged(jumpTime: SkipInterval) {
        binding.progressBar.setJumpForwardTime(jumpTime)
    }

    /**
     * Null and -1 both mean no sleep timer, so the label is emptied. Any other value is formatted
     * with sleep_timer_format.
     */
    private fun onSleepTimerChanged(remainingTime: Long?) {
        if (remainingTime == null || remainingTime == -1L) {
            binding.tvTimerRemains.text = ""
        } else {
            binding.tvTimerRemains.text = remainingTime.getPlayerTimeFormat(R.string.sleep_timer_format)
        }
    }

    /**
     * The repeat mode supplies its own icon resource.
     */
    private fun onPlaylistToggleChanged(toggle: RepeatMode) {
        ImageBindings2.setSrcCompatResource(binding.rewindIcon, toggle.iconResId)
    }

    private fun onPlaylistClosed() {
        // Pops SyneBexFragment and everything added above it; nothing happens if that entry is
        // not on the stack.
        childFragmentManager.popBackStack("SyncScriptFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Posted rather than set, so the mode change reaches onPlayerModeChanged on a later
     * main-thread pass.
     */
    private fun onSyncScriptDismissed() {
        syncScriptViewModel.viewMode.postValue(ChapterPlayerViewModel.ControllerState.NORMAL)
    }

    /**
     * The event is logged before the comment screen opens.
     */
    private fun onCommentRequested() {
        EventTracker.trackEventChecked("player_v3", "playerview", "comment")
        ExpandStyleActivity.start(requireActivity(), ExpandStyleActivity.FragmentType.COMMENT)
    }

    /**
     * The control strip is updated for every state. PLAYING hides prevButton and scales the
     * thumbnail to full size. PAUSED and STOPPED scale it to 0.8 and show prevButton only in
     * NORMAL mode. Other states change nothing else.
     */
    private fun renderPlaybackState(state: PlaybackState) {
        binding.progressBar.updatePlaybackState(state)

        when (state) {
            PlaybackState.PLAYING -> {
                binding.prevButton.visibility = View.GONE
                binding.thumbnailImage.animateScale(1.0f, OvershootInterpolator())
            }

            PlaybackState.PAUSED, PlaybackState.STOPPED -> {
                if (syncScriptViewModel.viewMode.value == ChapterPlayerViewModel.ControllerState.NORMAL) {
                    binding.prevButton.visibility = View.VISIBLE
                }
                binding.thumbnailImage.animateScale(0.8f, OvershootInterpolator())
            }

            else -> Unit
        }
    }

    /**
     * Replaces all timeline markers with the full bookmark list, converting each time to Long
     * milliseconds.
     */
    private fun renderBookmarkMarkers(bookmarkTimes: List<Bookmark>) {
        binding.playerProgressBar.setMarkerPositions(bookmarkTimes.map { it.getBookmarkTimeMs().toLong() })
    }

    /**
     * NORMAL removes the panel, makes the controls background transparent, locks the markers and
     * on tablets shows the audiobook group. SETTING does the reverse. A null mode or any other
     * value does nothing.
     */
    private fun onPlayerModeChanged(playerMode: ChapterPlayerViewModel.ControllerState?) {
        when (playerMode) {
            ChapterPlayerViewModel.ControllerState.NORMAL -> {
                // The paused overlay returns only while the player is not playing.
                if (!AudioPlayerManager.isReady) {
                    binding.prevButton.visibility = View.VISIBLE
                }

                childFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(scriptFragment)
                    .commitAllowingStateLoss()

                binding.bottomMenu.controllerSelected = false
                binding.playerProgressBar.setMarkerMoveEnabled(false)

                binding.controlsLayout.setBackgroundColor(ContextCompat.getColor(binding.controlsLayout.context, R.color.transparent))

                if (DeviceUtils.isTablet(requireContext())) {
                    binding.groupAudiobook.visibility = View.VISIBLE
                }
            }

            ChapterPlayerViewModel.ControllerState.SETTING -> {
                // The guard matters because adding a fragment that is already added makes
                // FragmentManager throw IllegalStateException.
                if (scriptFragment.isAdded) return

                binding.prevButton.visibility = View.GONE

                childFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(binding.containerSettings.id, scriptFragment)
                    .commitAllowingStateLoss()

                binding.controlsLayout.setBackgroundColor(ContextCompat.getColor(binding.controlsLayout.context, R.color.aBlack3))

                binding.bottomMenu.controllerSelected = true
                // Repeat markers can be dragged only while the setting panel is open.
                binding.playerProgressBar.setMarkerMoveEnabled(true)

                if (DeviceUtils.isTablet(requireContext())) {
                    binding.groupAudiobook.visibility = View.GONE
                }
            }

            else -> Unit
        }
    }

    /**
     * Events are handled only while a binding exists. BookmarkLoaded adds one marker and keeps the
     * others, unlike renderBookmarkMarkers, which replaces them all.
     */
    private fun onPlayerEvent(event: BookmarkPopupEvent) {
        withBinding { binding ->
            when (event) {
                is BookmarkPopupEvent.BookmarkLoaded -> {
                    binding.playerProgressBar.addMarkerPosition(event.bookmarkModel.bookmark.getBookmarkTimeMs().toLong())
                    showBookmarkSnackbar(event.bookmarkModel)
                }

                // Sent when the script preview is tapped.
                BookmarkPopupEvent.DismissClick -> showSyncScriptFragment()

                // Retry opens drive mode, which may first ask for confirmation (see
                // showDriveMode).
                BookmarkPopupEvent.RetryClick -> showDriveMode()

                BookmarkPopupEvent.BackPressed -> {
                    PlayListActivity.launch(requireActivity())
                    EventTracker.trackEventChecked("player_v3", "playerview", "playlist_on")
                }

                is BookmarkPopupEvent.MessageShown -> {
                    val snackbar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(event.resId)).build()
                    showSnackbar(snackbar)
                }

                BookmarkPopupEvent.SkipClick -> {
                    // With no activity, the animation is skipped before the thumbnail is tinted.
                    val context = activity ?: return@withBinding
                    binding.thumbnailImage.setColorFilter(ContextCompat.getColor(context, R.color.aBlack4))
                    binding.likeAnimationView.visibility = View.VISIBLE
                    binding.likeAnimationView.alpha = 1.0f
                    // Tints the thumbnail and plays the like animation. When it ends, a 200 ms
                    // fade takes its alpha from 1 to 0, then the tint is cleared and the view
                    // hidden.
                    binding.likeAnimationView.playAnimation()
                    binding.likeAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // The listener removes itself, so each SkipClick's listener runs once
                            // and listeners do not pile up across repeated clicks.
                            binding.likeAnimationView.removeAnimatorListener(this)
                            val fadeOut: Animator = ObjectAnimator.ofFloat(binding.likeAnimationView, "alpha", 1.0f, 0f)
                            fadeOut.setDuration(200)
                            fadeOut.interpolator = AccelerateDecelerateInterpolator()
                            fadeOut.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    binding.thumbnailImage.clearColorFilter()
                                    binding.likeAnimationView.visibility = View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            fadeOut.start()
                        }
                    })
                }

                else -> Unit
            }
        }
    }

    // Runs the block only while the view binding is still alive.
    private fun withBinding(block: (FragmentChapterPlayerBinding) -> Unit) {
        _binding?.let(block)
    }

    /**
     * The link opens the memo screen for this bookmark. Nothing shows if the host activity is not
     * MainActivity.
     */
    private fun showBookmarkSnackbar(bookmark: AudiobookBookmarkModel) {
        val snackbar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(getString(R.string.bookmark_complete, TimeFormatter.formatClockPadded(bookmark.bookmark.getBookmarkTimeMs().toLong())))
            .setLink(getString(R.string.bookmark_write_memo))
            .setListener { openBookmarkMemo(bookmark) }
            .build()
        (activity as? MainActivity)?.showSnackBar(snackbar)
    }

    private fun openBookmarkMemo(bookmark: AudiobookBookmarkModel) {
        AudiobookBookmarkMemoActivity.start(requireContext(), bookmark)
        EventTracker.trackEventChecked("player_v3", "playerview", "bookmark_memo_toast")
    }

    /**
     * The loop is reset before DriveModeFragment is added over controlsLayout under the back stack
     * name "DriveModeFragment". If the controls hold non-default settings, a confirmation dialog
     * runs the action only on confirm; otherwise it runs at once.
     */
    private fun showDriveMode() {
        fun action() {
            playbackViewModel.resetLoop()
            childFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(binding.controlsLayout.id, DriveModeFragment.createInstance())
                .addToBackStack("DriveModeFragment")
                .commitAllowingStateLoss()
        }
        if (controlViewModel.hasNonDefaultSettings()) {
            DriveModeAlertDialog.newInstance().apply {
                setConfirmAction { action() }
            }.show(childFragmentManager, PlayerFragment::class.java.simpleName)
        } else {
            action()
        }
    }

    private fun showLoopCancelDialog(repeatState: AbLoopRange) {
        // Only status 2 (both loop points set) shows the dialog.
        if (repeatState.status != 2) return
        // The dialog is tagged with this class's simple name, as the drive-mode alert is.
        val dialog = LoopCancelDialog.newInstance()
        dialog.show(childFragmentManager, PlayerFragment::class.java.simpleName)
    }

    /**
     * Takes a string resource id. Like showSnackbar, it shows nothing unless the host is
     * MainActivity.
     */
    private fun showMessage(messageRes: Int) {
        val snackbar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(messageRes)).build()
        (activity as? MainActivity)?.showSnackBar(snackbar)
    }

    private fun showSnackbar(snackbar: SnackBarFactory.SnackBarLayout) {
        (activity as? MainActivity)?.showSnackBar(snackbar)
    }

    companion object {
        /**
         * Takes no arguments, so a new instance needs no Bundle setup.
         */
        @JvmStatic
        fun newInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }
}
