/*
 * Shows one registered device as a row. The layout is bound when the view is built, and
 * setDeviceInfo fills in the name and the date and shows or hides the current-device marker.
 */
package app.devicereg

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.DeviceInfoBinding
import com.naver.naveraudio.legacy.screen.setting.device.DeviceInfo

class DeviceInfoView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DeviceInfoBinding

    init {
        // This runs in init, so the binding exists before any setDeviceInfo call, and the inflated
        // layout takes this view as its parent.
        binding = DeviceInfoBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setDeviceInfo(device: DeviceInfo) {
        binding.tvDeviceName.text = device.name
        binding.tvRegistDate.text = device.registeredDate
        // The else branch uses GONE rather than INVISIBLE, so rows for other devices leave no
        // empty space where the divider and label would be.
        if (device.isCurrentDevice) {
            binding.dividerCurrentDevice.visibility = View.VISIBLE
            binding.tvCurrentDevice.visibility = View.VISIBLE
        } else {
            binding.dividerCurrentDevice.visibility = View.GONE
            binding.tvCurrentDevice.visibility = View.GONE
        }
    }
}
