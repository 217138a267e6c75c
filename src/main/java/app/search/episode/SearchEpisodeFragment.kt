package app.search.episode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.audio.model.toPlayListItem
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.databinding2.FragmentSearchEpisodeBinding
import app.databinding2.TitleSubtitleBinding
import app.episode3.ClipMoreSheet
import app.episode3.episodeItem
import app.ext.addDisposable
import app.image.LayoutModeContainer
import app.monitor.NeloLogger
import app.playlist2.PlayType
import app.search2.ClipResult
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.ChannelScheme
import io.reactivex.Completable
import playback.log.Logger2
import playlist.PlayList
import rx.scheduler.MainThreadScheduler

class SearchEpisodeFragment: AudioClipFragment() {

    companion object {
        /**
         * Logs a debug entry and returns a fresh fragment. No arguments are put in a bundle, so
         * the caller must supply the keyword through setKeyword.
         */
        fun newInstance(): SearchEpisodeFragment {
            NeloLogger.logDebug(
                "Instantiate fragment",
                "SearchEpisodeFragment newInstance"
            )
            return SearchEpisodeFragment()
        }
    }

    /**
     * Inflated once, on first access, with no parent view. It calls requireContext, so it must not
     * be read before the fragment is attached. onCreateView normally makes the first read.
     */
    val binding: FragmentSearchEpisodeBinding by lazy {
        FragmentSearchEpisodeBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this type gets
     * the same instance.
     */
    val viewModel by activityViewModels<SearchEpisodeViewModel>()

    /**
     * Starts as a LiveData that never emits, so no search runs until setKeyword replaces it. The
     * replacement must happen before onViewCreated, because observeViewModel only observes the
     * instance held at that moment.
     */
    private var keyword: LiveData<String> = MutableLiveData<String>()

    /**
     * Evaluated once. If the stub is already gone (null), the result stays null for good, and
     * every loadStateView call becomes a no-op.
     */
    private val loadStateLazy by lazy {
        val stubView = binding.emptyStub.viewStub
        if (stubView != null) {
            LayoutModeContainer(
                viewStub = stubView,
                layoutModeMap = mapOf(
                    "LOADING" to R.layout.layout_content_loading,
                    "EMPTY_CONTENT" to R.layout.layout_search_empty,
                    "NETWORK_ERROR" to R.layout.layout_search_network_error
                ),
                layoutRes = R.layout.top_stack_stub_view_container,
                dataBinding = LoadStateRenderer(this)
            )
        } else {
            null
        }
    }

    private val loadStateView: LayoutModeContainer?
        get() {
            return loadStateLazy
        }

    private fun observeViewModel() {
        keyword.observe(viewLifecycleOwner, {
            viewModel.search(it)
        })

        viewModel.pagedList.observe(viewLifecycleOwner, {
            // If the list has no EpisodeListAdapter, the safe cast yields null and the page is
            // dropped.
            val adapter = binding.episodeList.adapter as? EpisodeListAdapter
            adapter?.submitList(it)
        })

        viewModel.uiState.observe(viewLifecycleOwner, {
            handleLoadState(it)
        })

        // show Menu popup
        disposables.addDisposable(viewModel.clickSubject
            .subscribeOn(MainThreadScheduler.mainScheduler())
            .subscribe({
                if (it is ClipResult.ClipItemResult) {
                    showPlayHistoryMenu(it.item)
                }
            }))
    }

    /**
     * A null state is ignored. LOAD_PARTIAL and COMPLETED remove the overlay. Any other state is
     * shown by its enum name, so the name must match a key of layoutModeMap; for example, LOADING
     * shows layout_content_loading.
     */
    private fun handleLoadState(state: LoadState?) {
        if (state == null) {
            return
        }

        when (state) {
            LoadState.LOAD_PARTIAL,
            LoadState.COMPLETED -> loadStateView?.clearContainer()
            else -> loadStateView?.showMode(state.name)
        }
    }

    /**
     * The sheet gets two callbacks. indexChanged turns its value into a ChannelScheme URI and
     * passes it to the activity only if that activity is an EdgeToEdgeActivity. playbackPreparer
     * starts a paging playlist from this single episode with PlayType.CLIP_ALL.
     */
    private fun showPlayHistoryMenu(model: SearchEpisodeModel) {
        val moreSheet = ClipMoreSheet.FACTORY.create(
            episode = model.episodeItem,
            buildAction = {
                screen = "play history"
                logScreen = "play history list_more"
                indexChanged = {
                    ChannelScheme(it).toUri().let { deepLink ->
                        (activity as? EdgeToEdgeActivity)?.handleDeepLink(deepLink)
                    }
                }
                playbackPreparer = {
                    model.toPlayListItem().let {
                        PlayList.initPagingList(it, PlayType.CLIP_ALL)
                    }
                }
            }
        )
        // The class simple name is used as the fragment tag.
        moreSheet.show(parentFragmentManager, ClipMoreSheet::class.java.simpleName)
    }

    fun setKeyword(searchKeyword: LiveData<String>) {
        keyword = searchKeyword
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The same binding instance is returned each time, because the lazy delegate inflates it
        // only once.
        binding.setEpisodeModel(viewModel)
        binding.episodeList.adapter = EpisodeListAdapter(viewModel, viewLifecycleOwner)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        observeViewModel()
    }

    /**
     * Given a container and a pair of mode name and layout resource each time a mode is rendered.
     */
    class LoadStateRenderer(private val fragment: SearchEpisodeFragment) : PageRenderer {
        private fun onStartLoading() {
        }

        private fun bindEmptyState(layout: Pair<String, Int>, container: ViewGroup) {
            // Only the empty-result layout is bound. Its first child is bound as
            // TitleSubtitleBinding and given the audiobook empty-search title.
            if (layout.first == "EMPTY_CONTENT") {
                val bindView = DataBindingUtil.bind<TitleSubtitleBinding>(container.getChildAt(0))
                bindView?.setTitle(ResourceUtils.getString(R.string.empty_search_audiobook))
            }
        }

        override fun render(container: ViewGroup, layout: Pair<String, Int>) {
            // No scheduler is set, so the binding runs on the subscribing thread. Errors go to
            // Logger2.e, and the disposable goes to the fragment's disposables.
            fragment.disposables.addDisposable(Completable.fromCallable {
                bindEmptyState(layout, container)
            }.subscribe(
                { onStartLoading() },
                Logger2::e
            ))
        }

    }
}
