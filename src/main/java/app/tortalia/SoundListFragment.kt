/*
 * Shows the sounds of one category number passed as an argument, above a horizontal row of
 * categories. Loading starts in onViewCreated before the observers are registered. Each soundList
 * emission builds a new SoundListAdapter whose callbacks play a sound, add it to the editor, or
 * confirm deletion through a bottom sheet. The same emission switches between the list and an
 * empty view. The editor view model is scoped to the parent fragment, so playback and adding go
 * through state shared with it, while listViewModel holds this category's data.
 */
package app.tortalia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import app.databinding.FragmentSoundListBinding
import app.dialog.OptionsBottomSheet
import app.download3.DownloadType

/**
 * 카테고리 화면에서 카테고리를 선택한 후 나타나는 프래그먼트이다.
 * 카테고리의 이름과 해당 카테고리 내부에 있는 오디오 파일을 보여준다.
 */
class SoundListFragment : Fragment() {
    companion object {
        /**
         * 카테고리 번호를 매개 변수로 넘긴다 번호에 따라 보여주어야하는 화면이 달라진다.
         * */
        fun newInstance(parentCategoryNo: Int): SoundListFragment {
            val fragment = SoundListFragment()
            val args = Bundle()
            args.putInt("parentCategoryNo", parentCategoryNo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inflated once on first use and kept for the fragment's lifetime, so a repeated onCreateView
     * returns the same root view.
     */
    private val binding by lazy {
        FragmentSoundListBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * 편집기의 뷰모델, 편집기의 미리듣기 기능에서 필요함.
     * */
    private val editorViewModel: TortaLiaViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * 사운드 리스트 내부에서 사용되는 뷰 모델.
     * */
    private val listViewModel: SoundListViewModel by viewModels {
        // Reads the number stored by newInstance under the same key, and requireArguments throws
        // if the fragment was created without arguments.
        SoundListViewModel.SoundListViewModelFactory(
            requireArguments().getInt(
                "parentCategoryNo"
            )
        )
    }

    /**
     * 실제 레이아웃.
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early when the fragment has no activity, so nothing is loaded or observed in
        // that case.
        val activity = activity ?: return

        //카테고리 번호를 이용하여 카테고리 내부의 사운드리스트를 가져온다.
        listViewModel.loadCategory(activity)

        binding.listSounds.itemAnimator = DefaultItemAnimator()
        //감시를 시작한다.
        //사운드리스트가 업데이트 될때마다 호출이 됨.
        listViewModel.soundList.observe(viewLifecycleOwner, Observer { list ->
            binding.listSounds.adapter = editorViewModel.playingAudioId.let { playingId ->
                SoundListAdapter(
                    viewLifecycleOwner,
                    { sound ->
                        editorViewModel.playSound(listViewModel.parentCategoryNo, sound)
                    },
                    { sound ->
                        val type = when (listViewModel.parentCategoryNo) {
                            // Category number 2 is added as background music, and every other
                            // number is added as an effect.
                            2 -> DownloadType.EDITOR_BGM
                            else -> DownloadType.EDITOR_EFFECT
                        }
                        editorViewModel.addSound(type, listViewModel.parentCategoryNo, sound)
                    },
                    { selectedSound ->
                        //삭제 버튼 클릭시 호출될 콜백.
                        OptionsBottomSheet().apply {
                            setTitle(R.string.audio_library_remove_title)
                            // Offers a single option, and choosing it removes the selected sound
                            // through listViewModel.
                            setItems(
                                listOf(
                                    Item(
                                        R.string.delete,
                                        R.color.delete_option
                                    ) {
                                        listViewModel.deleteDownloadedSound(selectedSound)
                                    }
                                )
                            )
                        }.show(parentFragmentManager, null)
                    },
                    playingId,
                )
            }.apply {
                submitList(list)//SoundListAdapter는 PagedListAdapter라서 list가 리사이클러뷰에 바인딩됨.
            }

            // An empty list hides the RecyclerView and shows the empty view, and a non-empty list
            // does the reverse; this runs on every emission.
            if (list.isEmpty()) {
                binding.emptyInclude.emptyView.visibility = View.VISIBLE
                binding.listSounds.visibility = View.GONE
            } else {
                binding.emptyInclude.emptyView.visibility = View.GONE
                binding.listSounds.visibility = View.VISIBLE
            }
        })

        //카테고리에서 카테고리 정보를 가져옴.
        listViewModel.categories.observe(viewLifecycleOwner, Observer { categories ->
            binding.listCategories.layoutManager =
                LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
            // Every categories emission replaces the layout manager, the animator and the adapter
            // with new instances built from the latest list.
            binding.listCategories.itemAnimator = DefaultItemAnimator()
            binding.listCategories.adapter =
                CategoryAdapter(viewLifecycleOwner, categories, listViewModel)
        })
    }
}
