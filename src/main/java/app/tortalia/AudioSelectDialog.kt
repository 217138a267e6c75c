/*
 * Shows a full-height bottom sheet of library sounds, grouped by category into swipeable tabs, and
 * passes the picked sound to the editor's ViewModel. Categories come from libraryViewModel.sounds.
 * Once the list is non-empty, the observer builds the pager adapter, links the tabs to the pages
 * and bolds the selected tab's label after each page change. A play event adds its sound as
 * background music and closes the sheet. Callers open it through the companion show, which reuses
 * a fragment already registered under the tag; both show overrides do nothing once the manager's
 * state is saved.
 */
package app.tortalia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.databinding.TabPagerBinding
import app.di.start
import playback.log.Logger2 as AppLogger
import app.util2.EventTracker as ClickLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.naver.naveraudio.R
import com.naver.naveraudio.audioeditor.AudioEditorViewModel

class AudioSelectDialog : BottomSheetDialogFragment() {

    private val libraryViewModel : TortaLiaViewModel by viewModels()
    /**
     * Scoped to the host activity, so the sound passed to addBgm still reaches the editor after
     * this dialog is dismissed.
     */
    private val editorViewModel : AudioEditorViewModel by activityViewModels()

    /**
     * Inflated once on first access and kept for the fragment's lifetime, so a recreated view gets
     * the same root.
     */
    private val binding : TabPagerBinding by lazy { TabPagerBinding.inflate(LayoutInflater.from(context)) }

    private lateinit var pageAdapter: CategoryPagerAdapter

    init {
        start()
    }

    override fun getTheme(): Int = R.style.BaseBottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onStart() {
        super.onStart()

        // Stretches the sheet container to full height and sets the peek height to the screen
        // height, so the sheet opens fully expanded and not at a partial peek.
        dialog?.let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(bottomSheet).peekHeight = resources.displayMetrics.heightPixels
            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.logoView.setOnClickListener {
            dismiss()
        }

        libraryViewModel.sounds.observe(viewLifecycleOwner) { categories ->
            if (categories.isEmpty()) return@observe

            this.pageAdapter = CategoryPagerAdapter(categories, this)
            // Keeps every category page alive. With 2 categories, both pages stay created while
            // either is shown.
            binding.pager.offscreenPageLimit = pageAdapter.itemCount
            binding.pager.adapter = pageAdapter

            binding.pager.registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            // Posted to the tab layout's queue so the font change runs after the
                            // current pass, once the tab views exist.
                            binding.tabLayout.post { highlightTab(position) }
                        }
                    }
            )

            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.text = categories[position].categoryName
            }.attach()
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is logged as the background-music tab. Every other position, and a
                // null tab, is logged as the effect tab.
                if(tab?.position == 0) {
                    ClickLogger.logClick("voice_editor_record", "edit", "bgm_tab")
                }
                else {
                    ClickLogger.logClick("voice_editor_record", "edit", "effect_tab")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        libraryViewModel.playEvent.observe(viewLifecycleOwner) { event ->
            val audio = event.getContentIfNotHandled() ?: return@observe

            editorViewModel.addBgm(audio)
            dismiss()
        }
    }


    // Shows the label of the selected tab in bold and the others in the regular font.
    fun highlightTab(position: Int) {
        // Walks the first child of the tab layout and the first TextView inside each of its
        // children, matching child index to tab position. For position 1, the second label is bold
        // and all others are regular.
        val tabs = binding.tabLayout
        (tabs.children.firstOrNull() as? ViewGroup)?.children?.forEachIndexed { index, textView ->
            (textView as ViewGroup).children.firstOrNull { it is TextView }
                ?.let { it as TextView }
                ?.let {
                    if (position == index) {
                        it.typeface = ResourcesCompat.getFont(requireContext(), R.font.ns_bold)
                    } else {
                        it.typeface = ResourcesCompat.getFont(requireContext(), R.font.ns_regular)
                    }
                }
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Committing after state is saved would throw, so this logs the tag and returns without
        // showing.
        if (manager.isStateSaved) {
            AppLogger.shared.log("Can not show dialog after onSaveInstanceState. tag: $tag")
            return
        }
        super.show(manager, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            AppLogger.shared.log("Can not show dialog after onSaveInstanceState. tag: $tag")
            return
        }
        super.showNow(manager, tag)
    }

    companion object {
        @JvmStatic
        fun show(manager: FragmentManager, code: Int = 0) {

            // A fragment already under the tag is re-shown only if it isn't added; if it is added,
            // nothing happens. A new dialog is created only when the tag is missing or holds
            // another type.
            manager.findFragmentByTag("AudioSelectDialog")
                ?.let { it as? AudioSelectDialog }
                ?.also { audioSelectDialog ->
                    if (audioSelectDialog.isAdded.not()) {

                        // Keeps any existing arguments and overwrites only KEY_CODE with the new
                        // code.
                        val args = audioSelectDialog.arguments ?: Bundle()
                        args.putInt("KEY_CODE", code)
                        audioSelectDialog.apply {
                            arguments = args
                        }.show(manager, "AudioSelectDialog")
                    }
                } ?: run {

                val audioSelectDialog = AudioSelectDialog()
                val args = audioSelectDialog.arguments ?: Bundle()
                args.putInt("KEY_CODE", code)
                audioSelectDialog.apply {
                    arguments = args
                }.show(manager, "AudioSelectDialog")
            }
        }
    }

}
