/*
 * Shows the liked-clips list and the placeholder layouts for its load states. onCreateView
 * inflates the binding, handing it the view model and a new EpisodeListAdapter. onViewCreated then
 * registers four view-model observers that feed either the adapter or a lazily built
 * LayoutModeContainer. Load states other than LOAD_PARTIAL and COMPLETED show the placeholder
 * whose key equals the state name. onDestroyView drops both the binding and the container, so the
 * next view starts fresh.
 */
package liked.clip.viewmodel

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
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.InfoHeaderChoiceBinding3
import app.databinding2.ItemClickableBaseBinding
import app.ext.addDisposable
import app.image.LayoutModeContainer
import app.audiobook.repository.LoadState as ListState
import playback.log.Logger2
import app.tab.LoadState
import app.tab.PageRenderer
import app.tab.TopPaddingDecoration
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.ui.main.MainViewModel
import io.reactivex.Completable

/**
 * 좋아요한 클립 목록 화면
 */
class LikedClipsFragment : AudioClipFragment() {

    companion object

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: InfoHeaderChoiceBinding3? = null

    /**
     * Activity-scoped, so snack-bar events go to the host's shared view model.
     */
    private val listViewModel: MainViewModel by activityViewModels()
    private val viewModel: MyLikedClipViewModel by viewModels()

    private val binding
        get() = _binding!!

    /**
     * Observers use viewLifecycleOwner, so they stop before _binding is cleared; this must run
     * after onCreateView because every handler reads binding.
     */
    private fun observeViewModel() {
        viewModel.messageEvents.observe(viewLifecycleOwner, { onListEvent(it) })
        viewModel.mergedState.observe(viewLifecycleOwner, { onLoadStateChanged(it) })
        viewModel.pagedClips.observe(viewLifecycleOwner, { onPagedListChanged(it) })
        viewModel.pagingState.observe(viewLifecycleOwner, { onItemsUpdated(it) })
    }

    private fun onListEvent(event: ListEvent) {
        // Events are dropped while the list has no EpisodeListAdapter.
        val adapter = binding.list.adapter as? EpisodeListAdapter ?: return
        when (event) {
            is ListEvent.Moved -> {
                // A move from 3 to 5 refreshes rows 3 and 5; equal indices refresh a single row
                // once.
                if (event.oldIndex != event.newIndex) {
                    adapter.notifyItemChanged(event.oldIndex)
                }
                adapter.notifyItemChanged(event.newIndex)
            }
            is ListEvent.LayoutChanged -> listViewModel.getSnackBarEvent().postValue(event.layout)
        }
    }

    // 상태별 안내 레이아웃 표시
    private var _stubView: LayoutModeContainer? = null
    /**
     * Built on first access and cached in _stubView; the mode keys must equal LoadState names
     * because onLoadStateChanged passes state.name.
     */
    private val stubView: LayoutModeContainer
        get() = _stubView ?: run {
        LayoutModeContainer(
            binding.stubContainer.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            layoutRes = R.layout.libaray_top_stack_stub_view_container,
            dataBinding = object : PageRenderer {
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    // Binding runs inside a Completable so any exception is logged instead of
                    // thrown; the subscription is kept in disposables.
                    disposables.addDisposable(
                        Completable.fromCallable { bindState(layout, container) }
                            .subscribe(
                                {  },
                                { Logger2.e(it) }
                            )
                    )
                }
                private fun bindState(layout: Pair<String, Int>, container: ViewGroup) {
                    // Only EMPTY_CONTENT and UNAUTHORIZED get extra binding; other modes stay as
                    // inflated.
                    when (layout.first) {
                        "EMPTY_CONTENT" -> {
                            val childBinding = DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                            childBinding?.title =
                                ResourceUtils.getString(com.naver.naveraudio.R.string.no_like_clips)
                        }
                        "UNAUTHORIZED" -> {
                            val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                            val childBinding = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                            // Gives the login-prompt child the container's click listener so a tap
                            // reaches the same handler.
                            childBinding?.clickListener = containerBinding?.clickListener
                        }
                    }
                }
            }
        )
    }.also { _stubView = it }

    private fun onLoadStateChanged(state: LoadState?) {
        state ?: return
        when (state) {
            // These states mean items are available, so any placeholder is removed.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stubView.clearContainer()
            else -> {
                // A state arriving while the view is not shown is skipped, not queued.
                if (this.view?.isShown == true) {
                    stubView.showMode(state.name)
                }
            }
        }
    }

    private fun onPagedListChanged(list: PagedList<LocalEpisodeVO>) {
        val adapter = binding.list.adapter as? EpisodeListAdapter
        adapter?.submitList(list)
        // After submitting, every row in the new list is refreshed, e.g. size 20 refreshes rows 0
        // to 19.
        adapter?.notifyItemRangeChanged(0, list.size)
    }

    private fun onItemsUpdated(state: ListState?) {
        (binding.list.adapter as? EpisodeListAdapter)?.setLoadState(state!!)
    }

    private fun addSpacingDecoration(view: View) {
        // Adds a top-padding decoration with a negative value of -6 to the list.
        binding.list.addItemDecoration(TopPaddingDecoration(-6))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateBinding<InfoHeaderChoiceBinding3>(
            inflater,
            R.layout.fragment_my_liked_clip,
            container
        ).also {
            // The view model and adapter are wired before root is returned, so observers
            // registered later find the adapter in place.
            it.info = viewModel
            it.setChoice(EpisodeListAdapter(viewModel))
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no view references outlive the view; stubView is rebuilt against
        // the next binding.
        _binding = null
        _stubView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per created view, before observers start delivering data.
        addSpacingDecoration(view)
        observeViewModel()
    }
}
