/*
 * Shows an audiobook's info tab by binding AudiobookInfoTabViewModel to an inflated data-binding
 * layout. The view model's category and recommendation data go into two list adapters. Its
 * link-URL and curation events become deep links handled by the hosting EdgeToEdgeActivity.
 * Category clicks, recommendation clicks and the "more" fold toggle each log a tracking event. The
 * binding exists only from onCreateView to onDestroyView.
 */
package audiobook.info

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.audio.ui.EdgeToEdgeActivity
import ui.bindings.getFirstDepthCategories
import channelinfo.CategoryAdapter
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.OpenWebViewScheme
import app.databinding2.AudiobookInfoTabBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.collect
import rxview.textChanges
import app.util2.EventTracker

class AudiobookInfoTabFragment(audiobookId: String) : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: AudiobookInfoTabBinding? = null
    private val binding get() = _binding!!
    /**
     * Built lazily on first view-model access, capturing the constructor's audiobookId for the
     * factory.
     */
    private val factory by lazy { AudiobookInfoTabViewModel.ViewModelFactory(audiobookId) }
    private val viewModel: AudiobookInfoTabViewModel by viewModels { factory }

    /**
     * If the activity is not an EdgeToEdgeActivity, the tracking event still fires but no deep
     * link is opened.
     */
    private val categoryAdapter = CategoryAdapter { categoryInfo, _ ->
        EventTracker.trackEventChecked(
            "audiobook",
            "audiobookview",
            "category",
        )
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(
            CategoryScheme(categoryNo = categoryInfo.categoryNo, categoryType = "audiobook").toUri(),
        )
    }

    private val audiobookAdapter = RecommendAdapter { audiobook, _ ->
        EventTracker.trackEventChecked(
            "audiobook",
            "audiobookview",
            "curation_slot",
        )
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(
            AudiobookScheme(audiobook.audiobookId).toUri(),
        )
    }

    private fun openWebView(webUrl: String) {
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(
            OpenWebViewScheme(webUrl = webUrl).toUri(),
        )
    }

    private fun openCategory(categoryNo: Int?) {
        // A null category number from the curation event opens nothing.
        categoryNo ?: return
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(
            CategoryScheme(categoryNo = categoryNo, categoryType = "audiobook").toUri(),
        )
    }

    // When the comma-separated names wrap onto several lines, show only the first name and a count of the rest.
    @SuppressLint("SetTextI18n")
    private fun simplifyTextIfMultipleLines(textView: TextView) {
        // The collection runs in the fragment's lifecycleScope and stops when that scope is
        // cancelled.
        lifecycleScope.launch {
            textView.textChanges()
                .filter { textView.lineCount > 1 }
                .doOnNext {
                    // For example, "A, B, C" wrapping past one line becomes "A 외 2명". That rewrite
                    // emits another text change, but it has no comma, so the size check leaves it
                    // alone.
                    val words = textView.text.toString().split(",")
                    if (words.size > 1) {
                        textView.text = "${words.first()} 외 ${words.size - 1}명"
                    }
                }
                .collect {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AudiobookInfoTabBinding.inflate(inflater, container, false).apply {
            // Setting the lifecycle owner lets LiveData expressions in the layout refresh the
            // views.
            lifecycleOwner = this@AudiobookInfoTabFragment
            setModel(viewModel)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.detailView.recyclerView.adapter = categoryAdapter
        binding.footerView.list.adapter = audiobookAdapter

        viewModel.audiobook.observe(viewLifecycleOwner) { audiobook ->
            val categories = audiobook.categories?.getFirstDepthCategories().orEmpty()
            categoryAdapter.appendCategories(categories)
        }

        viewModel.audiobooks.observe(viewLifecycleOwner) { audiobookAdapter.submitList(it!!) }

        // Each emitted URL is opened as a web-view deep link.
        viewModel.linkUrl.observe(viewLifecycleOwner) { openWebView(it!!) }

        viewModel.curation.observe(viewLifecycleOwner, ::openCategory)

        binding.detailView.foldingText.setFoldingListener {
            // The "more" event is logged only when the listener reports false.
            if (!it) {
                EventTracker.trackEventChecked(
                    "audiobook",
                    "audiobookview",
                    "more",
                )
            }
        }

        // Each header text view gets its own collector, so each one is shortened independently.
        simplifyTextIfMultipleLines(binding.headerView.firstFoldingText)
        simplifyTextIfMultipleLines(binding.headerView.thirdFoldingText)
        simplifyTextIfMultipleLines(binding.headerView.secondFoldingText)
    }

    companion object
}
