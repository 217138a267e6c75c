/*
 * Shows a 280dp-wide, non-cancellable notice about device restriction with a "never" checkbox and
 * two buttons. One button just closes the dialog. The other opens MenuActivity with an extra
 * naming the device_restrict setting. Both buttons first record the checkbox choice through
 * saveDontShowAgain and then dismiss.
 */
package app.notice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.menu.MenuActivity
import app.databinding2.DialogDeviceRestrictBinding
import app.util2.DensityUtils
import app.util2.DeviceRestrictSettings

class DeviceRestrictDialog : DialogFragment() {

    private var binding: DialogDeviceRestrictBinding? = null
    private val _binding get() = binding!!

    /**
     * Bound to tvCancel, so despite its name it is the close path, and it still saves the checkbox
     * state.
     */
    private fun onConfirmClick(v: View) {
        saveDontShowAgain()
        dismiss()
    }

    private fun saveDontShowAgain() {
        // Reads the checkbox through _binding, so it must run before the view is destroyed;
        // callers invoke it before dismiss.
        if (_binding.cbNever.isChecked) {
            // Nothing is saved when the box is unchecked, so an earlier saved time stays as it
            // was.
            DeviceRestrictSettings.saveCheckTime()
        }
    }

    private fun onOpenSettingClick(v: View) {
        // MenuActivity receives "open_setting" = "device_restrict" as a string extra to choose
        // which setting to open.
        val intent = Intent(context, MenuActivity::class.java).apply {
            putExtra("open_setting", "device_restrict")
        }
        // The activity is started before dismiss, while the fragment is still attached.
        startActivity(intent)
        saveDontShowAgain()
        dismiss()
    }

    override fun isCancelable(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogDeviceRestrictBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(DensityUtils.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.drawable.bg_device_restrict_dialog)
        }
        // Both this call and the isCancelable override keep back presses and outside touches from
        // closing the dialog.
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding.apply {
            tvCancel.setOnClickListener(::onConfirmClick)
            tvConfirm.setOnClickListener(::onOpenSettingClick)
        }
    }

    companion object {
        fun newInstance(): DeviceRestrictDialog = DeviceRestrictDialog()
    }
}
