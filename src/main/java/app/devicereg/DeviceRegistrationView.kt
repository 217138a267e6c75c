/*
 * Presents the registration screen. bindActivity binds the layout, sends the close and register
 * clicks to the actions model, hides the scroll content and creates the loading helper. The
 * controller stores data with setDevices and setSubtitle, then makes it visible with
 * showDeviceList and updateSubtitle. showError adds an error view to the screen.
 */
package app.devicereg

import android.content.Context
import android.os.Build
import android.view.View
import app.audio.ui.EdgeToEdgeActivity
import app.databinding2.DeviceRegistrationBinding
import app.theme.StatusBarUtils
import app.ui.base.ModelPresenter
import app.util2.ErrorUiHelper
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.setting.device.DeviceInfo
import com.naver.naveraudio.network.api.response.ApiError
import ui.loading.LoadingCallback
import ui.loading.LoadingViewHelper

class DeviceRegistrationView : ModelPresenter<DeviceRegistrationActions>(), LoadingCallback {
    private var subtitle: String? = null
    private var devices: List<DeviceInfo>? = null
    private var loader: LoadingViewHelper? = null
    private lateinit var binding: DeviceRegistrationBinding

    protected override fun bindActivity(activity: EdgeToEdgeActivity) {
        // Binds to the first child of the root view. The content stays hidden until showDeviceList
        // makes it visible.
        binding = DeviceRegistrationBinding.bind(getOrCreateView().getChildAt(0))
        StatusBarUtils.addPaddingTop(binding.svDeviceRegistration)
        binding.ahvHeaderView.attachToScrollView(binding.svDeviceRegistration)
        binding.ahvHeaderView.btnClose.setOnClickListener({ view: View? -> model.onBackClick() })
        binding.llRegistButton.setOnClickListener({ view: View? -> model.onRegisterClick() })
        binding.svDeviceRegistration.setVisibility(View.GONE)
        loader = LoadingViewHelper(getOrCreateView())
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setDevices(devices: List<DeviceInfo>?) {
        this.devices = devices
    }

    fun showError(error: ApiError) {
        binding.registerDeviceErrorViewContainer.setVisibility(View.VISIBLE)
        // The action in the error view routes to onDownloadListClick on the model.
        binding.registerDeviceErrorViewContainer.addView(ErrorUiHelper.createErrorView(getOrCreateView().context, error,
            { view: View? -> model.onDownloadListClick() }))
    }

    fun showDeviceList() {
        binding.svDeviceRegistration.setVisibility(View.VISIBLE)
        val devices = this.devices
        // Example: a list with one row marked current hides the register button. An empty, null or
        // unmarked list shows the button, labelled with this device's model name.
        if (devices != null && devices.isNotEmpty() && containsCurrentDevice(devices)) {
            binding.llRegistButton.setVisibility(View.GONE)
        } else {
            binding.llRegistButton.setVisibility(View.VISIBLE)
            binding.tvRegistThisDevice.setText(getFormattedString(R.string.regist_this_device, Build.MODEL))
        }
        // The stored list is passed on to the container as is, null included.
        binding.llDeviceContainer.setDevices(this.devices)
    }

    fun updateSubtitle() {
        binding.tvNickname.setText(subtitle)
    }

    fun init(context: Context) {
        bindActivity(context as EdgeToEdgeActivity)
    }

    /**
     * Both loader callbacks do nothing until bindActivity has created the helper.
     */
    override fun hideLoading() {
        if (loader != null) {
            loader!!.hideLoading()
        }
    }

    override fun setInteractive(interactive: Boolean) {
        if (loader != null) {
            loader!!.setLoadingClickable(interactive)
        }
    }

    /**
     * Returns true at the first marked row. A null list gives false.
     */
    private fun containsCurrentDevice(devices: List<DeviceInfo>?): Boolean {
        if (devices == null) {
            return false
        }
        for (deviceInfo in devices) {
            if (deviceInfo.isCurrentDevice) {
                return true
            }
        }
        return false
    }
}
