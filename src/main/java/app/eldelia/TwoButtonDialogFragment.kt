/*
 * Shows a confirm and cancel dialog and runs a callback from the caller on confirm. The caller
 * registers the callback with setPositiveListener before showing. onViewCreated wires both
 * buttons, and each button runs its callback, if any, and then dismisses. The binding setup,
 * window width and transparent background follow the same steps as the other dialogs in this
 * package.
 */
package app.eldelia

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.databinding2.DialogDeleteConfirmBinding
import com.naver.naveraudio.R

/**
 * Two Button Dialog Fragment
 * Dialog with Confirm/Cancel buttons
 */
class TwoButtonDialogFragment : DialogFragment() {
    private var _binding: DialogDeleteConfirmBinding? = null
    private val binding get() = _binding!!
    /**
     * Run by the confirm button; if it is never set, confirm only dismisses.
     */
    private var positiveListener: (() -> Unit)? = null
    private var negativeListener: (() -> Unit)? = null

    fun setPositiveListener(listener: () -> Unit) {
        this.positiveListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDeleteConfirmBinding.inflate(LayoutInflater.from(requireContext()))
        val dialog =
            AlertDialog.Builder(requireContext(), R.style.PointColorAlertDialogTheme)
                .setView(binding.root)
                .create()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width = (Resources.getSystem().displayMetrics.widthPixels * 0.8).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are attached here because the buttons live in the binding, which only
        // exists once the view has been created.
        binding.btnConfirm.setOnClickListener { onPositiveClick(it) }
        binding.btnCancel.setOnClickListener { onNegativeClick(it) }
    }

    private fun onPositiveClick(view: View) {
        // The callback runs before dismiss, while the dialog is still showing.
        positiveListener?.invoke()
        dismiss()
    }

    private fun onNegativeClick(view: View) {
        negativeListener?.invoke()
        dismiss()
    }

    companion object {
        fun create() = TwoButtonDialogFragment()
    }
}
