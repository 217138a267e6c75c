/*
 * Shows a 300dp-wide confirmation dialog that runs the caller's callback and closes on confirm,
 * and only closes on the close action.
 */
package app.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import app.databinding2.LiveUnsubscribeDialogBinding
import app.util2.DensityUtils

class ConfirmDialog : DialogFragment() {
    /**
     * Assigned only by newInstance; a null value makes confirm behave like close.
     */
    private var onConfirm: (() -> Unit)? = null
    private var binding: LiveUnsubscribeDialogBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val _binding get() = binding!!

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // The callback runs first and dismiss follows.
        onConfirm?.invoke()
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LiveUnsubscribeDialogBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The drawable resource supplies the window background, so the layout appears on that
        // shape.
        dialog?.window?.let { window ->
            window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.drawable.bg_device_restrict_dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding.apply {
            closeText.setOnClickListener(::onCancelClick)
            confirmText.setOnClickListener(::onConfirmClick)
        }
    }

    companion object {
        fun newInstance(onConfirm: () -> Unit): ConfirmDialog = ConfirmDialog().apply {
            this.onConfirm = onConfirm
        }
    }
}
