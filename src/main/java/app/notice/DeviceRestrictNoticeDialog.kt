/*
 * Shows a 300dp-wide notice dialog whose single close control dismisses it, with no callbacks or
 * stored state.
 */
package app.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import app.databinding2.DialogLiveNotificationBinding
import app.util2.DensityUtils

class DeviceRestrictNoticeDialog : DialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; _binding throws outside that range.
     */
    private var binding: DialogLiveNotificationBinding? = null
    private val _binding get() = binding!!

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogLiveNotificationBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT)
            // Shares its background drawable with the other device restriction dialogs.
            window.setBackgroundDrawableResource(R.drawable.bg_device_restrict_dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding.apply {
            // The close text is the only control wired, so the dialog carries no result back to
            // the caller.
            tvClose.setOnClickListener(::onCloseClick)
        }
    }

    companion object {
        fun newInstance(): DeviceRestrictNoticeDialog = DeviceRestrictNoticeDialog()
    }
}
