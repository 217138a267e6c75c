/*
 * Runs the home tab screen: it inflates a data-bound layout, gives its header and section models
 * to a fragment-scoped and an activity-scoped view model, and turns their events into navigation,
 * dialogs, tracking and list loading. The binding is set in onCreateView, and every other callback
 * reads it, so none of them can run before it. onViewCreated sets up the observers and the list,
 * all tied to viewLifecycleOwner. The state container for load states is built lazily and dropped
 * in onDestroyView, so each new view builds one over its own stub.
 */
package home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ui.inflateBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.SyncViewTypeAdapter
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.event.ADSContentsRecommendationMoreEvent
import com.naver.naveraudio.ads.event.ADSNeedsLoginEvent
import com.naver.naveraudio.ads.event.ADSRequestComponentEvent
import com.naver.naveraudio.ads.event.ADSUnpickPlaylistEvent
import com.naver.naveraudio.ads.event.PickPopupEvent
import com.naver.naveraudio.ads.event.handleADSClickEvent
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.MoveScheme.Destination
import com.naver.naveraudio.ui.interests.ManageInterestsActivity
import com.naver.naveraudio.ui.menu.MenuActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.curation.playlist.CurationPlaylistFragment
import app.databinding2.HomeHeaderBinding
import app.util2.DeviceUtils
import app.dialog.OptionsBottomSheet
import app.dialog.ReactionAnimationDialog
import app.ext.bindFlowable
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.main.BaseTabFragment
import app.main.BaseTabFragment.NavigationMode
import app.main.MainViewModel
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import rxview.offsetChange
import app.notice.DarkModeSettingDialog
import app.image.LayoutModeContainer
import app.image.LoadStateBinder
import app.theme.StatusBarUtils
import app.util2.EventTracker
import rx.scheduler.MainThreadScheduler

class HomeFragment : BaseTabFragment() {
    /**
     * Used as the tracking site, as pageName and as the screen of the menu click event.
     */
    private val screenId = "home_v4"

    private val homeViewModel: HomeViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The scope ends at the view's ON_DESTROY, so the offset subscription ends with the view it
     * was set up on.
     */
    private val scopeProvider
        get() = AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)

    /**
     * Made once per fragment instance and set on each new RecyclerView in setupObservers, so it
     * outlives individual views.
     */
    private val adapter = SyncViewTypeAdapter()

    override val navigationMode get() = NavigationMode.ADD

    private var _stateView: LayoutModeContainer? = null
    /**
     * On first access this builds a container over the binding's view stub with two modes,
     * "LOADING" and "NETWORK_ERROR", and caches it. The binding must already be inflated when this
     * runs.
     */
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
        LayoutModeContainer(
            binding.stubView.viewStub, mapOf(
                "LOADING" to R.layout.layout_home_tab_content_loading,
                "NETWORK_ERROR" to R.layout.layout_content_error
            )
        )
    }.also { _stateView = it }

    private lateinit var binding: HomeHeaderBinding

    override val pageName get() = screenId

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.setHeaderModel(homeViewModel)
        binding.setSectionModel(mainViewModel)

        // Only a MoveScheme to a schedule destination or to the recommended playlist is acted on.
        // clearScheme runs right after navigating so the stored scheme is not handled again when
        // the observer fires anew. Any other scheme is left as it is.
        mainViewModel.getScheme().observe(viewLifecycleOwner) { scheme ->
            (scheme as? MoveScheme)?.let {
                when (it.to) {
                    Destination.SCHEDULE, Destination.HOME_SCHEDULE -> {
                        navigator.navigate(ScheduleFragment.newInstance())
                        mainViewModel.clearScheme()
                    }
                    Destination.RECOMMEND_PLAYLIST -> {
                        navigator.navigate(CurationPlaylistFragment.newInstance())
                        mainViewModel.clearScheme()
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per view, so a recreated view does not update
        // the site again.
        EventTracker.updateSite(screenId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, R.layout.fragment_home, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _stateView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (view is ViewGroup) {
            // Start a touch nested scroll on every direct nested-scrolling child
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is NestedScrollingChild2) {
                    child.startNestedScroll(View.SCROLL_AXIS_NONE, ViewCompat.TYPE_TOUCH)
                }
            }
        }
        initLoadingView()
        setupObservers()
    }

    /**
     * Only pads the coordinator through StatusBarUtils. The state view itself is created later, on
     * the first load state.
     */
    private fun initLoadingView() {
        StatusBarUtils.addPaddingTop(binding.coordinator)
    }

    private fun setupObservers() {
        // Fade the toolbar as the app bar collapses
        binding.appBar.offsetChange()
            .map {
                // The collapsing app bar reports offsets from 0 (expanded) to -totalScrollRange
                // (collapsed), so (offset + range) / range falls from 1 to 0. With a range of 200,
                // an offset of -50 gives 0.75 and -200 gives 0. A zero range returns 1 and avoids
                // dividing by zero.
                val startAlphaOffset = binding.appBar.totalScrollRange.toFloat()
                if (startAlphaOffset == 0f) 1f else it.plus(startAlphaOffset).div(startAlphaOffset)
            }
            .observeOn(MainThreadScheduler.get())
            .bindFlowable(scopeProvider)
            .subscribe({ percent ->
                binding.toolbarView.toolbar.alpha = percent
                binding.toolbarView.title.alpha = percent
            }, Logger::e)


        // A value of false is ignored, and only true triggers a refresh.
        homeViewModel.componentHelper.reconnected.observe(viewLifecycleOwner) { reload ->
            if (reload) {
                homeViewModel.onRefresh()
            }
        }

        // The emitted value is never read: any emission logs a header menu event and opens
        // MenuActivity.
        homeViewModel.viewClicks.observe(viewLifecycleOwner) {
            EventTracker.trackEventChecked(screenId, "header", "menu")
            val intent = Intent(
                context, MenuActivity::class.java
            )
            startActivity(intent)
        }

        homeViewModel.loadState.observe(viewLifecycleOwner) {
            // The first load state to arrive creates the state container through the lazy getter.
            LoadStateBinder.bind(stateView, it)
        }

        homeViewModel.adsEvents.observe(viewLifecycleOwner) {
            // Every event type is dropped without the network, including login and dialog events.
            // Nothing is queued for later.
            if (!NetworkStatusManager.isNetworkAvailable()) {
                return@observe
            }

            when (it) {
                is ADSRequestComponentEvent -> {
                    homeViewModel.requestComponent(
                        it.path, it.adapterPosition, it.slotPosition
                    )
                }
                is ADSNeedsLoginEvent -> {
                    LoginManager.startLoginActivityIfNeeded(requireActivity())
                }
                is ADSContentsRecommendationMoreEvent -> {
                    // Users who are not logged in are sent to login with request code 10.
                    // Logged-in users go straight to the interests screen.
                    if (!LoginManager.isLoggedIn) {
                        LoginManager
                            .startLoginActivityForResult(
                                requireActivity(),
                                10
                            )
                    } else {
                        ManageInterestsActivity
                            .start(requireContext(), true)
                    }
                }
                is ADSUnpickPlaylistEvent -> {
                    // The sheet has a single item, and tapping it invokes the event's own
                    // onConfirm. It is shown on childFragmentManager under the tag "Unpick", so it
                    // belongs to this fragment.
                    OptionsBottomSheet().apply {
                        setTitle(R.string.unpick_playlist_title)
                        setItem(
                            R.string.unpick_playlist_message,
                            onClick = { it.onConfirm.invoke() }
                        )
                    }.show(childFragmentManager, "Unpick")
                }
                is ADSClickEvent -> {
                    handleADSClickEvent(this@HomeFragment, it)
                }
                is PickPopupEvent -> {
                    ReactionAnimationDialog(requireContext()).show()
                }
                else -> {
                    // do nothing
                }
            }
        }

        binding.recyclerView.adapter = adapter
        // With no item animator, changed items are redrawn without the default animations.
        binding.recyclerView.itemAnimator = null
        // The cast throws unless the layout gives the list a LinearLayoutManager or a subclass of
        // it.
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This fires on every scroll callback, including layout passes where RecyclerView
                // reports a zero scroll. The view model therefore receives the same first visible
                // position many times.
                homeViewModel.requestItemsByPosition(layoutManager.findFirstVisibleItemPosition())
            }
        })
        // The long-press dark mode dialog is set up only on non-tablet devices. It is shown on the
        // parent fragment manager without a tag.
        if (!DeviceUtils.isTablet()) {
            binding.toolbarView.toolbar.setOnLongClickListener {
                DarkModeSettingDialog.newInstance().show(parentFragmentManager, null)
                true
            }
        }
    }

    companion object
}
