/*
 * Shows one curation page. It reads a curation number from the fragment arguments, hands it to
 * ObmeVoViewModel, and binds that view model's LiveData streams (paged list, load state, click
 * events, curation info and list effects) to a data-bound layout. onCreateView registers the
 * observers before it inflates the binding. onViewCreated then builds the loading, empty and error
 * state container and the refresh and app bar listeners. The nested OffsetChangedListener turns
 * raw app bar offsets into three states, which the fragment uses to show or fade the toolbar.
 */
package curation

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.RecommendationPlayListAdapter
import app.event.ClickTab
import app.event.ReloadContentEvent
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.DensityUtils
import app.util2.ToastUtils
import app.urlcopy.UrlCopyDialog
import app.content.type.ShareEvent
import app.share2.ShareModelWrapper
import app.dialog.OptionsBottomSheet
import app.image.LayoutModeContainer
import app.image.LoadStateBinder
import app.databinding2.FragmentObmeVoBinding
import app.login3.LoginManager2
import app.prefs2.GeneralInfoPrefs
import app.theme.ThemePresets
import app.theme.ThemeStyle
import app.main.BaseTabFragment

class CurationFragment : BaseTabFragment() {

    private val viewModel: ObmeVoViewModel by viewModels()
    /**
     * Set in createContentView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var binding: FragmentObmeVoBinding? = null
    private val analyticsName: String = "curation_v3"
    /**
     * Returns the same string that is passed to EventTracker, so the page name and the tracking
     * site always match.
     */
    override val pageName get() = analyticsName
    private var stateManager: LayoutModeContainer? = null

    /**
     * True only when the night-mode bits of the current configuration equal UI_MODE_NIGHT_YES;
     * statusBarTheme uses it to pick light or dark icons.
     */
    private val isDarkTheme: Boolean
        get() = resources.configuration
            .uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    // Returns -1 when no curation number was passed
    private fun dataRequestPageNo(bundle: Bundle?) = bundle?.getInt("KEY_CURATION_NO", -1) ?: -1

    /**
     * Throws a NullPointerException if called before createContentView runs or after onDestroyView
     * clears the binding.
     */
    private fun requireBinding() = binding!!

    // region LifeCycle

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observers are attached before the binding exists. With the default -1, observeViewModel
        // only resets navigation, and the view is still inflated and returned.
        observeViewModel(dataRequestPageNo(arguments))
        return createContentView(inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the tracked site is set again each time this page returns to
        // the foreground.
        EventTracker.updateSite(analyticsName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStateLayout()
        setupAppBarListener()
        // The group view is revealed only while this preference is set; nothing in this fragment
        // clears the flag.
        if (GeneralInfoPrefs.getInstance().isShowObmeVoPickTooltip) {
            requireBinding().apply {
                group.visibility = View.VISIBLE
            }
        }
    }

    // endregion

    // region UI Layout & Setup
    private fun createContentView(inflater: LayoutInflater): View? {
        // The adapter is bound through the setViewModel binding variable and receives listEvents,
        // the scope and the RecyclerView, plus navigator::onLayoutChanged as a callback.
        binding = FragmentObmeVoBinding.inflate(inflater).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.setHandler(viewModel)
            it.setCurationInfo(viewModel.curationInfo)
            val adapter = ObmeVoAdapter(
                ObmeVoItemClickListener(
                    lifecycleScope,
                    it.recyclerCurationItems,
                    viewModel.listEvents,
                    navigator::onLayoutChanged
                )
            )
            it.setViewModel(adapter)
        }
        return requireBinding().root
    }

    private fun setupStateLayout() {
        // Keys are the companion STATE_* names; LoadStateBinder.bind later receives this container
        // to switch between these layouts.
        val layouts = mapOf(
            STATE_LOADING to R.layout.layout_content_loading,
            STATE_EMPTY to R.layout.layout_content_empty,
            STATE_FAILED to R.layout.layout_content_error
        )
        stateManager = LayoutModeContainer(
            requireBinding().curationStub.viewStub,
            layouts)
    }

    private fun setupAppBarListener() {
        val swipeRefreshLayout = requireBinding().swipeRefresh
        // The spinner is cleared right after the refresh request instead of waiting for the load
        // to finish.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshList()
            swipeRefreshLayout.isRefreshing = false
        }
        // The callback always reports that the child can scroll up, so SwipeRefreshLayout does not
        // start its pull gesture on its own.
        swipeRefreshLayout.setOnChildScrollUpCallback { _, _ -> true }

        requireBinding().appBarLayout.addOnOffsetChangedListener(object : OffsetChangedListener() {

            // Remembered so that IDLE can tell whether the bar has just left the collapsed state.
            private var previousState = ScrollState.IDLE

            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: ScrollState
            ) {
                when (state) {
                    // While fully expanded, the toolbar is removed from layout entirely.
                    ScrollState.EXPANDED -> requireBinding().toolbar.visibility = View.GONE
                    ScrollState.COLLAPSED -> {
                        requireBinding().toolbar.apply {
                            visibility = View.VISIBLE
                            animate().alpha(1.0f).setDuration(100).withLayer().start()
                        }
                    }
                    // Leaving COLLAPSED fades the toolbar to alpha 0 over 100 ms but keeps it
                    // VISIBLE. Going from EXPANDED to IDLE changes nothing, so the toolbar stays
                    // GONE.
                    ScrollState.IDLE -> {
                        if (previousState == ScrollState.COLLAPSED) {
                            requireBinding().toolbar.apply {
                                visibility = View.VISIBLE
                                animate().alpha(0.0f).setDuration(100).withLayer().start()
                            }
                        }
                    }
                }
                previousState = state
            }
        })
    }

    // endregion

    // region Private Functions
    private fun observeViewModel(
        curationNo: Int
    ) {
        // -1 is the value dataRequestPageNo returns when the arguments have no curation number.
        if (curationNo == -1) {
            navigator.onNavigationReset()
            return
        }
        viewModel.initViewModel(curationNo = curationNo)
        // pagedList is observed inside the refreshTrigger observer, so no page reaches the adapter
        // until refreshTrigger has emitted at least once.
        viewModel.refreshTrigger.observe(viewLifecycleOwner, Observer {
            viewModel.pagedList.observe(viewLifecycleOwner, Observer {
                // The list is submitted only when the attached adapter is an ObmeVoAdapter; any
                // other adapter, or none, is skipped.
                requireBinding().recyclerCurationItems.adapter.let { adapter ->
                    if (adapter is ObmeVoAdapter) {
                        adapter.submitList(it)
                    }
                }
            })
        })
        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            // A null load state leaves the current state layout as it is.
            if (it == null) return@Observer

            LoadStateBinder.bind(stateManager, it)
        })
        viewModel.clickEvents.observe(viewLifecycleOwner, Observer {
            when (it.view.id) {
                // Both back buttons, the body one and the header one, reset navigation the same
                // way.
                R.id.btn_back,
                R.id.btn_back_header -> navigator.onNavigationReset()
                R.id.btn_listen_to_all -> {
                    // playListAll needs a context. If the fragment is detached, the click is
                    // dropped and nothing is tracked.
                    val context = activity ?: return@Observer
                    viewModel.playListAll(context)
                    // The label joins the curation number with a suffix, e.g. curation 12 gives
                    // "12_play".
                    EventTracker.trackEventChecked(analyticsName, "header", "${it.info.curationNo}_play")
                }

                R.id.btn_share,
                R.id.btn_share_header -> showShareDialog(it)
            }
        })

        viewModel.curationInfo.observe(viewLifecycleOwner, Observer { info ->
            if (info == null) {
                return@Observer
            }

            // Without a background image, the back and like buttons get bold list icons, the
            // title's bottom padding becomes 11 dp, the cover is hidden and confirmShown gets
            // false. With an image, the padding is 7 dp, the cover is shown and confirmShown gets
            // true.
            if (info.bgImageUrl.isNullOrEmpty()) {
                viewModel.confirmShown.postValue(false)
                requireBinding().buttonBack.setImageResource(R.drawable.ic_btn_list_back_bold)
                requireBinding().buttonLike.setImageResource(R.drawable.ic_btn_list_share)
                requireBinding().titleText.setPadding(
                    requireBinding().titleText.paddingLeft,
                    requireBinding().titleText.paddingTop,
                    requireBinding().titleText.paddingRight,
                    DensityUtils.dpToPx(11)
                )
                requireBinding().coverImage.visibility = View.GONE
            } else {
                viewModel.confirmShown.postValue(true)
                requireBinding().titleText.setPadding(
                    requireBinding().titleText.paddingLeft,
                    requireBinding().titleText.paddingTop,
                    requireBinding().titleText.paddingRight,
                    DensityUtils.dpToPx(7)
                )
                requireBinding().coverImage.visibility = View.VISIBLE
            }
        })

        viewModel.listEvents.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Effect.Remove -> {
                    // Negative indexes are ignored. A removal only redraws the row through
                    // notifyItemChanged and does not remove it from the adapter.
                    if (it.index < 0) return@Observer

                    requireBinding().recyclerCurationItems.adapter?.notifyItemChanged(it.index)
                }
                is Effect.Move -> {
                    requireBinding().recyclerCurationItems.adapter?.let { adapter ->
                        if (it.oldIndex != it.newIndex) {
                            adapter.notifyItemChanged(it.oldIndex)
                        }
                        adapter.notifyItemChanged(it.newIndex)
                    }
                }
                is Effect.Confirm -> {
                    // The effect's onConfirm runs only if the user taps the single item of this
                    // sheet; dismissing the sheet skips it.
                    val dialog = OptionsBottomSheet()
                    dialog.setTitle(R.string.unpick_playlist_title)
                    dialog.setItem(R.string.unpick_playlist_message, onClick = {
                        it.onConfirm()
                    })
                    dialog.show(childFragmentManager, "Unpick")
                }
                is Effect.Dismiss -> { LoginManager2.showLoginSnackBar(context) }
                is Effect.Reset -> { ToastUtils.showToastResource(R.string.network_error) }
            }
        })
    }

    /**
     * Returns without doing anything if the fragment has no activity or that activity has no
     * fragment manager.
     */
    private fun showShareDialog(it: ObmeVoViewModel.ClickEvent) {
        val activity = activity ?: return
        val fm = activity.supportFragmentManager ?: return
        val shareEvent = ShareEvent(ShareModelWrapper(it.info))
        UrlCopyDialog().let {
            // Share clicks go to the companion onShareClick, which logs the id of the tapped view.
            it.setClickListener(::onShareClick)
            it.setActionProvider(shareEvent)
            it.show(fm, UrlCopyDialog::class.java.simpleName)
            EventTracker.trackEventChecked(
                analyticsName,
                "top",
                "audiobook share"
            )
        }
    }

    // endregion

    // region Base Class

    override val isStatusBarVisible: Boolean get() {
        return true
    }

    override val statusBarTheme: ThemeStyle get() {
        // Dark mode gets white icons and light mode black ones; the !! throws if the chosen preset
        // is null.
        return if (isDarkTheme) ThemePresets.whiteIconTheme!! else ThemePresets.blackIconTheme!!
    }

    override val navigationMode: BaseTabFragment.NavigationMode get() {
        return BaseTabFragment.NavigationMode.ADD
    }

    override val isTransparent: Boolean get() {
        // The getter has side effects. The first read after handledOnce becomes true clears the
        // flag, sets RecommendationPlayListAdapter.REFRESH_BY_PICK and tracks a reload of the home
        // curation tab. Every read returns the superclass value.
        return if (viewModel.handledOnce) {
            viewModel.handledOnce = false
            RecommendationPlayListAdapter.REFRESH_BY_PICK = true
            Tracker.track(ReloadContentEvent(listOf(ClickTab.HOME_TAB_CONTENT_CURATION)))
            super.isTransparent
        } else {
            super.isTransparent
        }
    }

    // endregion

    // region Subclass

    abstract class OffsetChangedListener : AppBarLayout.OnOffsetChangedListener {
        /**
         * Starts as IDLE, so a first offset of 0 still fires an EXPANDED callback.
         */
        private var state = ScrollState.IDLE

        /**
         * AppBarLayout 의 스크롤 상태를 3가지로 관리한다.
         */
        enum class ScrollState {
            EXPANDED, COLLAPSED, IDLE
        }

        /**
         * Fires onStateChanged only when the state changes. For example, with totalScrollRange
         * 300, an offset of 0 gives EXPANDED, -300 or less gives COLLAPSED and -150 gives IDLE.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            when {
                verticalOffset == 0 -> {
                    if (state != ScrollState.EXPANDED) {
                        onStateChanged(appBarLayout, ScrollState.EXPANDED)
                    }
                    state = ScrollState.EXPANDED
                }
                Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                    if (state != ScrollState.COLLAPSED) {
                        onStateChanged(appBarLayout, ScrollState.COLLAPSED)
                    }
                    state = ScrollState.COLLAPSED
                }
                else -> {
                    if (state != ScrollState.IDLE) {
                        onStateChanged(appBarLayout, ScrollState.IDLE)
                    }
                    state = ScrollState.IDLE
                }
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: ScrollState)
    }

    // endregion

    companion object {
        /**
         * Keys that must match the names LoadStateBinder passes to the LayoutModeContainer built
         * in setupStateLayout.
         */
        private const val STATE_LOADING = "LOADING"
        private const val STATE_EMPTY = "EMPTY_CONTENT"
        private const val STATE_FAILED = "NETWORK_ERROR"

        /**
         * Stores the number under KEY_CURATION_NO, the key dataRequestPageNo reads back in
         * onCreateView.
         */
        fun newInstance(curationNo: Int): CurationFragment {
            val fragment = CurationFragment()
            val args = Bundle()
            args.putInt("KEY_CURATION_NO", curationNo)
            fragment.arguments = args
            return fragment
        }

        /**
         * Uses the literal "curation_v3", which equals the instance analyticsName, because the
         * companion cannot read that instance field.
         */
        private fun onShareClick(v: View) {
            EventTracker.trackShareButton(
                "curation_v3",
                "curation_share",
                v.id
            )
        }
    }
}
