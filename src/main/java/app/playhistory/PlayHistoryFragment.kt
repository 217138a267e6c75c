/*
 * Shows the play history as a paged list and reacts to what its RecentlyPlayedViewModel publishes.
 * onCreateView inflates the layout, gives the view model and a PlayHistoryAdapter to the binding,
 * and then observes three streams. Paged clips go to the adapter, events are dispatched by
 * handleEvent, and the combined load state switches a placeholder container. The binding and the
 * lazily built stubController share the view's lifetime, and onDestroyView drops both. Item menus
 * open a ClipMoreSheet whose callbacks navigate by deep link or start playback.
 */
package app.playhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import app.audio.model.toPlayListItem
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.ImageInfoListBinding
import app.databinding2.ItemClickableBaseBinding
import app.episode3.ClipMoreSheet
import app.episode3.EpisodeItem
import app.ext.bindCompletable
import app.image.LayoutModeContainer
import app.main.BaseTabFragment
import app.playback3.MobileDataUsageGuard
import app.playlist2.PlayType
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.ChannelScheme
import com.uber.autodispose.android.lifecycle.scope
import playback.log.Logger2
import io.reactivex.Completable
import playlist.PlayList

class PlayHistoryFragment : BaseTabFragment() {

    companion object {

        fun newInstance(): PlayHistoryFragment {
            return PlayHistoryFragment()
        }
    }

    private var _binding: ImageInfoListBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: ImageInfoListBinding get() = _binding!!

    private val title="play history"

    override val pageName: String get() {
        return title
    }

    private val viewModel by viewModels<RecentlyPlayedViewModel>()

    private fun handleEvent(event: PlayHistoryEvent) {
        when(event) {
            is PlayHistoryEvent.ItemInserted -> showItemMenu(event.item, event.position)
            is PlayHistoryEvent.ItemSwapped -> {
                // When both indexes are equal, the row is refreshed once rather than twice. For
                // example, 3 and 0 refresh rows 3 and 0, while 2 and 2 refresh only row 2.
                if(event.oldIndex != event.newIndex) {
                    historyAdapter?.notifyItemChanged(event.oldIndex)
                }
                historyAdapter?.notifyItemChanged(event.newIndex)
            }
            is PlayHistoryEvent.ItemChanged -> historyAdapter?.notifyItemChanged(event.index)
            is PlayHistoryEvent.ClearAll -> {
                // Leaves the screen through the activity's back handling; nothing happens if the
                // fragment is detached.
                activity?.onBackPressed()
            }
            is PlayHistoryEvent.DataUsageWarning -> {
                activity?.let {
                    // The alert is shown only while attached to an activity, and confirming it
                    // runs the event's callback if one was given.
                    MobileDataUsageGuard.alertMobileDataUsage(it, onConfirmed = { event.onConfirmed?.invoke() })
                }
            }
        }
    }

    private fun handleLoadState(state: LoadState?) {
        if (state == null) return
        when(state) {
            // Once any content has loaded, the placeholder is cleared. Every other state is shown
            // by its enum name, which must match a key in stubController's mode map.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> {
                stubController.clearContainer()
            }
            else -> stubController.showMode(state.name)
        }
    }

    private fun showItemMenu(item: MyPlayHistoryClipModel, position: Int) {
        val clickMoreSheet = ClipMoreSheet.create(EpisodeItem.from(item)) {
            screen = "play history"
            logScreen = "play history list_more"
            // Turns the chosen index into a channel URI, which is handled only when the host
            // activity is an EdgeToEdgeActivity.
            indexChanged = { index ->
                val uri = ChannelScheme(index).toUri()
                (activity as? EdgeToEdgeActivity)?.handleDeepLink(uri)
            }
            // Before playback, the item is first moved to the top of the history, and then the
            // play list is initialised from this item as CLIP_ALL.
            playbackPreparer = {
                viewModel.moveToTop(item)
                PlayList.initPagingList(item.toPlayListItem(), PlayType.CLIP_ALL)
            }
        }
        clickMoreSheet.show(parentFragmentManager, ClipMoreSheet::class.java.simpleName)
    }

    /**
     * Read through binding, so it is valid only while a view exists; it is null if the adapter is
     * not a PlayHistoryAdapter.
     */
    private val historyAdapter: PlayHistoryAdapter?
        get() = binding.recyclerView.adapter as? PlayHistoryAdapter

    private fun submitList(list: PagedList<MyPlayHistoryClipModel>?) {
        historyAdapter?.submitList(list)
    }

    private fun observeViewModel() {
        // These observers are tied to viewLifecycleOwner, so each new view registers its own set
        // and they stop when that view is destroyed.
        viewModel.pagedClips.observe(viewLifecycleOwner, ::submitList)
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.combinedState.observe(viewLifecycleOwner, ::handleLoadState)
    }

    /**
     * Created on first access because binding exists only after onCreateView, and cleared in
     * onDestroyView; the first access must come while a view is present.
     */
    private var _stubController: LayoutModeContainer? = null
    /**
     * The built container is cached in _stubController. Each mode key is paired with the layout
     * shown for that load state name.
     */
    private val stubController
        get() = _stubController ?: LayoutModeContainer(binding.stubView.viewStub, mapOf(
            "LOADING" to R.layout.layout_content_loading,
            "EMPTY_CONTENT" to R.layout.layout_library_empty,
            "NETWORK_ERROR" to R.layout.layout_library_network_error,
            "UNAUTHORIZED" to R.layout.layout_library_induce_login),
            R.layout.libaray_top_stack_stub_view_container,
            object : PageRenderer {
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    // Binds the placeholder layout inflated for the given mode
                    fun bindStubContent() {
                        when (layout.first) {
                            "EMPTY_CONTENT" -> {
                                // The first child is bound as a title-and-icon layout and given
                                // the empty-history text; nothing is set if binding returns null.
                                DataBindingUtil.bind<BaseTitleIconBinding>(
                                    container.getChildAt(0)
                                )?.title = ResourceUtils.getString(R.string.play_history_is_empty)
                            }
                            "UNAUTHORIZED" -> {
                                // The click listener already set on the container's binding is
                                // copied onto the inflated child item.
                                val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                                val itemBinding = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                                itemBinding?.clickListener = containerBinding?.clickListener
                            }
                            else -> {
                            }
                        }
                    }

                    // Binding runs inside a Completable tied to the fragment's AutoDispose scope,
                    // and errors are logged with Logger2 instead of being thrown.
                    Completable.fromCallable { bindStubContent() }
                        .bindCompletable(this@PlayHistoryFragment.scope())
                        .subscribe({}) {
                            Logger2.e(it)
                        }
                }
            }
        ).also { _stubController = it }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // _binding must be assigned first, because every later line reads it through the non-null
        // binding getter.
        _binding = inflateBinding(inflater, R.layout.fragment_clip_play_history, container, false)
        binding.setModel(viewModel)
        binding.recyclerView.adapter = PlayHistoryAdapter(viewModel)
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The cached container refers to the old view, so it is cleared here; the next access
        // builds a new one against the new binding.
        _stubController = null
    }
}
