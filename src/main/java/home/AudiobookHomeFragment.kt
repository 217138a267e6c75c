/*
 * Shows the audiobook home screen as a RecyclerView list whose rows come from
 * AudioBookHomeViewModel. onCreateView inflates the binding and hands it the view model.
 * onViewCreated attaches the adapter, a scroll listener, a loading and error layout switcher and
 * the observers, then asks for the first components. Observers pass ad clicks on only while
 * online, switch layouts by load state, submit component lists to the adapter and open the menu on
 * each refresh trigger. The binding exists only between onCreateView and onDestroyView.
 */
package home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ui.LoadState
import app.audio.ui.inflateBinding
import app.databinding2.AppBarListBinding
import app.image.LayoutModeContainer
import app.image.LoadStateBinder
import app.main.BaseTabFragment
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.event.handleADSClickEvent
import com.naver.naveraudio.ui.menu.MenuActivity

class AudiobookHomeFragment : BaseTabFragment() {
    override val navigationMode: NavigationMode
        get() = NavigationMode.ADD

    override val pageName: String
        get() = screenName

    private var binding: AppBarListBinding? = null
    /**
     * Throws if read while binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val fragmentBinding get() = binding!!

    override val screenName = "audiobookHome_v4"

    /**
     * Created once per fragment instance, so it outlives each view and is reattached in
     * onViewCreated.
     */
    private val adapter = AsyncViewTypeAdapter()

    private val viewModel by viewModels<AudioBookHomeViewModel>()
    private var stateSwitcher: LayoutModeContainer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val updateSite = "audiobookHome_v4"
        EventTracker.updateSite(updateSite)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = inflateBinding(inflater, R.layout.fragment_audiobook_home, container)
        fragmentBinding.setModel(viewModel)
        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view hierarchy; fragmentBinding throws from here until the next
        // onCreateView.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBinding.recyclerView.adapter = adapter
        fragmentBinding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Read once, when the listener is built; the cast throws if the RecyclerView has
                // no LinearLayoutManager by then.
                private val layoutManager = fragmentBinding.recyclerView.layoutManager as LinearLayoutManager

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Called on every scroll callback, so the same position can be sent many
                    // times; with no items the position is RecyclerView.NO_POSITION (-1).
                    viewModel.requestItemsByPosition(layoutManager.findFirstVisibleItemPosition())
                }
            },
        )

        // LoadStateBinder uses this container to show the loading or network error layout in the
        // stub.
        stateSwitcher =
            LayoutModeContainer(
                fragmentBinding.stubView.viewStub,
                mapOf(
                    "LOADING" to R.layout.layout_home_tab_content_loading,
                    "NETWORK_ERROR" to R.layout.layout_content_error,
                ),
            )

        // Observers are attached before the first fetch is requested.
        observeViewModel()
        viewModel.fetchInitialComponents()
    }

    private fun observeViewModel() {
        viewModel.adsEvents.observe(viewLifecycleOwner) {
            // Ad click events are ignored while no network is available.
            if (!NetworkStatusManager.isNetworkAvailable) {
                return@observe
            }

            // Values that are not ADSClickEvent reach the handler as null.
            handleADSClickEvent(this, (it as? ADSClickEvent))
        }

        viewModel.networkState.observe(viewLifecycleOwner) {
            // Null states are skipped.
            it ?: return@observe
            if (it == LoadState.COMPLETED) {
                // On COMPLETED the list returns to its first row before the layouts switch.
                fragmentBinding.recyclerView.scrollToPosition(0)
            }
            LoadStateBinder.bind(stateSwitcher, it)
        }

        viewModel.components.observe(viewLifecycleOwner) { showItems(it) }

        viewModel.refreshTrigger.observe(viewLifecycleOwner) {
            onHeaderMenuClick(it)
        }
    }

    private fun showItems(items: List<ViewHolderModel>) {
        adapter.submitList(items)
    }

    /**
     * The Unit argument only matches the refresh trigger's value type; each call logs a header
     * menu event and starts MenuActivity.
     */
    private fun onHeaderMenuClick(none: Unit) {
        EventTracker.trackEventChecked(pageName, "header", "menu")
        startActivity(Intent(context, MenuActivity::class.java))
    }
}
