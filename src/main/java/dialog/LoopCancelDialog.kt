/*
 * Shows a bottom-sliding dialog that offers to remove a repeat setting on the shared playback view
 * model. The layout is inflated through a data-binding helper, and the view model is bound to it
 * as its item. A tap on titleText calls onRepeatRemoveClick and then closes the dialog. A tap on
 * subtitleText only closes it. The binding is cleared when the view is destroyed.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.audio.ui.DataBindingHelper
import app.audio.ui.SlidingBottomDialogFragment
import app.databinding2.CategoryItemBinding
import com.naver.naveraudio.R
import player.viewmodel.PlaybackViewModel

class LoopCancelDialog : SlidingBottomDialogFragment() {
    companion object {
        fun newInstance(): LoopCancelDialog {
            return LoopCancelDialog()
        }
    }

    private var _binding: CategoryItemBinding? = null
    /**
     * Scoped to the host activity, so it is the same PlaybackViewModel instance the player screens
     * use.
     */
    private val vm: PlaybackViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding
        get() = _binding!!

    private fun onOkClicked(v: View) {
        vm.onRepeatRemoveClick()
        dismiss()
    }

    private fun onCancelClicked(v: View) = dismiss()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.titleText.setOnClickListener { v -> onOkClicked(v) }
        binding.subtitleText.setOnClickListener { v -> onCancelClicked(v) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The cast assumes the binding class generated for dialog_loop_cancel is
        // CategoryItemBinding; otherwise it throws ClassCastException.
        _binding = DataBindingHelper.inflateBinding(
            this, inflater,
            R.layout.dialog_loop_cancel,
            container, false
        ) as CategoryItemBinding
        // Exposes the view model to the layout's binding expressions.
        binding.setItem(vm)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
