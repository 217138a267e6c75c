/*
 * Shows the purchased audiobooks of one series as a paged list, with a back icon, a sort selector
 * and overlays for loading, empty, network-error and login states. The view model is scoped to
 * this fragment itself: ParentFragmentProvider returns this fragment, ViewModelStoreOwnerProvider
 * exposes it as the owner, ViewModelStoreProvider reads its store, and the factory gets the series
 * id from the arguments. onCreateView must set binding first, because onViewCreated then adds
 * decorations and registers LiveData observers that all use it. The overlay container is cached
 * per view and dropped in onDestroyView.
 */
package app.audiobook.series

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import androidx.paging.PagedList
import app.audio.ui.inflateBinding
import app.audiobook.repository.LoadState as LoadStatus
import app.databinding2.SortListBinding
import app.image.LayoutModeContainer
import app.login3.LoginManager2
import app.main.BaseTabFragment
import app.tab.LoadState
import app.tab.TopPaddingDecoration
import app.util2.DialogUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.legacy.vo.isBlockingAudiobook
import com.naver.naveraudio.ui.library.purchased.series.SortType
import ui.decoration.DividerDecoration

/**
 * 시리즈의 오디오북 프래그먼트
 */
class AudiobookSeriesFragment : BaseTabFragment() {

    companion object {
        private const val SCREEN_NAME = "audiobook_series"
        private const val AUDIOBOOK_SERIES_ID_ARG = "audiobook_series_id"
        private const val AUDIOBOOK_SERIES_ID_NAME_ARG = "audiobook_series_id_name"

        /**
         * The id feeds the view model factory and the name becomes the title text; either one, if
         * missing, is read as "".
         */
        fun newInstance(audiobookSeriesId: String, audiobookSeriesName: String) =
            AudiobookSeriesFragment().apply {
                arguments = Bundle().apply {
                    putString(AUDIOBOOK_SERIES_ID_ARG, audiobookSeriesId)
                    putString(AUDIOBOOK_SERIES_ID_NAME_ARG, audiobookSeriesName)
                }
            }
    }

    private val parentFragmentProvider = ParentFragmentProvider(this)

    /**
     * NONE skips locking, so first access is expected on a single thread; it resolves to this
     * fragment, not its parent.
     */
    private val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(parentFragmentProvider))
    /**
     * The factory lambda runs only when the view model is first created, so requireArguments is
     * not called while the fragment is being constructed.
     */
    private val viewModelLazy: kotlin.Lazy<PurchasedAudiobookViewModel> = createViewModelLazy(
        PurchasedAudiobookViewModel::class,
        ViewModelStoreProvider(owner)
    ) {
        PurchasedAudiobookViewModel.Factory(
            requireActivity().application,
            requireArguments().getString(AUDIOBOOK_SERIES_ID_ARG, "")
        )
    }

    /**
     * Built on first use for each view, because binding is lateinit and only set in onCreateView.
     * The map keys must equal the LoadState names passed to showMode.
     */
    private var _stateView: LayoutModeContainer? = null
    /**
     * After onDestroyView clears the cache, the next access builds a container for the new
     * binding's view stub.
     */
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
        LayoutModeContainer(
            binding.emptyViewStub.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            R.layout.libaray_top_stack_stub_view_container,
            StateViewRenderer(this)
        )
    }.also { _stateView = it }

    override val pageName: String
        get() = SCREEN_NAME

    private lateinit var binding: SortListBinding

    /**
     * 차단된 [audiobook]이면 알림을 띄우고, 아니면 뷰모델에 재생을 요청한다.
     */
    private fun openAudiobook(audiobook: MyAudiobookVO) {
        if (audiobook.isBlockingAudiobook) {
            showBlockedDialog()
        } else {
            // Events are observed on the view lifecycle, so requireView has a view here.
            viewModel.resumePlayback(requireView(), audiobook)
        }
    }

    private fun onNavigateUpClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.onBackPressed()
    }

    private fun navigateToLogin() {
        LoginManager2.instance.startLoginActivityIfNeeded(activity)
    }

    /**
     * Updated events are accepted but change nothing on screen.
     */
    private fun onAudiobookUpdated(audiobook: MyAudiobookVO) {
        // do nothing
    }

    private fun showBlockedDialog() {
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.audiobook_status_block)
            .setMessage(R.string.alert_audiobook_status_block)
            .setPositiveButton(R.string.dialog_confirm, null)
            .create()

        // The confirm button has no listener and just closes the dialog.
        DialogUtils.showDialogWithFont(alertDialog)
    }

    /**
     * Internal so StateViewRenderer can read emptyMessage.
     */
    internal val viewModel: PurchasedAudiobookViewModel by viewModelLazy

    private fun observeViewModel() {
        // Every observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is registered again for each new view.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            onEvent(event)
        }

        viewModel.mediatorState.observe(viewLifecycleOwner) { state ->
            onLoadStateChanged(state)
        }

        viewModel.countText.observe(viewLifecycleOwner, LambdaObserver<String> {
            binding.sortTypeView.setTitle(it)
        })

        viewModel.audiobooks.observe(viewLifecycleOwner, LambdaObserver<PagedList<MyAudiobookVO>> {
            (binding.recyclerView.adapter as? MyAudiobookAdapter)?.submitList(it)
        })

        viewModel.loadStatus.observe(viewLifecycleOwner, LambdaObserver<LoadStatus> {
            (binding.recyclerView.adapter as? MyAudiobookAdapter)?.setLoadState(it)
        })

        // The sort header is hidden while the list has no items.
        viewModel.hasItems.observe(viewLifecycleOwner, LambdaObserver<Boolean> {
            binding.sortTypeView.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })
    }

    private fun onEvent(event: AudiobookEvent) {
        // If the adapter is not a MyAudiobookAdapter, every event is dropped, including login and
        // open requests.
        val adapter = binding.recyclerView.adapter as? MyAudiobookAdapter ?: return
        when (event) {
            is AudiobookEvent.Empty -> navigateToLogin()
            is AudiobookEvent.Open -> openAudiobook(event.audiobook)
            is AudiobookEvent.Updated -> onAudiobookUpdated(event.audiobook)
            is AudiobookEvent.Moved -> {
                // For example, a move from 2 to 5 refreshes rows 2 and 5, and a move from 3 to 3
                // refreshes row 3 only once.
                if (event.oldIndex != event.newIndex) {
                    adapter.notifyItemChanged(event.oldIndex)
                }
                adapter.notifyItemChanged(event.newIndex)
            }
        }
    }

    private fun onLoadStateChanged(loadState: LoadState?) {
        loadState ?: return
        when(loadState) {
            // Any other state is shown by its name, which must be a key in the stateView map; for
            // example, a state named NETWORK_ERROR shows layout_library_network_error.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stateView.clearContainer()
            else -> stateView.showMode(loadState.name)
        }
    }

    private fun setupRecyclerView(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.recyclerView.apply {
            // This runs once per view on a fresh binding, so the decorations do not stack.
            addItemDecoration(TopPaddingDecoration(-10))
            addItemDecoration(
                DividerDecoration(
                    requireContext(),
                    1,
                    R.drawable.shape_divider_channel,
                    includeLastDivider = true
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = inflateBinding(
            inflater = inflater,
            layoutId = R.layout.fragment_my_purchased_audiobook_inventory_series,
            parent = container
        )

        // 타이틀 아이콘
        binding.icon.setOnClickListener {
            onNavigateUpClicked(it)
        }
        // The layout's binding expressions read from the view model.
        binding.setViewModel(viewModel)
        binding.recyclerView.adapter = MyAudiobookAdapter(viewModel)
        // With no animator, notifyItemChanged redraws rows without a change animation.
        binding.recyclerView.itemAnimator = null
        // Ids 0 and 1 identify the two orders; the chosen entry goes to the view model's
        // changeSortType through SortTypeUpdateRef.
        binding.sortTypeView.sortTypeList = listOf(
            SortType(
                0,
                getString(R.string.payment_order)
            ),
            SortType(
                1,
                getString(
                    R.string.audio_book_series_sort_order
                )
            )
        )
        binding.sortTypeView.onSortTypeChanged = SortTypeUpdateRef(viewModel)
        binding.titleText.text = requireArguments().getString(AUDIOBOOK_SERIES_ID_NAME_ARG, "")

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the container so it does not keep the destroyed view's stub.
        _stateView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
        observeViewModel()
    }


}
