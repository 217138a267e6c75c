/*
 * Bottom sheet for choosing a script font size and opening the font style picker. Its layout is
 * data-bound to two view models owned by the parent fragment, so it must be hosted by a parent
 * fragment, since requireParentFragment throws otherwise. observeState reacts to three streams. A
 * size change animates a highlight view onto the matching button through updateLayout. A font-list
 * event opens the style sheet and logs an analytics event, and a close event dismisses the sheet.
 * The static show helper refuses duplicate display and display after the state is saved.
 */
package script.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.databinding2.ActionButtonsBinding
import app.databinding2.FragmentSyncScriptFontBinding
import playback.log.Logger2
import app.synebex.SyncScriptViewModel
import app.util2.EventTracker
import app.util2.dpToPx
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R

class SyncScriptFontBottomSheet : BottomSheetDialogFragment() {

    companion object {

        fun createInstance(): SyncScriptFontBottomSheet {
            return SyncScriptFontBottomSheet()
        }

        fun show(
            fragmentManager: FragmentManager,
            tag: String? = SyncScriptFontBottomSheet::class.java.simpleName
        ) {
            // Committing a dialog after the state is saved would throw, so the request is dropped
            // with a warning.
            if (fragmentManager.isStateSaved) {
                Logger2.w("Can not show SyncScriptFontBottomSheet after onSaveInstanceState. tag: $tag")
                return
            }
            val fragment = fragmentManager.findFragmentByTag(tag)
            // An existing sheet under the same tag is reused, and one already added is left alone,
            // so the sheet never appears twice.
            if (fragment is SyncScriptFontBottomSheet) {
                if (fragment.isAdded) {
                    Logger2.w("Fragment already added. tag: $tag")
                    return
                }
                fragment.show(fragmentManager, tag)
                return
            }
            createInstance().show(fragmentManager, tag)
        }
    }

    /**
     * Set only between inflateBinding and onDestroyView; clearing it keeps the fragment from
     * holding the destroyed view.
     */
    private var _binding: FragmentSyncScriptFontBinding? = null

    /**
     * Both view models belong to the parent fragment, so this sheet shares their state with it.
     */
    private val viewModel: SyncScriptFontViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val sheetViewModel: SyncScriptViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Reused for every highlight move: 300 ms with a decelerating curve of factor 1.5.
     */
    private val boundsTransition = ChangeBounds().apply {
        interpolator = DecelerateInterpolator(1.5f)
        duration = 300
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflateBinding(inflater, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeState(viewLifecycleOwner)
    }

    private fun observeState(owner: LifecycleOwner) {
        viewModel.getFontSize().observe(owner) {
            // The cast throws if the included buttons layout's root is not a ConstraintLayout.
            val parentLayout = binding.includedBinding.root as ConstraintLayout
            val view = binding.includedBinding.viewBackgroundSelected
            // Null sizes are ignored, leaving the highlight where it is.
            view.updateLayout(parentLayout, it ?: return@observe)
        }
        viewModel.getFontListEvent().observe(owner) {
            SyncScriptFontStyleBottomSheet.show(parentFragmentManager)
            EventTracker.trackEventChecked("scriptsviewer", "header", "change_font")
        }
        viewModel.getCloseEvent().observe(owner) {
            dismissAllowingStateLoss()
        }
    }

    private fun View.updateLayout(
        layout: ConstraintLayout,
        size: SyncScriptFontViewModel.FontSize
    ) {
        // The view's tag remembers the last applied size, so a repeated emission of the same size
        // skips the constraint update and animation.
        if (tag == size) {
            return
        }

        val viewId = id
        val marginStart: Int
        val marginTop: Int
        val marginEnd: Int
        val marginBottom: Int

        // Margins inset the highlight inside the chosen button. For S it sits 2 dp in from the
        // start, top and bottom and flush at the end. L mirrors this, and M is 1 dp in on both
        // sides.
        when (size) {
            SyncScriptFontViewModel.FontSize.S -> {
                marginStart = 2.dpToPx
                marginTop = 2.dpToPx
                marginBottom = 2.dpToPx
                marginEnd = 0
            }

            SyncScriptFontViewModel.FontSize.M -> {
                marginStart = 1.dpToPx
                marginTop = 2.dpToPx
                marginBottom = 2.dpToPx
                marginEnd = 1.dpToPx
            }

            SyncScriptFontViewModel.FontSize.L -> {
                marginStart = 0
                marginTop = 2.dpToPx
                marginBottom = 2.dpToPx
                marginEnd = 2.dpToPx
            }
        }

        val anchorViewId = when (size) {
            SyncScriptFontViewModel.FontSize.S -> R.id.btn_small
            SyncScriptFontViewModel.FontSize.M -> R.id.btn_medium
            SyncScriptFontViewModel.FontSize.L -> R.id.btn_large
        }

        // Cloning copies the layout's current constraints so only the highlight's edges change.
        // Pinning all four edges to the anchor's matching edges gives the highlight the button's
        // bounds minus the margins.
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.connect(
            viewId,
            ConstraintSet.START,
            anchorViewId,
            ConstraintSet.START,
            marginStart
        )
        constraintSet.connect(
            viewId,
            ConstraintSet.TOP,
            anchorViewId,
            ConstraintSet.TOP,
            marginTop
        )
        constraintSet.connect(
            viewId,
            ConstraintSet.END,
            anchorViewId,
            ConstraintSet.END,
            marginEnd
        )
        constraintSet.connect(
            viewId,
            ConstraintSet.BOTTOM,
            anchorViewId,
            ConstraintSet.BOTTOM,
            marginBottom
        )

        constraintSet.applyTo(layout)

        TransitionManager.beginDelayedTransition(layout, boundsTransition)

        // Recorded only after the constraints are applied, so the early return above compares
        // against what is shown.
        tag = size
    }

    private fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        _binding =
            FragmentSyncScriptFontBinding.inflate(inflater, container, false)
        // Lets LiveData-backed expressions in the layout update while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setItem(viewModel)
        binding.settings = sheetViewModel
        return binding.root
    }

    /**
     * Throws if read before inflateBinding or after onDestroyView.
     */
    private val binding: FragmentSyncScriptFontBinding
        get() = _binding!!
}

/**
 * The highlight that updateLayout moves is the included buttons layout's firstDivider.
 */
private val ActionButtonsBinding.viewBackgroundSelected get() = firstDivider
