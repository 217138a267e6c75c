/*
 * Shows the user's liked audiobooks as a paged list, with a swappable stub layout for loading,
 * empty, network-error and login-prompt states. onCreateView inflates the binding and gives it the
 * view model as header model and a CommentAdapter as choice model. onViewCreated then subscribes
 * to four view-model streams that drive adapter updates, navigation, snackbar events and stub
 * switching. The stub container is built lazily on first use, and both it and the binding are
 * dropped in onDestroyView so a recreated view gets fresh ones.
 */
package app.commentlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.audiobook.repository.LoadState as PagingState
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.InfoHeaderChoiceBinding2
import app.databinding2.ItemClickableBaseBinding
import app.ext.addDisposable
import app.image.LayoutModeContainer
import playback.log.Logger2 as Logger
import app.tab.LoadState
import app.tab.PageRenderer
import app.tab.TopPaddingDecoration
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.main.MainViewModel
import io.reactivex.Completable

class MyLikedAudioBookFragment : AudioClipFragment() {

    private val viewModel by viewModels<LikedAudioBookViewModel>()
    private val activityViewModel by activityViewModels<MainViewModel>()

    private var _binding: InfoHeaderChoiceBinding2? = null

    private val binding
        get() = _binding!!

    /**
     * A var so onDestroyView can swap in a new, unevaluated lazy, because the container captures
     * binding.stub from one specific view instance.
     */
    private var stubViewLazy = lazy { createStubView() }

    private val stubView
        get() = stubViewLazy.value

    private fun createStubView() = run {
        // Stub layout shown for each load state
        val states = mapOf(
            "LOADING" to R.layout.layout_content_loading,
            "EMPTY_CONTENT" to R.layout.layout_library_empty,
            "NETWORK_ERROR" to R.layout.layout_library_network_error,
            "UNAUTHORIZED" to R.layout.layout_library_induce_login
        )
        LayoutModeContainer(
            binding.stub.viewStub,
            states,
            R.layout.libaray_top_stack_stub_view_container,
            object : PageRenderer {
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    // Binding runs inside fromCallable so an exception thrown there reaches the
                    // error consumer and is logged instead of propagating.
                    disposables.addDisposable(
                        Completable
                            .fromCallable { bindStubView(layout, container) }
                            .subscribe({}) { Logger.e(it) }
                    )
                }

                private fun bindStubView(layout: Pair<String, Int>, container: ViewGroup) {
                    // Only these two modes need extra binding; the loading and network-error
                    // layouts are shown as inflated.
                    when (layout.first) {
                        "EMPTY_CONTENT" -> {
                            val binding = DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                            binding?.title = ResourceUtils.getString(R.string.no_like_audiobooks)
                        }
                        "UNAUTHORIZED" -> {
                            // Copies the outer container's click listener onto the inner clickable
                            // item so the login prompt reacts to taps.
                            val superBinding = DataBindingUtil.bind<ContainerBinding>(container)
                            val binding = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                            binding?.clickListener = superBinding?.clickListener
                        }
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding<InfoHeaderChoiceBinding2>(
            inflater, R.layout.fragment_my_liked_audiobook, container
        ).also {
            it.headerModel = viewModel
            // Later lookups cast binding.list.adapter to CommentAdapter and silently return when
            // that cast fails.
            it.choiceModel = CommentAdapter(viewModel)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later access through binding fails fast instead of touching a
        // destroyed view.
        _binding = null
        // Resetting the lazy forces the next stub access to wrap the new view's stub rather than
        // the old one.
        stubViewLazy = lazy { createStubView() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.addItemDecoration(TopPaddingDecoration(-10))
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery at onDestroyView, before _binding is
        // nulled.
        viewModel.actions.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.combinedState.observe(viewLifecycleOwner, ::handleLoadState)
        viewModel.pagedList.observe(viewLifecycleOwner, ::submitList)
        viewModel.pagingState.observe(viewLifecycleOwner, ::updateItemState)
    }

    private fun handleEvent(event: PagingEvent) {
        val adapter = (binding.list.adapter as? CommentAdapter) ?: return
        when (event) {
            is PagingEvent.ItemMoved -> {
                // A move from 2 to 5 refreshes rows 2 and 5, while a move from 3 to 3 refreshes
                // row 3 only once.
                if (event.oldIndex != event.newIndex) {
                    adapter.notifyItemChanged(event.oldIndex)
                }
                adapter.notifyItemChanged(event.newIndex)
            }
            is PagingEvent.DataChanged -> {
                event.payload?.let { navigator.navigate(it) }
            }
            is PagingEvent.LayoutChanged -> {
                activityViewModel.getSnackBarEvent().postValue(event.layout)
            }
        }
    }

    private fun handleLoadState(loadState: LoadState?) {
        loadState ?: return
        when (loadState) {
            // Content states hide the stub. Any other state shows the stub layout named after it,
            // but only while the fragment view is currently shown.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stubView.clearContainer()
            else -> view?.run {
                if (isShown) {
                    stubView.showMode(loadState.name)
                }
            }
        }
    }

    /**
     * After submitting, every row from 0 to items.size is marked changed so visible rows rebind.
     */
    private fun submitList(items: PagedList<MyLikedAudioBookModel>) {
        (binding.list.adapter as? CommentAdapter)?.submitList(items)
        (binding.list.adapter as? CommentAdapter)?.notifyItemRangeChanged(0, items.size)
    }

    private fun updateItemState(loadState: PagingState?) {
        val adapter = (binding.list.adapter as? CommentAdapter) ?: return
        adapter.updateLoadMoreState(loadState!!)
    }

    companion object
}
