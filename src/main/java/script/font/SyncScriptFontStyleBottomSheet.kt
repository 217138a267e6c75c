/*
 * Bottom sheet that lists system fonts and lets the user pick one, sharing SyncScriptFontViewModel
 * with its parent fragment so the choice outlives the sheet. Data binding receives the view model
 * and a FontStyleAdapter whose clicks write into the selected-font LiveData. onViewCreated then
 * adds decorations and starts three observers: a selection change redraws the decorations, a list
 * change puts a default entry first and submits the list once the RecyclerView is ready, and a
 * restore event dismisses the sheet. Launcher.show refuses to show after state is saved and does
 * not add a second copy.
 */
package script.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.FontStyleSyncBinding
import app.viewrx.ViewObservable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.launch
import ui.decoration.DividerDecoration

class SyncScriptFontStyleBottomSheet : BottomSheetDialogFragment() {

    private var _binding: FontStyleSyncBinding? = null
    /**
     * Valid only from createContentView until onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the parent fragment, so this sheet must be hosted by a fragment;
     * requireParentFragment throws otherwise.
     */
    private val viewModel by viewModels<SyncScriptFontViewModel>({ requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createContentView(inflater, container)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        observeViewModel(viewLifecycleOwner)
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FontStyleSyncBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setFontStyleOption(viewModel)
            // A tap writes the selection straight into the view model, which reaches
            // onSelectedStyleChanged through the observer.
            setFontStyleItem(FontStyleAdapter { viewModel.getSelectedFont().value = it })
        }
        return binding.root
    }

    private fun initViews(view: View) {
        val context = view.context
        val layoutManager = binding.recyclerView.layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager
        // Without a LinearLayoutManager neither decoration is added, since the divider needs its
        // orientation.
        if (linearLayoutManager == null) {
            Logger2.log("[initViews] The LayoutManager is null or not a LinearLayoutManager.")
            return
        }

        binding.recyclerView.addItemDecoration(SelectedFontDecoration(context, viewModel.getSelectedFont()))
        binding.recyclerView.addItemDecoration(
            DividerDecoration(
                context,
                linearLayoutManager.orientation,
                R.drawable.shape_divider_sync_script_font_style,
                R.dimen.sync_script_font_settings_margin_horizontal
            )
        )
    }

    private fun observeViewModel(owner: LifecycleOwner) {
        // Observers follow the view lifecycle, so they stop at onDestroyView and are not doubled
        // when the view is recreated.
        viewModel.getSelectedFont().observe(owner, ::onSelectedStyleChanged)
        viewModel.getSystemFontList().observe(owner, ::onFontListChanged)
        viewModel.getRestoreEvent().observe(owner, ::onDismissRequested)
    }

    private fun onSelectedStyleChanged(style: SystemFontProvider.FontInfo) {
        // Invalidating makes RecyclerView call getItemOffsets for each row again, and that is
        // where SelectedFontDecoration restyles the text.
        binding.recyclerView.invalidateItemDecorations()
    }

    private fun onFontListChanged(list: List<SystemFontProvider.FontInfo>) {
        val context = requireContext()
        // 기본 항목을 목록 가장 상단에 추가한다.
        val defaultFont = SystemFontProvider.FontInfo.createDefault(context) ?: return
        // Copies the observed list so that inserting at index 0 leaves the LiveData's value
        // untouched; three fonts become four with the default first.
        val fontList = list.toMutableList().apply { add(0, defaultFont) }
        lifecycleScope.launch {
            // The list is submitted only after ViewObservable.of(binding.recyclerView) completes.
            ViewObservable.of(binding.recyclerView).await()
            // If the adapter set through data binding is not a FontStyleAdapter, fontAdapter is
            // null and nothing is submitted.
            binding.recyclerView.fontAdapter?.submitList(fontList)
        }
    }

    private fun onDismissRequested(unit: Unit) {
        // Allowing state loss lets the dismissal go ahead even if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }

    companion object Launcher {

        fun newInstance(): SyncScriptFontStyleBottomSheet {
            return SyncScriptFontStyleBottomSheet()
        }

        fun show(
            fragmentManager: FragmentManager,
            tag: String? = SyncScriptFontStyleBottomSheet::class.java.simpleName
        ) {
            // Showing after state is saved would throw when the transaction commits, so the call
            // is logged and skipped.
            if (fragmentManager.isStateSaved) {
                Logger2.log("Can not show SyncScriptFontStyleBottomSheet after onSaveInstanceState. tag: $tag")
                return
            }
            // An existing sheet with this tag is reused rather than stacking a second one.
            val editStyleSheet = fragmentManager.findFragmentByTag(tag) as? SyncScriptFontStyleBottomSheet
            if (editStyleSheet == null) {
                newInstance().show(fragmentManager, tag)
            } else if (editStyleSheet.isAdded) {
                Logger2.log("Fragment already added. tag: $tag")
            } else {
                // A sheet that is found but not added is shown again as the same instance instead
                // of being replaced.
                editStyleSheet.show(fragmentManager, tag)
            }
        }
    }
}
