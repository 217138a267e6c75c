/*
 * Shows the library's recently played channels. The view inflates a binding, attaches a
 * RecentChannelAdapter fed by RecentPlayViewModel, then observes three streams. Paged items go to
 * the adapter. The merged load state picks which placeholder layout covers the list. One-shot
 * PlayHistoryEvent messages become navigation, row refreshes, dialogs, snackbars and tracking
 * calls. The binding and the lazily built placeholder container belong to the view and are cleared
 * in onDestroyView, so neither may be read between onDestroyView and the next onCreateView.
 */
package library.playhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import channelend.ChannelEndFragment
import app.image.LayoutModeContainer
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.InfoHeaderBinding
import app.databinding2.ItemClickableBaseBinding
import app.dialog.OptionsBottomSheet
import playback.log.Logger2
import app.menudialog.SnackBarFactory
import app.playback3.alertMobileDataUsage
import app.playhistory.PlayHistoryFragment as RecentClipFragment
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import io.reactivex.Completable
import app.ext.bindCompletable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 라이브러리 최근 재생 클립 탭
 */
class PlayHistoryFragment : AudioClipFragment() {

    /**
     * Scoped to the fragment, not its view, so the model outlives a view teardown and is
     * reattached in the next onCreateView.
     */
    private val viewModel: RecentPlayViewModel by viewModels()
    private var _binding: InfoHeaderBinding? = null

    /**
     * Throws if read while _binding is null, that is, before onCreateView sets it or after
     * onDestroyView clears it.
     */
    private val binding: InfoHeaderBinding
        get() = _binding!!

    private var _emptyStateView: LayoutModeContainer? = null
    /**
     * Built on first access and cached. The map keys must equal the LoadState names, because
     * handleLoadState passes state.name to showMode.
     */
    private val emptyStateView: LayoutModeContainer
        get() = _emptyStateView ?: run {
        LayoutModeContainer(binding.stubView.viewStub, mapOf<String, Int>(
                Pair("LOADING", R.layout.layout_content_loading),
                Pair("EMPTY_CONTENT", R.layout.layout_library_empty),
                Pair("NETWORK_ERROR", R.layout.layout_library_network_error),
                Pair("UNAUTHORIZED", R.layout.layout_library_induce_login)
        ), R.layout.libaray_top_stack_stub_view_container, EmptyStateBinder())
    }.also { _emptyStateView = it }

    private inner class EmptyStateBinder : PageRenderer {

        /**
         * Only EMPTY_CONTENT and UNAUTHORIZED need binding work: the first sets the empty text,
         * and the second passes the container's click listener to the inflated child. Other modes
         * are shown as inflated.
         */
        private fun bindStateView(layout: Pair<String, Int>, container: ViewGroup) {
            when (layout.first) {
                "EMPTY_CONTENT" -> {
                    DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                            ?.setTitle(ResourceUtils.getString(R.string.play_history_is_empty))
                }
                "UNAUTHORIZED" -> {
                    val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                    val itemBinding = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))

                    itemBinding?.setClickListener(containerBinding?.clickListener)
                }
            }
        }

        private fun noOp() {
        }

        override fun render(container: ViewGroup, layout: Pair<String, Int>) {
            // The binding runs inside a Completable given this fragment's lifecycle scope. A
            // failure is logged through Logger2 instead of thrown, and success does nothing.
            Completable.fromCallable { bindStateView(layout, container) }
                    .bindCompletable(AndroidLifecycleScopeProvider.from(this@PlayHistoryFragment))
                    .subscribe({ noOp() }) { Logger2.e(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // _binding must be set first, because the next lines and channelAdapter read binding.
        _binding = inflateBinding(inflater, R.layout.fragment_channel_play_history, container, false)
        binding.infoHeaderViewModel = viewModel

        binding.list.adapter = RecentChannelAdapter(viewModel)

        // Observers start after the adapter is attached, so the first paged list reaches it.
        observeViewModel()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached placeholder is dropped too, so a new one is built against the next view's
        // stub.
        _binding = null
        _emptyStateView = null
    }

    /**
     * Yields null for any other adapter type, which is why callers use ?.
     */
    private val channelAdapter: RecentChannelAdapter?
        get() = binding.list.adapter as? RecentChannelAdapter

    // ─────────────────────────────────────────────
    // ViewModel 관찰
    // ─────────────────────────────────────────────

    private fun observeViewModel() {
        // The view lifecycle owner stops delivery once the view is destroyed.
        viewModel.messages.observe(viewLifecycleOwner) { handleEvent(it) }
        viewModel.pagedItems.observe(viewLifecycleOwner) { submitChannelList(it) }
        viewModel.mergedStatus.observe(viewLifecycleOwner) { handleLoadState(it) }
    }

    private fun handleEvent(event: PlayHistoryEvent) {
        when (event) {
            is PlayHistoryEvent.OpenHistory -> {
                navigator.navigate(RecentClipFragment.newInstance())
                EventTracker.trackEvent("my_page_v2", "history_clip", "recent_clip")
            }

            is PlayHistoryEvent.ItemMoved -> {
                // From 2 to 5, rows 2 and 5 are refreshed. From 3 to 3, row 3 is refreshed only
                // once.
                if (event.oldIndex != event.newIndex) channelAdapter?.notifyItemChanged(event.oldIndex)
                channelAdapter?.notifyItemChanged(event.newIndex)
            }

            is PlayHistoryEvent.ItemChanged -> {
                channelAdapter?.notifyItemChanged(event.index)
            }

            is PlayHistoryEvent.ChannelClicked -> {
                navigator.navigate(ChannelEndFragment.newInstance(event.item.channelNo))
                EventTracker.trackEvent("my_page_v2", "history_clip", "clip")
            }

            is PlayHistoryEvent.TogglePlay -> {
                // Reads the play state when the event is handled: not playing tracks select_clip,
                // otherwise pause_clip.
                if (!viewModel.isPlaying()) {
                    EventTracker.trackEvent("my_page_v2", "history_clip", "select_clip")
                } else {
                    EventTracker.trackEvent("my_page_v2", "history_clip", "pause_clip")
                }
            }

            is PlayHistoryEvent.DeleteRequested -> {
                // The deletion runs only when the confirm item is tapped. delete_icon is tracked
                // when the sheet opens and delete_ok on confirm.
                OptionsBottomSheet().apply {
                    setTitle(R.string.my_playhistory_channel_delete)
                    setItem(R.string.my_playhistory_channel_delete_confirm) {
                        viewModel.deleteItem(event.item)
                        EventTracker.trackEvent("my_page_v2", "history_clip", "delete_ok")
                    }
                }.show(childFragmentManager, null)
                EventTracker.trackEvent("my_page_v2", "history_clip", "delete_icon")
            }

            is PlayHistoryEvent.ShowMessage -> {
                val layout = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(event.resId)).build()
                navigator.onLayoutChanged(layout)
            }

            is PlayHistoryEvent.MobileDataAlert -> {
                // Skipped when the fragment has no activity. A null onConfirmed makes the allow
                // action do nothing.
                activity?.let {
                    alertMobileDataUsage(host = it, onAllowAction = {
                        event.onConfirmed?.invoke()
                    })
                }
            }
        }
    }

    private fun submitChannelList(list: PagedList<PlayHistoryChannel>?) {
        channelAdapter?.submitList(list)
    }

    private fun handleLoadState(state: LoadState?) {
        // A null state leaves the current placeholder as it is.
        state ?: return
        when (state) {
            // COMPLETED and LOAD_PARTIAL remove the placeholder so the list shows. Any other state
            // shows the layout keyed by its name; for example, NETWORK_ERROR shows
            // layout_library_network_error.
            LoadState.COMPLETED, LoadState.LOAD_PARTIAL -> emptyStateView.clearContainer()
            else -> emptyStateView.showMode(state.name)
        }
    }

}
