/*
 * Hosts the ranking screen's tabs: it inflates a data-bound layout driven by a lazily fetched
 * RankingViewModel, turns deep-link schemes from the activity-wide MainViewModel into tab
 * selections, and reports tab changes and header menu taps to EventTracker. Scheme routing is set
 * up in onActivityCreated, while the event subscriptions start in onViewCreated because one of
 * them observes with the view's lifecycle owner. The Rx subscription to tab changes is disposed
 * through scopeProvider when the fragment reaches ON_DESTROY.
 */
package app.ranking

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.audio.ui.DataBindingHelper
import app.audio.ui.ViewModelHelper
import app.databinding2.MainTabsBinding
import app.ext.bindFlowable
import app.main.BaseTabFragment
import app.main.BaseTabFragment.NavigationMode
import app.main.MainViewModel
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.menu.MenuActivity
import playback.log.Logger2
import androidx.databinding.OnRebindCallback

class RankingFragment : BaseTabFragment() {

    override val pageName: String = "ranking_v2"

    override val navigationMode: NavigationMode = NavigationMode.ADD

    /**
     * Ends any stream bound with it at the fragment's ON_DESTROY event, not when its view is
     * destroyed.
     */
    private val scopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY)
    }

    private val viewModel by lazy {
        ViewModelHelper.getFragmentViewModel(this,
                RankingViewModel::class.java)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the fragment is not attached, this returns early and no scheme observer is
        // registered.
        val activity = activity ?: return

        val mainViewModel = ViewModelHelper.getActivityViewModel(activity, MainViewModel::class.java)

        mainViewModel.getScheme().observe(this,
                Observer { scheme ->
                    if (scheme == null) {
                        return@Observer
                    }
                    // Only a MoveScheme with a CHANNEL or CLIP target maps to a tab; every other
                    // scheme yields UNKNOWN, which leaves the current selection unchanged.
                    val tab = Tab2.fromScheme(scheme)
                    Logger2.d("scheme move tab = $tab")

                    if (tab != Tab2.UNKNOWN) {
                        viewModel.selectTab(tab)
                    }
                    // Clears every non-null scheme once handled, recognised or not; the null this
                    // leaves behind is skipped by the check above.
                    mainViewModel.clearScheme()
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("ranking_v2")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingHelper.inflateBinding<MainTabsBinding>(this, inflater, R.layout.fragment_ranking,
                container, false) as MainTabsBinding
        // The view model serves as the layout's page data and the fragment manager as a binding
        // variable, so the layout can reach both.
        binding.setPageData(viewModel)
        binding.setFragmentManager(fragmentManager)
        // Before each rebind, the binding's own tab strip view is passed back in as tabStripData,
        // so the binding expressions see the current strip.
        binding.addOnRebindCallback(object : OnRebindCallback<MainTabsBinding>() {
            override fun onPreBind(binding: MainTabsBinding?): Boolean {
                binding?.setTabStripData(binding.tabStrip)
                return super.onPreBind(binding)
            }
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Tab changes from scrolling and page selection are logged and tracked by each tab's
        // aceAction; UNKNOWN is dropped first because it has no action, and errors go to
        // Logger2.e.
        viewModel.observeTabChanges(this)
                .filter { it != Tab2.UNKNOWN }
                .doOnNext { Logger2.d("selected Tab $it") }
                .bindFlowable(scopeProvider)
                .subscribe({
                    EventTracker.trackEventChecked("ranking_v2",
                            "tab", it.aceAction)
                }, Logger2::e)
        // Observed with viewLifecycleOwner, so it is delivered only while the view exists; each
        // refresh() call tracks the header menu tap and opens MenuActivity.
        viewModel.reloadEvents.observe(viewLifecycleOwner,
                Observer {
                    EventTracker.trackEventChecked("ranking_v2", "header", "menu")
                    startActivity(Intent(context, MenuActivity::class.java))
                })
    }


}
