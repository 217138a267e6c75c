/*
 * Shows the My Page tab pager, whose binding is fed by TabViewModel, which is wired to the
 * MyPageViewModel shared with the parent fragment. Once the activity exists, it observes schemes
 * posted on MainViewModel. For each one it switches to the library holder, posts the matching tab
 * and clears schemes it has handled. Each created view subscribes to tab-selection events for
 * tracking and to a menu event that opens MenuActivity, and onDestroyView releases the binding.
 */
package app.tab

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.databinding.OnRebindCallback

import app.audio.ui.DataBindingHelper
import app.audio.ui.ViewModelHelper
import app.databinding2.TabPagerBinding
import app.main.BaseTabFragment
import app.main.MainViewModel
import app.util2.EventTracker
import playback.log.Logger2 as Logger
import app.ext.bindFlowable

import com.naver.naveraudio.legacy.screen.lab.AudioLabSettingsFragment
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.SubscribedChannelsScheme
import com.naver.naveraudio.ui.menu.MenuActivity
import com.naver.naveraudio.R
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import mypage.SubscribedUpdateClipFragment

class MyPageFragment : BaseTabFragment() {
    /**
     * Both names read "my_page_v2", and the screen name is what every tracking call in this
     * fragment sends.
     */
    override val pageName get() = screenName
    override val screenName = "my_page_v2"

    private var _binding: TabPagerBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView sets it or after onDestroyView
     * clears it throws NullPointerException.
     */
    private val binding: TabPagerBinding get() = _binding!!
    private val scopeProvider by lazy { AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY) }
    private val libraryViewModel by lazy { ViewModelHelper.getFragmentViewModel(this, TabViewModel::class.java) }
    /**
     * Resolved against the parent fragment when there is one, so it is the MyPageViewModel shared
     * with that parent; a fragment without a parent gets its own.
     */
    private val parentViewModel by lazy {
        ViewModelHelper.getFragmentViewModel(parentFragment ?: this, MyPageViewModel::class.java)
    }

    /**
     * Before each rebind, points the binding's tab strip variable at its own tabStripView, then
     * lets the default callback decide whether the rebind goes ahead.
     */
    class MyPageRebindCallback : OnRebindCallback<TabPagerBinding>() {
        override fun onPreBind(binding: TabPagerBinding?): Boolean {
            if (binding != null) {
                binding.setTabStrip(binding.tabStripView)
            }
            return super.onPreBind(binding)
        }
    }

    /**
     * Navigates and returns true only for the two destinations listed; any other destination
     * navigates nowhere and returns false, leaving the caller to decide about clearing.
     */
    private fun handleMoveScheme(moveScheme: MoveScheme): Boolean {
        when (moveScheme.to) {
            MoveScheme.Destination.AUDIO_LAB_SETTINGS -> {
                navigator.navigate(AudioLabSettingsFragment())
                return true
            }
            MoveScheme.Destination.SUBSCRIBE_UPDATED_LIST -> {
                navigator.navigate(SubscribedUpdateClipFragment())
                return true
            }
            else -> Unit
        }
        return false
    }

    /**
     * A null scheme is ignored. A known tab always switches to the "LIBRARY" holder and posts that
     * tab before the scheme-specific steps. The scheme is cleared for an unknown tab, a handled
     * move scheme and a subscribed-channels scheme; otherwise it is cleared only when the tab is
     * not an offline tab, so an offline tab leaves it on MainViewModel.
     */
    private fun handleScheme(mainViewModel: MainViewModel, scheme: AudioClipScheme?) {
        if (scheme == null) return

        val tab = TabType.fromScheme(scheme)
        Logger.debug("scheme move tab = $tab(${tab.contentType})")
        if (tab == TabType.UNKNOWN) {
            mainViewModel.clearScheme()
            return
        }
        navigator.navigateToHolder("LIBRARY")
        libraryViewModel.postTab(tab)

        when (scheme) {
            is MoveScheme -> {
                if (handleMoveScheme(scheme)) {
                    mainViewModel.clearScheme()
                    return
                }
            }
            is SubscribedChannelsScheme -> {
                mainViewModel.clearScheme()
                return
            }
        }
        if (!tab.isOfflineTab()) mainViewModel.clearScheme()
    }

    /**
     * NONE events are dropped. A TAB event is tracked with its tab's aceAction and a VIEWPAGER
     * event with "flicking", and any other category returns without tracking. Errors go to
     * Logger.e.
     */
    private fun bindTabEvents() {
        libraryViewModel.observeTabs(this)
            .filter { it.first != TabCategory.NONE }
            .doOnNext { Logger.debug("selected Tab $it") }
            .bindFlowable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))
            .subscribe(fun (tabEvent: Pair<TabCategory, TabType>) {
                val action = when (tabEvent.first) {
                    TabCategory.TAB -> tabEvent.second.aceAction
                    TabCategory.VIEWPAGER -> "flicking"
                    else -> return
                }
                EventTracker.trackEventChecked(screenName, tabEvent.first.aceCategory, action)
            }, Logger::e)

        // Each emission is tracked as header/menu and opens MenuActivity.
        libraryViewModel.scrollToTopEvents.observe(viewLifecycleOwner, {
            EventTracker.trackEventChecked(screenName, "header", "menu")
            startActivity(Intent(context, MenuActivity::class.java))
        })
    }

    override val navigationMode get() = BaseTabFragment.NavigationMode.ADD

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the fragment has no activity, it returns before any scheme observer is added.
        val activity = activity ?: return
        ViewModelHelper.getActivityViewModel(activity, MainViewModel::class.java).let {
            // Observed with viewLifecycleOwner, so it lasts until the view is destroyed.
            it.getScheme().observe(viewLifecycleOwner, { scheme -> handleScheme(it, scheme) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per created view.
        EventTracker.updateSite(screenName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        DataBindingHelper.inflateBinding<TabPagerBinding>(this, inflater, R.layout.fragment_my_library,
                container, false)
            .let {
                // Assigned first because every later step reads it through the binding getter.
                _binding = it
                binding.setPageData(libraryViewModel)
                binding.setFragmentManager(fragmentManager)
                libraryViewModel.observeModel(parentViewModel)
                binding.addOnRebindCallback(MyPageRebindCallback())

                return binding.root
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment, which can outlive its view, from holding the
        // destroyed view tree.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called once per created view. The tab subscription and the menu observer end with the
        // view.
        bindTabEvents()
    }
}
