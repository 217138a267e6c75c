/*
 * Shows a 280dp-wide dialog that cannot be cancelled, offering two actions whose callbacks are
 * supplied through setCallbacks. Unlike the other dialogs here, each handler dismisses first and
 * invokes its callback afterwards. Both callbacks and the binding are dropped in onDestroyView, so
 * they apply only to the current view.
 */
package app.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import app.databinding2.DeleteErrorFileBinding
import app.util2.DensityUtils

class DeleteErrorFileDialog : DialogFragment() {
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var binding: DeleteErrorFileBinding? = null

    private fun onConfirmClick(v: View) {
        // dismiss runs before the callback, so the callback must not rely on this dialog's view.
        dismiss()
        onConfirm?.invoke()
    }

    private fun onCancelClick(v: View) {
        dismiss()
        onCancel?.invoke()
    }

    /**
     * Call after newInstance and before the dialog is shown. Either argument may be null, in which
     * case that button only dismisses.
     */
    fun setCallbacks(onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?) {
        this.onConfirm = onConfirm
        this.onCancel = onCancel
    }

    /**
     * Together with setCancelable(false) in onStart, this leaves only the two buttons as ways to
     * close the dialog.
     */
    override fun isCancelable(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DeleteErrorFileBinding.inflate(inflater, container, false)
        // Uses a safe call instead of a throwing getter, so a null binding yields a null view.
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clearing the callbacks here means they do not survive view recreation and must be set
        // again.
        onConfirm = null
        onCancel = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(DensityUtils.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.drawable.bg_delete_error_file_dialog)
        }
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // As wired, the view named deleteCloseText triggers onConfirm and deleteText triggers
        // onCancel.
        binding?.deleteCloseText?.setOnClickListener(::onConfirmClick)
        binding?.deleteText?.setOnClickListener(::onCancelClick)
    }

    companion object {
        fun newInstance(): DeleteErrorFileDialog = DeleteErrorFileDialog()
    }
}
