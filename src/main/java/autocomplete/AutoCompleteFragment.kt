/*
 * Shows autocomplete suggestions for the search query held by the parent fragment. The query from
 * the shared search view model is trimmed and passed to the autocomplete view model. That model's
 * results are merged into one list for the adapter, and its query becomes the adapter's highlight
 * keyword. A tapped suggestion goes back as a Loaded state, and both view models are scoped to the
 * parent fragment.
 */
package autocomplete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.naver.naveraudio.ui.search.SearchHomeViewModel
import app.databinding2.AutoCompleteBinding
import ui.decoration.BottomSpaceItemDecoration

class AutoCompleteFragment : Fragment() {
    companion object {
        fun newInstance() = AutoCompleteFragment()
    }

    /**
     * Inflated once per fragment and reused if the view is recreated, which is why onCreateView
     * checks for an existing decoration.
     */
    private val binding by lazy { AutoCompleteBinding.inflate(LayoutInflater.from(requireContext())) }
    private val searchViewModelOwner by lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }
    private val searchViewModel by createViewModelLazy(
        viewModelClass = SearchHomeViewModel::class,
        storeProducer = { searchViewModelOwner.viewModelStore },
        factoryProducer = { searchViewModelOwner.defaultViewModelProviderFactory },
    )

    private val autoCompleteViewModelOwner by lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }
    private val autoCompleteViewModel by createViewModelLazy(
        viewModelClass = AutoCompleteViewModel::class,
        storeProducer = { autoCompleteViewModelOwner.viewModelStore },
        factoryProducer = { autoCompleteViewModelOwner.defaultViewModelProviderFactory },
    )
    private val adapter by lazy { AutoCompleteAdapter() }

    private fun observeData() {
        searchViewModel.queryLiveData.observe(viewLifecycleOwner, ::onQueryTextChanged)
        autoCompleteViewModel.results.observe(viewLifecycleOwner, ::onSearchResult)
        autoCompleteViewModel.query.observe(viewLifecycleOwner, ::onKeywordChanged)
        adapter.itemClickEvent.observe(viewLifecycleOwner, ::onAutoCompleteSelected)
    }

    private fun onQueryTextChanged(text: CharSequence?) {
        text ?: return
        // Null or empty text starts no search; other text is trimmed, so spaces alone search for
        // an empty string.
        if (text.isNotEmpty()) {
            val query = text.toString().trim()
            autoCompleteViewModel.search(query)
        }
    }

    private fun onSearchResult(model: AutoCompleteModel?) {
        model ?: return
        // The order of concatenation sets the section order and keeps each type contiguous, as the
        // adapter's header positions require.
        val items = model.categories + model.channels + model.audiobooks
        adapter.submitList(items)
        // Attaching only after submitList ensures items is set before the RecyclerView asks for
        // the count.
        binding.recyclerView.adapter = adapter
    }

    private fun onKeywordChanged(keyword: String?) {
        keyword ?: return
        adapter.keyword = keyword
    }

    private fun onAutoCompleteSelected(autoCompleteVO: AutoCompleteItemModel) {
        autoCompleteViewModel.stateSubject.onNext(AutoCompleteState.Loaded(autoCompleteVO))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = binding
        .apply {
            if (recyclerView.itemDecorationCount == 0) {
                // Adds blank space a third of the screen height below the last row.
                recyclerView.addItemDecoration(BottomSpaceItemDecoration(requireActivity().resources.displayMetrics.heightPixels / 3))
            }
            recyclerView.isNestedScrollingEnabled = false
        }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
