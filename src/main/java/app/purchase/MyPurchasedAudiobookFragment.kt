/*
 * Shows the user's purchased audiobooks for one tab, either available or expired, inside a parent
 * fragment that holds the tab selection. A per-tab view model feeds two paged lists, one of
 * audiobooks and one of series, into two adapters. Only one adapter is attached at a time, and the
 * sort order picks which. Load states either clear an overlay or inflate a loading, empty, error
 * or login layout into a stub. View-model actions are routed here to navigation, playback, the
 * blocked dialog or the adapter swap. `binding` is set in onCreateView, so every later step,
 * including the state overlay, depends on it.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.legacy.vo.isBlockingAudiobook
import io.reactivex.Completable
import app.util2.EventTracker
import app.util2.DialogUtils
import app.image.LayoutModeContainer
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.audiobook.series.AudiobookSeriesFragment
import app.audiobook.repository.LoadState as RepositoryLoadState
import app.tab.LoadState
import app.tab.PageRenderer
import app.tab.TopPaddingDecoration
import app.tab.SortOrder
import app.dialog.OptionsBottomSheet
import app.databinding2.ListWithEmptyBinding
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ItemClickableBaseBinding
import app.databinding2.ContainerBinding
import app.ext.addDisposable
import app.login3.LoginManager2
import playback.log.Logger2
import ui.decoration.DividerDecoration
import app.purchase.PurchasedAudiobookTabViewModel.TabType

class MyPurchasedAudiobookFragment : AudioClipFragment() {
    /**
     * Scoped to the parent fragment when there is one, so the tab chosen there is visible here.
     * Without a parent, it falls back to this fragment.
     */
    private val purchasedViewModel: PurchasedAudiobookTabViewModel by viewModels(
        ownerProducer = { parentFragment ?: this }
    )

    /**
     * Read once, on first access, so later tab changes do not affect an existing fragment. A null
     * tab value means AVAILABLE.
     */
    private val status: TabType by lazy {
        purchasedViewModel.tabLiveData.value ?: TabType.AVAILABLE
    }

    /**
     * Analytics page name, sent with every tracked event from this screen.
     */
    private val pageName: String by lazy {
        when (status) {
            TabType.AVAILABLE -> "purchased_available"
            TabType.EXPIRED -> "purchased_expired"
        }
    }

    /**
     * Scoped to this fragment and built with `status`, so each tab gets its own instance. The
     * first access also fixes `status`.
     */
    internal val inventoryViewModel: PurchasedAudiobookViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            PurchasedAudiobookViewModel.ViewModelFactory(
                requireActivity().application,
                status
            )
        }
    )

    private lateinit var binding: ListWithEmptyBinding

    /**
     * Both adapters stay alive for the whole view. The list holds only one of them, chosen in
     * applyOrder.
     */
    private lateinit var myPurchasedAdapter: PurchasedAudiobookAdapter2

    private lateinit var mySeriesAdapter: PurchasedAudiobookAdapter

    // Layouts shown in the stub for each load state name
    private var _stateLayout: LayoutModeContainer? = null
    /**
     * Built on first use and cached until onDestroyView. It needs `binding`, so it must not be
     * read before onCreateView. The map keys match LoadState names because handleLoadState passes
     * `loadState.name` to showMode.
     */
    private val stateLayout: LayoutModeContainer
        get() = _stateLayout ?: run {
        LayoutModeContainer(
            binding.emptyStub.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            R.layout.libaray_top_stack_stub_view_container,
            StateViewCallback()
        )
    }.also { _stateLayout = it }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(
            inflater,
            R.layout.fragment_my_purchased_audiobook_inventory,
            container,
            false
        )
        // Set before the observers below, so the layout's own bindings see the view model from the
        // start.
        binding.setViewModel(inventoryViewModel)

        myPurchasedAdapter = PurchasedAudiobookAdapter2(inventoryViewModel)
        mySeriesAdapter = PurchasedAudiobookAdapter(inventoryViewModel)

        binding.list.apply {
            adapter = myPurchasedAdapter
            // With no animator, the notifyItemChanged calls in handleEvent redraw rows in place
            // without change animations.
            itemAnimator = null
        }

        binding.titleText.setOnClickListener { showOrderDialog(it) }

        // Both lists are submitted whether or not their adapter is attached. A later adapter swap
        // therefore shows current data at once.
        inventoryViewModel.audiobookList.observe(viewLifecycleOwner) { submitPurchasedList(it) }
        inventoryViewModel.seriesList.observe(viewLifecycleOwner) { submitSeriesList(it) }
        inventoryViewModel.combinedLoadState.observe(viewLifecycleOwner) { refreshPurchasedItem(it) }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached container, which points at this view's stub, so the next view builds a
        // fresh one.
        _stateLayout = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDecorations(view)
        observeViewModels()

        // The double negation equals isLoggedIn(), so content starts hidden for logged-out users.
        // handleLoadState may change this later.
        setContentVisible(!LoginManager2.instance.isLoggedIn().not())
    }

    private fun setContentVisible(visible: Boolean) {
        binding.rootLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun observeViewModels() {
        inventoryViewModel.actions.observe(viewLifecycleOwner, ::handleEvent)
        inventoryViewModel.mergedViewState.observe(viewLifecycleOwner, ::handleLoadState)
    }

    private fun handleEvent(event: PurchasedAudiobookAction) {
        when (event) {
            is PurchasedAudiobookAction.RetryAction -> navigateToLogin()
            is PurchasedAudiobookAction.ChapterPositionChangedAction -> {
                // Skipped while the series adapter is attached, since chapter positions belong to
                // audiobook rows.
                val adapter = binding.list.adapter as? PurchasedAudiobookAdapter2
                    ?: return
                // If the position moves from row 2 to row 5, both rows are redrawn. If both
                // indexes are 3, only row 3 is redrawn, once.
                if (event.oldIndex != event.newIndex) {
                    adapter.notifyItemChanged(event.oldIndex)
                }

                adapter.notifyItemChanged(event.newIndex)
            }
            is PurchasedAudiobookAction.ShowAudiobookDetailAction -> handleAudiobookSelected(
                event.audiobook
            )
            is PurchasedAudiobookAction.ShowSeriesDetailAction -> {
                val vo = event.series
                // Opens the series screen by the series' id and title, then records the selection.
                navigator.navigate(
                    AudiobookSeriesFragment.newInstance(vo.id, vo.title)
                )
                EventTracker.trackEventChecked("my_page_v2", pageName, "select_series")
            }
            is PurchasedAudiobookAction.OpenAudiobookAction -> {
                onAudiobookClick(event.audiobook)
            }
            is PurchasedAudiobookAction.OrderChangedAction -> applyOrder(event.order)
        }
    }

    /**
     * Footer load state applies only to the audiobook adapter. Nothing changes while the series
     * adapter is attached.
     */
    private fun refreshPurchasedItem(state: RepositoryLoadState) {
        val adapter = binding.list.adapter as? PurchasedAudiobookAdapter2
            ?: return
        adapter.loadMoreState = state
    }

    private fun submitPurchasedList(pagedList: PagedList<MyAudiobookVO>) {
        myPurchasedAdapter.submitList(pagedList)
    }

    private fun submitSeriesList(pagedList: PagedList<AudiobookSeriesVO>) {
        mySeriesAdapter.submitList(pagedList)
    }

    /**
     * A null state is ignored. LOAD_PARTIAL and COMPLETED remove the overlay. Any other state
     * shows the layout keyed by its name, but only while the view is on screen; for example,
     * NETWORK_ERROR shows layout_library_network_error.
     */
    private fun handleLoadState(loadState: LoadState?) {
        loadState ?: return
        when (loadState) {
            LoadState.LOAD_PARTIAL,
            LoadState.COMPLETED -> stateLayout.clearContainer()
            else -> {
                if (view?.isShown == true) {
                    stateLayout.showMode(loadState.name)
                }
            }
        }
        // Only UNAUTHORIZED hides the list content. Every other state, including a logged-in
        // user's errors, shows it.
        setContentVisible(loadState != LoadState.UNAUTHORIZED)
    }

    private fun initDecorations(view: View) {
        // Added once per created view, on a freshly inflated list, so decorations do not pile up.
        binding.list.addItemDecoration(TopPaddingDecoration(-10))
        binding.list.addItemDecoration(
            DividerDecoration(
                requireContext(),
                1,
                R.drawable.shape_divider_channel,
                includeLastDivider = true
            )
        )
    }

    private fun navigateToLogin() {
        LoginManager2.instance.startLoginActivityIfNeeded(activity)
    }

    /**
     * SERIES_ORDER shows the series adapter, and every other order shows the audiobook adapter.
     * The order's `action` is tracked as the event.
     */
    private fun applyOrder(order: SortOrder) {
        if (order == SortOrder.SERIES_ORDER) {
            binding.list.adapter = mySeriesAdapter
        } else {
            binding.list.adapter = myPurchasedAdapter
        }

        EventTracker.trackEventChecked("my_page_v2", pageName, order.action)
    }

    private fun onAudiobookClick(audiobook: MyAudiobookVO) = Unit

    private fun handleAudiobookSelected(audiobook: MyAudiobookVO) {
        // A blocked audiobook only shows a notice, without resuming playback. Otherwise playback
        // resumes, which needs the view to exist.
        if (audiobook.isBlockingAudiobook) {
            showBlockedDialog()
        } else {
            inventoryViewModel.resumePlayback(requireView(), audiobook)
        }
    }

    private fun showBlockedDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.audiobook_status_block)
            .setMessage(R.string.alert_audiobook_status_block)
            .setPositiveButton(R.string.dialog_confirm, null)
            .create()
            .apply { DialogUtils.showDialogWithFont(this) }
    }

    /**
     * Each option updates the title text and asks the view model to change the order. The list
     * itself is swapped only in applyOrder, which runs on an OrderChangedAction.
     */
    private fun showOrderDialog(view: View) {
        val sheet = OptionsBottomSheet().apply {
            setItems(
                listOf(
                    Item(R.string.payment_order, R.color.aL) {
                        binding.titleText.text = getString(R.string.payment_order)
                        inventoryViewModel.changeOrder(SortOrder.RECENT_ORDER)
                    },
                    Item(R.string.period_time, R.color.aL) {
                        binding.titleText.text = getString(R.string.period_time)
                        inventoryViewModel.changeOrder(SortOrder.PERIOD_TIME_ORDER)
                    },
                    Item(R.string.my_purchase_by_series, R.color.aL) {
                        binding.titleText.text = getString(R.string.my_purchase_by_series)
                        inventoryViewModel.changeOrder(SortOrder.SERIES_ORDER)
                    }
                )
            )
        }
        // Shown through the child fragment manager, so the sheet is tied to this fragment.
        sheet.show(childFragmentManager, null)
    }

    // Binds the inflated state layout to its data once it has been placed in the container
    private inner class StateViewCallback : PageRenderer {
        /**
         * With no scheduler, bindLayoutState runs right away on the calling thread during
         * subscribe. Any exception is logged through Logger2 and does not propagate. The
         * subscription is kept in `disposables`.
         */
        override fun render(
            container: ViewGroup,
            layout: Pair<String, Int>
        ) {
            disposables.addDisposable(
                Completable
                    .fromCallable { bindLayoutState(layout, container) }
                    .subscribe(
                        {},
                        Logger2::e
                    )
            )
        }

        private fun bindLayoutState(
            layout: Pair<String, Int>,
            container: ViewGroup
        ) {
            val layoutName = layout.first
            // Only EMPTY_CONTENT and UNAUTHORIZED need data. Any other layout is left as inflated.
            if (layoutName == "EMPTY_CONTENT") {
                // The inflated layout is the container's first child. Its title follows
                // emptyMessageData for as long as the view lifecycle lasts.
                val emptyBinding = DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                inventoryViewModel
                    .emptyMessageData
                    .observe(viewLifecycleOwner) { emptyBinding?.setTitle(it) }
            } else if (layoutName == "UNAUTHORIZED") {
                // The container's binding holds the click listener. Copying it onto the child item
                // makes taps on the login prompt use that listener.
                val contentBinding = DataBindingUtil.bind<ContainerBinding>(container)
                DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                    ?.clickListener = contentBinding?.clickListener
            }
        }
    }
}
