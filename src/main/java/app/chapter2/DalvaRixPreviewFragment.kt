/*
 * Shows a chapter list for content played by a parent fragment, sharing both view models with that
 * parent. Chapter list updates are pushed into the list adapter. Each new selected chapter is
 * marked in the adapter, whose callback returns its position. The list then jumps to that row, but
 * only while playback is running and the list is not already scrolling. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package app.chapter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DalvaRixPreviewBinding
import app.playback3.PlaybackManager
import dalvarix.DalvaRixViewModel
import content.model.ContentsChapterModel as ChapterModel
import player4.ClipPlayerViewModel
import app.chapter2.ChapterListAdapter as DalvaRixPreviewAdapter

class DalvaRixPreviewFragment : Fragment() {

    private var _binding: DalvaRixPreviewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * requireParentFragment throws unless this fragment is nested inside another fragment.
     */
    private val parentViewModel: ClipPlayerViewModel by viewModels({ requireParentFragment() })
    private val contentsViewModel: DalvaRixViewModel by viewModels({ requireParentFragment() })

    companion object {
        @JvmStatic
        fun newInstance(): DalvaRixPreviewFragment {
            return DalvaRixPreviewFragment()
        }
    }

    private fun bindPreview(preview: ChapterModel) {
        val listAdapter = binding.previewList.adapter as DalvaRixPreviewAdapter
        listAdapter.selectChapter(preview) { position ->
            if (PlaybackManager.isPlaying) {
                scrollToPosition(position)
            }
        }
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {
        contentsViewModel.chapterListLiveData.observe(lifecycleOwner) { list ->
            val listAdapter = binding.previewList.adapter as DalvaRixPreviewAdapter
            listAdapter.submitList(list)
            // Forces every row to rebind after the new list is handed over.
            listAdapter.notifyDataSetChanged()
        }

        contentsViewModel.chapterMediator.observe(lifecycleOwner) { newPreview ->
            bindPreview(newPreview ?: return@observe)
        }
    }

    private fun scrollToPosition(position: Int) {
        // Leaves a user fling or drag in progress alone rather than jumping mid-scroll.
        if (binding.previewList.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

        (binding.previewList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    //region Life Cycles

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = DalvaRixPreviewBinding.inflate(inflater, container, false)
        binding.root.let { root ->
            binding.apply {
                lifecycleOwner = viewLifecycleOwner
                setPreviewOptions(DalvaRixPreviewAdapter(contentsViewModel))
                setPreviewItem(parentViewModel)
                setPreviewState(contentsViewModel)
            }
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with the view lifecycle stops updates when the view is destroyed, before the
        // binding is cleared.
        observeData(viewLifecycleOwner)
    }
    //endregion
}
