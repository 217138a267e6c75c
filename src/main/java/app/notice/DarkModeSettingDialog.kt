/*
 * Shows a 322dp-wide dialog around a dark mode settings layout, and the apply button hands the
 * choice to that layout before closing.
 */
package app.notice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import app.databinding2.DarkModeSettingDialogBinding
import app.util2.DensityUtils

class DarkModeSettingDialog : AppCompatDialogFragment() {

    private var binding: DarkModeSettingDialogBinding? = null
    private val _binding get() = binding!!

    private fun onApplyClick(v: View) {
        // applyMode is called through the binding before dismiss, while the view still exists.
        _binding.layoutSetting.applyMode()
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DarkModeSettingDialogBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The transparent background leaves only the layout's own drawing visible.
        dialog?.window?.let { window ->
            window.setLayout(DensityUtils.dpToPx(322), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding.apply {
            apply.setOnClickListener(::onApplyClick)
        }
    }

    companion object {
        /**
         * Takes no arguments, because all state lives in the inflated settings layout.
         */
        fun newInstance(): DarkModeSettingDialog = DarkModeSettingDialog()
    }
}
