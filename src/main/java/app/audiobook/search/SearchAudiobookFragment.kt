/*
 * Shows audiobook search results inside a parent fragment and shares AudiobookSearchViewModel with
 * that parent. Each query value starts a search; the view model's paged list is fed into an
 * AudiobookListAdapter, and its load status switches a stub between loading, empty and
 * network-error layouts. When the view model's action stream emits an audiobook result, the
 * fragment opens the audiobook end screen. The binding is inflated lazily and the adapter is
 * attached in onCreateView, while observation starts in onViewCreated, where viewLifecycleOwner
 * exists.
 */
package app.audiobook.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.audio.ui.AudioClipFragment
import app.audiobook.end.AudiobookEndFragment
import app.databinding2.SearchAudiobookBinding
import app.databinding2.TitleSubtitleBinding
import app.ext.plusAssign
import app.image.LayoutModeContainer
import playback.log.Logger2
import app.monitor.NeloLogger
import app.search2.SearchResult
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import io.reactivex.Completable
import rx.scheduler.MainThreadScheduler

class SearchAudiobookFragment : AudioClipFragment() {
    val binding by lazy {
        SearchAudiobookBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * Scoping the view model to the parent fragment makes this fragment and its parent use the
     * same instance.
     */
    val viewModel by viewModels<AudiobookSearchViewModel>(
        ownerProducer = ::requireParentFragment,
    )

    /**
     * Observation binds to whichever LiveData this holds when onViewCreated runs; reassigning it
     * later is not picked up.
     */
    var query: LiveData<String> = MutableLiveData()

    /**
     * This is null when the binding's view stub is unavailable, and load states are then not
     * shown.
     */
    private val stubView: LayoutModeContainer? by lazy {
        binding.stubView.viewStub?.let {
            LayoutModeContainer(
                it, mapOf(
                    "LOADING" to R.layout.layout_content_loading,
                    "EMPTY_CONTENT" to R.layout.layout_search_empty,
                    "NETWORK_ERROR" to R.layout.layout_search_network_error,
                ),
                R.layout.top_stack_stub_view_container,
                PageRenderer { container, layout ->
                    disposables += Completable.fromCallable {
                        // Only the empty layout gets a title set, on the TitleSubtitleBinding of
                        // the container's first child. Without a scheduler the callable runs as
                        // soon as it is subscribed, and errors go to Logger2.e.
                        if (layout.first == "EMPTY_CONTENT") {
                            val binding =
                                DataBindingUtil.bind<TitleSubtitleBinding>(container.getChildAt(0))
                            binding?.setTitle(
                                ResourceUtils.getString(R.string.empty_search_audiobook))
                        }
                    }.subscribe({}, Logger2::e)
                }
            )
        }
    }

    private fun observeViewModel() = viewModel.run {
        query.observe(viewLifecycleOwner) { searchAudiobooks(it) }

        // If the adapter is not an AudiobookListAdapter, the safe cast yields null and the list is
        // dropped.
        pagedList.observe(viewLifecycleOwner) { data ->
            (binding.recyclerView.adapter as? AudiobookListAdapter)?.submitList(data)
        }

        getStatus().observe(viewLifecycleOwner, ::handleLoadState)

        disposables += actionSubject
            .subscribeOn(MainThreadScheduler.mainScheduler)
            .subscribe {
                if (it is SearchResult.AudiobookResult) {
                    navigateTo(it.audiobookId)
                }
            }
    }

    private fun handleLoadState(state: LoadState?) {
        state ?: return
        when (state) {
            // Partial or completed loads clear the stub, so results are visible. Any other state
            // shows the layout keyed by its name, such as LOADING or NETWORK_ERROR.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stubView?.clearContainer()
            else -> stubView?.showMode(state.name)
        }
    }

    private fun navigateTo(audiobookId: String) {
        navigator.navigate(AudiobookEndFragment.newInstance(audiobookId))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding
        .apply {
            setSearchViewModel(viewModel)
            recyclerView.adapter = AudiobookListAdapter(viewModel)
        }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    companion object {
        fun newInstance(): SearchAudiobookFragment {
            // A debug line is logged each time a new instance is created.
            NeloLogger.logDebug("Instantiate fragment", "SearchAudiobookFragment newInstance")
            return SearchAudiobookFragment()
        }
    }
}
