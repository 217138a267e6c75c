/*
 * Shows recent search keywords using a view model owned by the parent fragment, so both fragments
 * share its state. History is fetched when the view is created and on each resume. The observed
 * list feeds the adapter and also switches an empty-state placeholder inflated from a view stub. A
 * ClearAllRequest from the view model's event subject opens a confirmation dialog that clears all
 * history. Rx subscriptions go into one CompositeDisposable, which is cleared when the view is
 * destroyed.
 */
package search.history

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding2.SearchHistoryBinding
import app.databinding2.TitleSubtitleBinding
import app.ext.addDisposable
import app.image.LayoutModeContainer
import app.tab.PageRenderer
import app.util2.DialogUtils
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

class SearchHistoryFragment : Fragment() {
    companion object {
        fun newInstance() = SearchHistoryFragment()
    }

    /**
     * requireParentFragment throws if this fragment is not hosted inside another fragment.
     */
    val viewModel: SearchHistoryViewModel by viewModels({ requireParentFragment() })

    val disposables = CompositeDisposable()

    /**
     * Inflated once per fragment instance with no parent. onCreateView returns this same root.
     */
    val binding: SearchHistoryBinding by lazy {
        SearchHistoryBinding.inflate(
            LayoutInflater.from(
                requireContext()
            )
        )
    }

    val adapter by lazy { SearchHistoryAdapter(viewModel) }

    /**
     * Maps mode names to layouts. The value is null when stubProxy has no ViewStub, and then the
     * empty-state calls do nothing.
     */
    private val historyStub: LayoutModeContainer? by lazy {
        binding.stubProxy.viewStub?.let { viewStub ->
            LayoutModeContainer(
                viewStub,
                mapOf(
                    "LOADING" to R.layout.layout_content_loading,
                    "EMPTY_CONTENT" to R.layout.layout_search_empty,
                    "NETWORK_ERROR" to R.layout.layout_search_network_error
                ),
                R.layout.top_stack_stub_view_container,
                object : PageRenderer {
                    // Fills in the empty-state texts once that layout has been inflated
                    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                        // The work runs in a Completable, so an exception is logged instead of
                        // thrown. The subscription is kept until the view is destroyed.
                        disposables.addDisposable(
                            Completable.fromCallable {
                                // Only the empty-content layout gets texts; the other modes are
                                // shown as inflated.
                                if (layout.first == "EMPTY_CONTENT") {
                                    // Binds the container's first child. The safe call skips the
                                    // texts if no binding is returned.
                                    DataBindingUtil.bind<TitleSubtitleBinding>(
                                        container.getChildAt(0)
                                    )?.apply {
                                        setTitle(ResourceUtils.getString(R.string.empty_search_history_primary))
                                        setSubtitle(ResourceUtils.getString(R.string.empty_search_history_secondary))
                                    }
                                }
                            }.subscribe(
                                {},
                                { Logger.e(it) }
                            )
                        )
                    }
                }
            )
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // Clearing first removes any mode shown earlier, so a non-empty list leaves the
        // placeholder empty.
        historyStub?.clearContainer()
        if (isEmpty) {
            historyStub?.showMode("EMPTY_CONTENT")
            // When there is no history, the header text and the clear button are hidden.
            binding.emptyText.visibility = View.GONE
            binding.clearButton.visibility = View.GONE
        } else {
            binding.emptyText.visibility = View.VISIBLE
            binding.clearButton.visibility = View.VISIBLE
        }
    }

    private fun showClearDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.are_you_sure_you_want_to_delete_all_recent_searches)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.clearAllHistory()
                // Tracked only after the user confirms, not when the dialog opens.
                EventTracker.trackEventChecked("search_v3", "history", "delete_all")
            }
            .setNegativeButton(R.string.cancel, null)
            .create().let { dialog ->
                dialog.setOnShowListener {
                    // Button colors are set in the show listener because AlertDialog creates its
                    // buttons only once it is shown.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ResourceUtils.getColorValue(R.color.aL2))
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ResourceUtils.getColorValue(R.color.aL13))
                }

                DialogUtils.showDialogWithFont(dialog)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Gives the layout's binding expressions access to the view model.
        binding.setViewModel(viewModel)
        binding.historyList.adapter = adapter
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the CompositeDisposable usable for the next view.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes history after returning to this screen. On first display this runs after the
        // fetch in onViewCreated.
        viewModel.fetchHistory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchHistory()

        // Tied to the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.historyLiveData.observe(viewLifecycleOwner, Observer {
            // The empty state is set before the rows are replaced.
            updateEmptyState(it.isEmpty())
            adapter.submitList(it)
        })

        // Only ClearAllRequest is handled here; KeywordClick and any other event are ignored.
        disposables.addDisposable(
            viewModel.eventSubject
                .subscribe { event ->
                    when (event) {
                        is SearchEvent.ClearAllRequest -> {
                            showClearDialog()
                        }

                        else -> {
                        }
                    }
                }
        )
    }
}
