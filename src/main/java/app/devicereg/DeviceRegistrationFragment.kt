/*
 * Hosts the device registration screen by pairing a DeviceRegistrationController with a
 * DeviceRegistrationView over fragment_device_registration. newInstance can pass an already known
 * device list to the controller through the fragment arguments.
 */
package app.devicereg

import android.os.Bundle
import app.ui.base.ControllerFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.setting.device.DeviceInfo

class DeviceRegistrationFragment :
    ControllerFragment<DeviceRegistrationController, DeviceRegistrationView>() {
    /**
     * This screen's name, also used as its page name.
     */
    override val screenName: String = "device_registration"

    override val pageName: String
        get() = screenName

    override fun getLayoutResId(): Int {
        return R.layout.fragment_device_registration
    }

    protected override fun createController(): DeviceRegistrationController {
        return DeviceRegistrationController()
    }

    protected override fun createViews(): DeviceRegistrationView {
        return DeviceRegistrationView()
    }

    companion object {
        /**
         * @param deviceInfos
         * 제공된 디바이스 정보들은 내 디바이스 등록 화면 진입 시 사용되어 네트워크 중복요청을 피할 수 있습니다.
         */
        @JvmStatic
        fun newInstance(deviceInfos: ArrayList<DeviceInfo>?): DeviceRegistrationFragment {
            val fragment: DeviceRegistrationFragment = DeviceRegistrationFragment()
            // With a null list no arguments are set, so the controller has no list and fetches
            // one. The key must match the one onArgumentsReady reads.
            if (deviceInfos != null) {
                val args: Bundle = Bundle()
                args.putParcelableArrayList("REGISTERED_DEVICES", deviceInfos)
                fragment.setArguments(args)
            }
            return fragment
        }
    }
}
