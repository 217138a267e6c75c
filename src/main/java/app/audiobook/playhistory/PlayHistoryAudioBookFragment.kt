/*
 * Shows the audiobook play history as a paged list and turns view-model events into navigation,
 * dialogs, snackbars and tracking. onCreateView inflates the binding and attaches a
 * PlayHistoryAdapter that talks to the same PlayHistoryViewModel. It then observes three LiveData
 * streams tied to the view lifecycle: events, the paged list and the load state. Load states other
 * than partial or completed swap in a placeholder layout through a LayoutModeContainer built
 * lazily from the binding's view stub. onDestroyView drops both the binding and that container, so
 * each new view builds fresh ones.
 */
package app.audiobook.playhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.audiobook.end.AudiobookEndFragment
import app.audiobook.playhistory.PlayHistoryEvent.ConfirmAction
import app.audiobook.playhistory.PlayHistoryEvent.ItemDetailRequest
import app.audiobook.playhistory.PlayHistoryEvent.ItemMoved
import app.audiobook.playhistory.PlayHistoryEvent.ItemPlayRequest
import app.audiobook.playhistory.PlayHistoryEvent.ItemRemoved
import app.audiobook.playhistory.PlayHistoryEvent.ItemSelected
import app.audiobook.playhistory.PlayHistoryEvent.MessageShown
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.InfoHeaderChoiceBinding
import app.databinding2.ItemClickableBaseBinding
import app.dialog.OptionsBottomSheet
import app.ext.bindCompletable
import app.image.LayoutModeContainer
import playback.log.Logger2
import app.menudialog.SnackBarFactory
import app.playback3.alertMobileDataUsage
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable

class PlayHistoryAudioBookFragment : AudioClipFragment() {

    private var _binding: InfoHeaderChoiceBinding? = null
    private val viewModel: PlayHistoryViewModel by viewModels()

    /**
     * This throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * The value is null when no PlayHistoryAdapter is attached, which turns the notify and submit
     * calls below into no-ops.
     */
    private val playHistoryAdapter get() = binding.recyclerView.adapter as? PlayHistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater, R.layout.fragment_audiobook_play_history, container, false)
        binding.setChoiceInfo(viewModel)
        binding.recyclerView.adapter = PlayHistoryAdapter(viewModel)
        // Observing must start after the adapter is set, because the observers submit lists and
        // notify row changes through it.
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The container is cleared together with the binding because it holds the old view stub;
        // the next access rebuilds it from the new binding.
        _stubHolder = null
    }

    private fun observeViewModel() {
        viewModel.events.observe(viewLifecycleOwner) { event -> handleEvent(event) }
        viewModel.pagedHistory.observe(viewLifecycleOwner) { submitPagedList(it) }
        viewModel.uiState.observe(viewLifecycleOwner) { handleLoadState(it) }
    }

    private fun handleEvent(event: PlayHistoryEvent) {
        when (event) {
            is ItemMoved -> {
                // When the item changes position, both rows are redrawn; for example, oldIndex 3
                // and newIndex 0 refresh rows 0 and 3. When the indices match, only one row is
                // refreshed.
                if (event.newIndex != event.oldIndex) {
                    playHistoryAdapter?.notifyItemChanged(event.newIndex)
                }
                playHistoryAdapter?.notifyItemChanged(event.oldIndex)
            }
            is ItemSelected -> {
                playHistoryAdapter?.notifyItemChanged(event.index)
            }
            is ItemDetailRequest -> {
                navigator.navigate(AudiobookEndFragment.newInstance(event.item.audiobookId))
                EventTracker.trackEventChecked("my_page_v2", "history_book", "book")
            }
            is ItemPlayRequest -> {
                // The request is tracked as a select or a pause depending on whether playback is
                // running at the moment the event is handled.
                if (!viewModel.isPlaying()) {
                    EventTracker.trackEventChecked("my_page_v2", "history_book", "select_book")
                } else {
                    EventTracker.trackEventChecked("my_page_v2", "history_book", "pause_book")
                }
            }
            is ItemRemoved -> {
                // The item is deleted only when the confirm entry in the sheet is chosen, while
                // delete_icon is tracked as soon as the sheet is shown.
                OptionsBottomSheet().apply {
                    setTitle(R.string.my_playhistory_audiobook_delete)
                    setItem(R.string.my_playhistory_audiobook_delete_confirm) {
                        viewModel.deleteItem(event.item)
                        EventTracker.trackEventChecked("my_page_v2", "history_book", "delete_ok")
                    }
                }.show(childFragmentManager, null)
                EventTracker.trackEventChecked("my_page_v2", "history_book", "delete_icon")
            }
            is ConfirmAction -> {
                // Nothing happens while the fragment has no activity. onConfirmed runs only if the
                // user allows mobile data use, and it may itself be null.
                activity?.let {
                    alertMobileDataUsage(it, onAllowAction = {
                        event.onConfirmed?.invoke()
                    })
                }
            }
            is MessageShown -> {
                val layout = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().apply {
                    setTitle(getString(event.resId))
                }.build()
                navigator.onLayoutChanged(layout)
            }
        }
    }

    private fun submitPagedList(list: PagedList<MyPlayHistoryAudioBookModel>) {
        playHistoryAdapter?.submitList(list)
    }

    private fun handleLoadState(state: LoadState?) {
        // A null state leaves the current placeholder untouched.
        if (state == null) return
        when (state) {
            // Partial and completed loads remove any placeholder. Every other state is passed by
            // its enum name, which is matched against the keys of the map below.
            LoadState.LOAD_PARTIAL,
            LoadState.COMPLETED -> stubHolder.clearContainer()
            else -> stubHolder.showMode(state.name)
        }
    }

    /**
     * Built on first access for each view and reads the binding, so the first access must come after onCreateView.
     */
    private var _stubHolder: LayoutModeContainer? = null
    private val stubHolder: LayoutModeContainer
        get() = _stubHolder ?: run {
        // The map keys are the names given to showMode. render then fills in the inflated child
        // for the two states that need data.
        LayoutModeContainer(
            binding.stubProxy.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            R.layout.libaray_top_stack_stub_view_container,
            object : PageRenderer {
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    // The binding work runs in a Completable scoped to the fragment's lifecycle,
                    // and any failure is only logged.
                    Completable.fromCallable {
                        when (layout.first) {
                            "EMPTY_CONTENT" -> {
                                // The inflated placeholder is the container's first child; its
                                // title is set to the empty-history text.
                                DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))?.apply {
                                    setTitle(ResourceUtils.getString5(R.string.play_history_is_empty_audiobook))
                                }
                            }
                            "UNAUTHORIZED" -> {
                                // The login prompt reuses the click listener bound on the container.
                                val parentBinding = DataBindingUtil.bind<ContainerBinding>(container)
                                // If the container has no ContainerBinding, the child's listener
                                // is set to null.
                                DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))?.apply {
                                    clickListener = parentBinding?.clickListener
                                }
                            }
                        }
                    }.bindCompletable(AndroidLifecycleScopeProvider.from(this@PlayHistoryAudioBookFragment))
                        .subscribe({}, { Logger2.e(it) })
                }
            }
        ).also { _stubHolder = it }
    }
}
