/*
 * Drives the device registration screen. It shows a device list, either taken from fragment
 * arguments or fetched from the server, and it registers this device. A register click first reads
 * the registered devices. If no slot remains, a dialog asks to reset; confirming it deletes all
 * registrations and then registers, and otherwise registration starts at once. Each request runs
 * on the io scheduler and, except the delete, delivers on the main thread, where results go to the
 * view through setDevices and then showDeviceList. registeredDevices keeps the last list so that
 * setupViews can reuse it without a request.
 */
package app.devicereg

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.event.RefreshEvent
import app.network.ApiCompletableObserver
import app.network.ApiDisposableSingleObserver
import app.network.audioClipApi
import app.prefs2.MemberInfoPrefs
import app.tracking.Tracker
import app.ui.base.LegacyBaseFragment
import app.util2.DateUtils2
import app.util2.DeviceIdUtils
import app.util2.ToastUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.CheckDialog
import com.naver.naveraudio.legacy.screen.setting.device.DeviceInfo
import com.naver.naveraudio.network.api.params.RegisterDeviceParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.MyRegisteredDeviceResponse
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.ui.menu.MenuActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceRegistrationController :
    LegacyBaseFragment<DeviceRegistrationView>(),
    DeviceRegistrationActions {

    /**
     * Null means no list is known yet, and setupViews then fetches one. The value is set from the
     * arguments, from the fetch result or from the register result.
     */
    private var registeredDevices: ArrayList<DeviceInfo>? = null

    /**
     * 이 디바이스가 목록에 없을 경우 디바이스 등록 수 검사를 먼저 수행합니다.
     */
    private fun loadDevices() {
        audioClipApi.getMyRegisteredDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiDisposableSingleObserver<MyRegisteredDeviceResponse?>() {
                protected override fun onFailure(error: ApiError?) {
                    showMessage("기기 등록 실패")
                }

                protected override fun onResponse(response: MyRegisteredDeviceResponse?) {
                    // A remainDeviceCount of 0 means no slot is left, so the reset dialog opens
                    // instead of registering. A null response falls through to registering.
                    if (response != null && response.remainDeviceCount == 0) {
                        showResetDialog(response.possibleDeviceCount)
                    } else {
                        registerDevices()
                    }
                }
            })
    }

    private fun fetchDevices() {
        audioClipApi.getMyRegisteredDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiDisposableSingleObserver<MyRegisteredDeviceResponse?>() {
                protected override fun onFailure(error: ApiError?) {
                    showLoadingDialog()
                    view.showError(error!!)
                }

                protected override fun onResponse(response: MyRegisteredDeviceResponse?) {
                    showLoadingDialog()
                    val devices: ArrayList<DeviceInfo>? =
                        if (response != null) toDeviceInfoList(response) else null
                    // The view only stores the list here, and showDeviceList reads it, so
                    // setDevices must come first.
                    view.setDevices(devices)
                    view.showDeviceList()
                    // Cached so that a later showDevices call redraws the same list without a new
                    // request.
                    registeredDevices = devices
                }
            })
    }

    /**
     * Read afresh on every access. It is matched against each device's deviceKey to find this
     * device in the server list.
     */
    private val deviceId: String
        get() = DeviceIdUtils.getDeviceId(MainApplication.getInstance())

    private fun toDeviceInfoList(response: MyRegisteredDeviceResponse): ArrayList<DeviceInfo> {
        val deviceInfos = ArrayList<DeviceInfo>()
        val devices = response.devices
        if (devices != null) {
            // Read once before the loop, so every item is compared with the same key.
            val deviceKey = deviceId
            for (vo in devices) {
                // Formats the update timestamp with the date pattern, then wraps it in the
                // registered-date text. The rows keep the server's order.
                val registeredDate: String = getFormattedString(
                    R.string.registered_device_date_format,
                    DateUtils2.formatDate(getString3(R.string.last_year_date_format), vo.updateTimestamp)
                )
                deviceInfos.add(
                    DeviceInfo(
                        vo.deviceName,
                        registeredDate,
                        (deviceKey == vo.deviceKey)
                    )
                )
            }
        }
        return deviceInfos
    }

    private fun showDevices() {
        view.setDevices(registeredDevices)
        view.showDeviceList()
    }

    private fun registerDevices() {
        // The kind is fixed. The key sent is the same deviceId that toDeviceInfoList compares
        // against.
        val deviceKind = "MOBILE"
        val osVersion = DeviceIdUtils.getOsVersion()
        val deviceKey = deviceId
        val params = RegisterDeviceParams(
            deviceKind, osVersion!!, deviceKey
        )

        audioClipApi.registerMyDevices(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiDisposableSingleObserver<MyRegisteredDeviceResponse?>() {
                protected override fun onFailure(error: ApiError?) {
                    // Handing the view a null list makes showDeviceList show the register button
                    // again. registeredDevices is left as it was.
                    view.setDevices(null)
                    view.showDeviceList()
                }

                protected override fun onResponse(response: MyRegisteredDeviceResponse?) {
                    registeredDevices = if (response != null) toDeviceInfoList(response) else null
                    showDevices()
                    // The refresh event is sent only after a successful registration.
                    Tracker.track(RefreshEvent(true))
                }
            })
    }

    private fun resetDevices() {
        audioClipApi.deleteRegisteredDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : ApiCompletableObserver() {
                protected override fun onSuccess() {
                    // Registration of this device starts only after the delete has succeeded.
                    registerDevices()
                }

                protected override fun onFailure(error: ApiError?) {
                    showMessage(getString3(R.string.error_register_devices))
                }
            })
    }

    private fun showResetDialog(possibleCount: Int) {
        val activity: FragmentActivity? = this.activity
        // The dialog opens only while the fragment is attached to an activity. Otherwise the
        // register click has no visible effect.
        if (activity != null) {
            val fm: FragmentManager? = activity.supportFragmentManager
            if (fm != null) {
                val dialog: CheckDialog = CheckDialog.Builder()
                    .title(getString3(R.string.title_alert_reset_registered_devices))
                    .content(
                        getFormattedString(
                            R.string.desc_alert_reset_registered_devices,
                            possibleCount
                        )
                    )
                    .callback(object : CheckDialog.ActionListener {
                        override fun onConfirm() {
                            // Confirm chains delete and then register. Cancel leaves the
                            // registrations as they are.
                            resetDevices()
                        }

                        override fun onCancel() {
                            // do nothing
                        }
                    })
                    .build()
                dialog.show(fm, CheckDialog::class.java.getSimpleName())
            }
        }
    }

    private fun showMessage(message: String?) {
        ToastUtils.showToastText(message)
    }

    /**
     * Puts the member's nickname into the view. setSubtitle only stores it, and updateSubtitle
     * writes it to the text.
     */
    private fun bindDeviceKey() {
        val nickName: String? = MemberInfoPrefs.getInstance().getNickName()
        view.setSubtitle(nickName)
        view.updateSubtitle()
    }

    protected override fun onArgumentsReady(arguments: Bundle?) {
        super.onArgumentsReady(arguments)
        if (arguments != null) {
            // The key must match the one newInstance writes. Without it the list stays null and
            // setupViews fetches one.
            registeredDevices = arguments.getParcelableArrayList<DeviceInfo>("REGISTERED_DEVICES")
        }
    }

    override fun onRegisterClick() {
        // 새로운 디바이스를 등록한다.
        loadDevices()
    }

    override fun onBackClick() {
        // backpress 하는 것과 동일한 효과
        val activity: FragmentActivity? = this.activity
        // Only a MenuActivity host receives the back press. In any other activity the click does
        // nothing.
        if (activity is MenuActivity) {
            (activity as MenuActivity).onBackPressed()
        }
    }

    override fun onDownloadListClick() {
        val uri = MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST).toUri()
        openScheme(uri)
    }

    override fun setupViews() {
        showLoadingDialog()
        // A list passed in the arguments is shown at once. Otherwise a loading state is shown and
        // the list is fetched.
        if (registeredDevices != null) {
            showDevices()
        } else {
            showLoading()
            fetchDevices()
        }
        // The nickname is bound in both branches, whatever happens with the device list.
        bindDeviceKey()
    }
}
