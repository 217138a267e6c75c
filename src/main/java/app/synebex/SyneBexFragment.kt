/*
 * Shows a script list that follows playback and scrolls it to the current row. The fragment
 * inflates a binding wired to view models shared with the parent fragment and the activity,
 * attaches scroll listeners and item decorations to the footer list, and observes LiveData. Each
 * current-row change redraws the highlight decorations. When seek and auto-scroll state allow, it
 * also calls scrollTo, which centers the row's text lines in the list. Toolbar events open the
 * font sheet, jump to the current row or report the auto-scroll state, and show a snack message
 * when scrolling is refused. On non-tablets the window carries FLAG_SECURE from onCreate until
 * onDestroy.
 */
package app.synebex

import app.util2.EventTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.bosphere.fadingedgelayout.FadingEdgeLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ScriptRow
import com.naver.naveraudio.network.api.response.ScriptSection
import com.naver.naveraudio.playback.settings.PlaybackSpeedScrollSetting
import app.databinding2.FragmentSyncScriptBinding
import app.util2.DeviceUtils
import app.event.ChatLayoutEvent
import app.ext.smoothScrollToOffset
import script.font.SyncScriptFontBottomSheet
import script.font.SyncScriptFontViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import playback.log.Logger2
import app.main.MainViewModel
import player.viewmodel.PlaybackViewModel
import app.player.ChapterPlayerViewModel
import player2.SettingControllerViewModel
import app.menudialog.SnackBarFactory
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.tracking.Tracker

class SyneBexFragment : Fragment() {

    private var _binding: FragmentSyncScriptBinding? = null
    /**
     * Non-null accessor; reading it before createContentView has assigned _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the parent fragment, so state is shared with it; requireParentFragment throws if
     * this fragment is not nested in another fragment.
     */
    private val scriptViewModel: SyncScriptViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val playbackViewModel: ChapterPlayerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Scoped to this fragment alone, unlike the script and chapter view models.
     */
    private val headerViewModel: SyncScriptFontViewModel by viewModels()

    private val bookmarkViewModel: PlaybackViewModel by activityViewModels()

    private val playerViewModel by activityViewModels<MainViewModel>()

    /**
     * Assigned in setupViews; the snackBarMessage observer calls toggle on it, so setupViews must
     * run before observeScriptData.
     */
    private lateinit var toastHelper: SyncScriptToastHelper

    /**
     * Handed to ScriptScrollListener as currentRowVisible; the currentRow observer auto-scrolls
     * only while this is true.
     */
    private val isInitialLoad = MutableLiveData(true)
    /**
     * Handed to ScriptScrollListener as dragging; while true, row changes do not move the list.
     */
    private val isUserScrolling = MutableLiveData(false)

    private var scrollJob: Job? = null

    /**
     * The bookmark button is looked up by id and may be absent from this layout, so the safe call
     * skips hiding it in that case.
     */
    private fun resetBookmarks() {
        binding.syncStatus.bookmarkView.setBookmarkList(emptyList())
        binding.root.findViewById<View>(R.id.btn_controller_bookmark)?.visibility = View.GONE
    }

    private fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The view lifecycle owner lets binding expressions stop observing when the view is
        // destroyed. Observers later cast the list adapter to ScriptSectionAdapter and do nothing
        // if it is another type.
        _binding = FragmentSyncScriptBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setScriptModel(ScriptSectionAdapter())
            setScriptStateModel(scriptViewModel)
            setPlayerModel(playbackViewModel)
            listModel = bookmarkViewModel
            insets = playerViewModel.insets
        }
        return binding.root
    }

    /**
     * Font changes only invalidate decorations, because the font decorations read these same
     * LiveData values when they lay out rows.
     */
    private fun observeHeaderState(lifecycleOwner: LifecycleOwner) {
        headerViewModel.getSelectedFont().observe(lifecycleOwner) {
            binding.syncFooter.list.invalidateItemDecorations()
        }

        headerViewModel.getFontSize().observe(lifecycleOwner) {
            binding.syncFooter.list.invalidateItemDecorations()
        }
    }

    private fun observeScriptData(lifecycleOwner: LifecycleOwner) {
        bookmarkViewModel.seekPosition.observe(lifecycleOwner) {
            // postValue hands the position over asynchronously, so the row lookup runs after this
            // callback returns.
            scriptViewModel.playbackPosition.postValue(it)
        }

        bookmarkViewModel.seekMode.observe(lifecycleOwner) {
            // Any seek mode other than NORMAL sets the flag, which makes row changes jump straight
            // to the row.
            scriptViewModel.suppressRowUpdate.set(it != PlaybackViewModel.SeekMode.NORMAL)
        }

        scriptViewModel.currentRow.observe(lifecycleOwner) { row ->
            binding.syncFooter.list.invalidateItemDecorations()
            // Branch order matters. A seek jumps at once, whatever the auto-scroll state.
            // Auto-scroll off, the current row off screen, or the user dragging all skip the
            // scroll. A pending tap flag is cleared and skips exactly one scroll. Otherwise the
            // list scrolls smoothly. A null auto-scroll mode falls through past the second branch.
            when {
                scriptViewModel.suppressRowUpdate.get() -> scrollTo(row, smooth = false)
                scriptViewModel.isAutoScrollMode.value == false -> return@observe
                isInitialLoad.value == false || isUserScrolling.value == true -> return@observe
                scriptViewModel.rowTapped.compareAndSet(true, false) -> return@observe
                else -> scrollTo(row, smooth = true)
            }
        }

        scriptViewModel.scriptResponse.observe(lifecycleOwner) {
            // Undoes any hiding, offset or fade that the parallax listener applied to the header
            // when a new response arrives.
            binding.syncList.root.isVisible = true
            binding.syncList.root.translationY = 0f
            binding.syncList.root.alpha = 1f
        }

        scriptViewModel.isAutoScrollMode.observe(lifecycleOwner) {
            binding.syncFooter.list.invalidateItemDecorations()
        }

        scriptViewModel.scriptSections.observe(lifecycleOwner) { sections ->
            (binding.syncFooter.list.adapter as? ScriptSectionAdapter)?.submitList(sections)
            if (scriptViewModel.isAutoScrollMode.value == true) {
                // The 300 ms delay gives the list time to lay out the new sections; if the row is
                // still not found, scrollTo simply returns.
                binding.syncFooter.list.postDelayed({
                    scrollTo(scriptViewModel.currentRow.value, smooth = false)
                }, 300L)
            }
        }

        scriptViewModel.toolbarEventLive.observe(lifecycleOwner) { event ->
            when (event ?: return@observe) {
                SyncScriptViewModel.ToolbarButton.FONT -> {
                    EventTracker.trackEventChecked("scriptsviewer", "header", "font_setting")
                    SyncScriptFontBottomSheet.show(childFragmentManager)
                }

                SyncScriptViewModel.ToolbarButton.CURRENT_POSITION -> {
                    val response = scriptViewModel.scriptResponse.value
                    // Scrolling is allowed while no response is loaded or the response is
                    // sync-scroll, and never for samples. For example, isSyncScroll false on a
                    // full title gives the auto_scroll_only message.
                    val canScroll = (response == null || response.isSyncScroll) &&
                            playbackViewModel.isSample.value != true
                    if (canScroll) {
                        scrollTo(scriptViewModel.currentRow.value, smooth = true)
                        EventTracker.trackEventChecked("scriptsviewer", "header", "current_sentence")
                    } else {
                        scriptViewModel.snackBarMessage.value = if (playbackViewModel.isSample.value == true) {
                            R.string.sync_script_message_auto_scroll_only_sample
                        } else {
                            R.string.sync_script_message_auto_scroll_only
                        }
                    }
                }

                SyncScriptViewModel.ToolbarButton.AUTO_SCROLL -> {
                    val response = scriptViewModel.scriptResponse.value
                    val canUseAutoScroll = (response == null || response.isSyncScroll) &&
                            playbackViewModel.isSample.value != true
                    if (canUseAutoScroll) {
                        // Reads the auto-scroll mode as it stands now: when true it jumps to the
                        // current row and picks the "on" message. The tracking label reads the
                        // same value.
                        val message = if (scriptViewModel.isAutoScrollMode.value == true) {
                            scrollTo(scriptViewModel.currentRow.value, true)
                            R.string.sync_script_message_auto_scroll_on
                        } else {
                            R.string.sync_script_message_auto_scroll_off
                        }
                        scriptViewModel.toastMessage.value = message
                        EventTracker.trackEventChecked(
                            "scriptsviewer", "header",
                            if (scriptViewModel.isAutoScrollMode.value == true) {
                                "autoscroll_on"
                            } else {
                                "autoscroll_off"
                            }
                        )
                    } else {
                        scriptViewModel.snackBarMessage.value = if (playbackViewModel.isSample.value == true) {
                            R.string.sync_script_message_auto_scroll_only_sample
                        } else {
                            R.string.sync_script_message_auto_scroll_only
                        }
                    }
                }
                else -> {}
            }
        }

        scriptViewModel.playbackSpeedEvent.observe(lifecycleOwner) {
            // The mode is passed as the enum's toString text under the PLAYER_MODE extra.
            val intent = Intent(requireContext(), PlaybackSpeedScrollSetting::class.java)
            intent.putExtra("PLAYER_MODE", SettingControllerViewModel.Mode.SCRIPT.toString())
            startActivity(intent)
            EventTracker.trackEventChecked("scriptsviewer", "player", "speed_btn")
        }

        scriptViewModel.snackBarMessage.observe(lifecycleOwner) {
            // The value is a string resource id, shown in the progress panel and toggled into view
            // by toastHelper.
            binding.syncProgress.message.text = getString(it)
            toastHelper.toggle()
        }

        // Observes with viewLifecycleOwner, which is the same owner onViewCreated passes in as the
        // parameter.
        scriptViewModel.toastMessage.observe(viewLifecycleOwner) {
            val snackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
            snackBar.setTitle(getString(it))
            // The built snack bar is not shown here; it is wrapped in a ChatLayoutEvent and sent
            // through Tracker.
            dispatchToastEvent(snackBar.build())
        }
    }

    private fun observeBookmarks(lifecycleOwner: LifecycleOwner) {
        // Copies the sample state into autoScrollFlag each time it changes.
        playbackViewModel.isSample.observe(lifecycleOwner) {
            scriptViewModel.autoScrollFlag.value = it
        }
        playbackViewModel.bookmarks.observe(lifecycleOwner) {
            binding.syncFooter.list.invalidateItemDecorations()
        }
    }

    private fun setupViews(view: View) {
        // Setup toast helper
        toastHelper = SyncScriptToastHelper(lifecycleScope, binding.syncProgress.root)

        // Setup tooltip animation helper
        SyncScriptTooltipHelper(
            lifecycleScope,
            binding.syncBanner.root,
            binding.syncBanner.textToolbarTooltip,
            binding.syncControls.root,
            binding.syncControls.textControllerTooltip
        ).startAnimationIfNeeded()

        val context = view.context
        val resources = context.resources

        // The listener is given the response and sample LiveData. Its lambda runs for touches it
        // refuses and picks the sample message or the scroll-not-allowed message.
        binding.syncFooter.list.addOnItemTouchListener(
            SyncScrollTouchListener(
                context = context,
                scriptResponse = scriptViewModel.scriptResponse,
                useSample = playbackViewModel.isSample,
            ) {
                // Handle non-scrollable touch
                scriptViewModel.snackBarMessage.value = if(playbackViewModel.isSample.value == true) {
                    R.string.sync_script_message_auto_scroll_only_sample
                } else {
                    R.string.sync_script_message_scroll_not_allowed
                }
            }
        )

        // Half the header content height limits how far the parallax listener moves the header.
        val headerContentHeight = resources
            .getDimensionPixelSize(R.dimen.sync_script_header_content_height)
            .div(2)

        // A marquee TextView only scrolls its text while it is selected.
        binding.syncList.marqueeText.isSelected = true
        binding.syncFooter.list.addOnScrollListener(
            HeaderParallaxScrollListener(
                headerView = binding.syncList.root,
                maxOffsetY = headerContentHeight,
            )
        )

        binding.syncFooter.list.addOnScrollListener(
            FadingEdgeScrollListener(binding.syncFooter.root as FadingEdgeLayout)
        )

        // Receives the same MutableLiveData objects that the currentRow observer and scrollTo
        // read, which links the list's scroll state to auto-scroll decisions.
        binding.syncFooter.list.addOnScrollListener(
            ScriptScrollListener(
                currentRow = scriptViewModel.currentRow,
                currentRowVisible = isInitialLoad,
                currentPositionBtnEnabled = scriptViewModel.autoScrollEnabledValue,
                dragging = isUserScrolling,
            )
        )

        binding.syncFooter.list.addItemDecoration(
            FontStyleItemDecoration(
                fontStyle = headerViewModel.getSelectedFont()
            )
        )
        binding.syncFooter.list.addItemDecoration(
            FontSizeItemDecoration(
                headerViewModel.getFontSize()
            )
        )
        // Reads currentRow and the auto-scroll mode, which is why their observers invalidate
        // decorations.
        binding.syncFooter.list.addItemDecoration(
            ScriptHighlightDecoration(
                context,
                scriptViewModel.currentRow,
                scriptViewModel.isAutoScrollMode,
            )
        )
        binding.syncFooter.list.addItemDecoration(
            LeadingNewLineSpacingDecoration(headerViewModel.getFontSize())
        )
    }

    /**
     * Returns silently if the adapter or layout manager has another type, the target is null, the
     * row is in no section, or the section item is missing. An instant scroll first brings the
     * section into view, then measures it after the next layout pass, because the TextView has no
     * layout beforehand.
     */
    private fun scrollTo(target: ScriptRow?, smooth: Boolean) {
        scrollJob?.cancel()

        val adapter = binding.syncFooter.list.adapter as? ScriptSectionAdapter ?: return
        val manager = binding.syncFooter.list.layoutManager as? LinearLayoutManager ?: return
        if (target == null) return

        val result = adapter.findPosition(target)
        if (result.sectionPosition == -1) return
        val section = adapter.getItem(result.sectionPosition) ?: return

        if (smooth) {
            binding.syncFooter.list.smoothScrollToOffset(result.sectionPosition, 75) { targetView, helper ->
                helper.calculateScrollOffset(manager, targetView as TextView, section, target)
            }
        } else {
            val list = binding.syncFooter.list
            manager.scrollToPosition(result.sectionPosition)
            list.doOnNextLayout {
                val targetView = manager.findViewByPosition(result.sectionPosition) as? TextView ?: return@doOnNextLayout
                val helper = OrientationHelper.createOrientationHelper(manager, manager.orientation)
                list.scrollBy(0, helper.calculateScrollOffset(manager, targetView, section, target))
            }
        }
        // Runs only when a scroll was actually started, and marks the current-position button as
        // disabled.
        scriptViewModel.autoScrollEnabledValue.value = false
    }

    @FloatRange(from = 0.0, to = 1.0)
    private fun TextView.calculateScrollBias(section: ScriptSection, row: ScriptRow): Float {
        val rowText = row.text.trim().toString()
        val rowStart = section.textIndexOf(row)

        if (rowStart == -1) {
            Logger2.warn("[calculateScrollBias] Failed to get the index of ScriptRow's text.")
            return 0.5f
        }

        // Uses the trimmed text length, so the end offset assumes the index points at the trimmed
        // text.
        val rowEnd = rowStart + rowText.length

        val startLine = layout.getLineForOffset(rowStart)
        val endLine = layout.getLineForOffset(rowEnd)

        val averageLine = (startLine + endLine).div(2f)

        return averageLine.div(lineCount)
    }

    /**
     * Returns the pixels to scroll so the row's middle line sits at the list's center. Example:
     * start 400, height 600, bias 0.5 gives top 700. With clipToPadding, startAfterPadding 0 and
     * totalSpace 1000, the center is 500, so the list scrolls by 200.
     */
    private fun OrientationHelper.calculateScrollOffset(
        layoutManager: RecyclerView.LayoutManager,
        targetView: TextView,
        section: ScriptSection,
        row: ScriptRow
    ): Int {
        val bias = targetView.calculateScrollBias(section, row)
        val top = getDecoratedStart(targetView) +
                getDecoratedMeasurement(targetView)
                    .times(bias)
                    .roundToInt()

        val padding = if (layoutManager.clipToPadding) {
            startAfterPadding + totalSpace / 2
        } else {
            end / 2
        }

        return top - padding
    }

    /**
     * FLAG_SECURE stops screenshots and display on non-secure screens for the whole activity
     * window.
     */
    private fun Activity.setSecureFlag() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    private fun Activity.clearSecureFlag() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets are excluded, and onDestroy applies the same check before clearing the flag.
        if (DeviceUtils.isTablet().not()) {
            requireActivity().setSecureFlag()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Applies the white-icon status bar theme each time the view is created.
        StatusBarStyler.applyTheme(activity, ThemePresets.whiteIconTheme)
        return createContentView(inflater, container)
    }

    override fun onDestroy() {
        // Clears the flag for the whole activity, even if another component set it.
        if (DeviceUtils.isTablet().not()) {
            requireActivity().clearSecureFlag()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews must come first, because it initializes toastHelper and the listeners before
        // the observers can fire.
        setupViews(view)
        observeScriptData(viewLifecycleOwner)
        observeHeaderState(viewLifecycleOwner)
        observeBookmarks(viewLifecycleOwner)
        resetBookmarks()
    }

    private fun dispatchToastEvent(snackBar: SnackBarFactory.SnackBarLayout) {
        Tracker.track(ChatLayoutEvent(snackBar))
    }

    companion object {
        /**
         * Plain factory with no arguments or bundle.
         */
        fun create(): SyneBexFragment {
            return SyneBexFragment()
        }
    }
}
