/*
 * Registers the current device with the audio clip API and reports whether it is registered. Reset
 * deletes the registered devices before registering this one. Fetch and register both turn the
 * server's device list into a MyRegistrationState by matching each device key against the local
 * device id. The device id and OS version are read again on each call.
 */
package app.device

import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.network.api.params.RegisterDeviceParams
import com.naver.naveraudio.network.api.response.MyRegisteredDeviceResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import app.network.getAudioClipApi
import app.util2.DeviceIdUtils

object DeviceRegistration {
    /**
     * 기존에 등록된 내 기기를 삭제하고 현재 기기를 등록한다.
     */
    @JvmStatic
    fun resetRegisteredDevices(): Single<MyRegisteredDeviceResponse> {
        // Registration runs only after the delete completes, and an error from the delete ends the
        // chain without registering.
        return getAudioClipApi().deleteRegisteredDevices().andThen(registerCurrentDevice())
    }

    private fun registerCurrentDevice(): Single<MyRegisteredDeviceResponse> {
        // The !! throws if the OS version is null, while the Single is being built and before any
        // request is made.
        val params = RegisterDeviceParams("MOBILE", DeviceIdUtils.getOsVersion()!!, currentDeviceId())
        return getAudioClipApi().registerMyDevices(params)
    }

    private fun currentDeviceId(): String = DeviceIdUtils.getDeviceId(MainApplication.getInstance())

    @JvmStatic
    fun fetchRegistrationState(): Single<MyRegistrationState> = getAudioClipApi().getMyRegisteredDevices().flatMap { toRegistrationState(it) }

    @JvmStatic
    fun registerMyDevice(): Single<MyRegistrationState> {
        val params = RegisterDeviceParams("MOBILE", DeviceIdUtils.getOsVersion()!!, currentDeviceId())
        return getAudioClipApi().registerMyDevices(params).flatMap { toRegistrationState(it) }
    }

    /**
     * 등록된 기기 목록에 현재 기기가 있는지 확인한다.
     */
    private fun toRegistrationState(response: MyRegisteredDeviceResponse): SingleSource<MyRegistrationState> {
        // A null device list counts as not registered, and the server's counts are passed through
        // unchanged.
        val registeredDevices = response.devices
                ?: return Single.just(MyRegistrationState(false, response.remainDeviceCount, response.possibleDeviceCount))

        val myDeviceId = currentDeviceId()
        // Returns on the first match. For example, keys [a, b] with local id b give registered =
        // true.
        registeredDevices.forEach { device ->
            if (myDeviceId == device.deviceKey) {
                return Single.just(MyRegistrationState(true, response.remainDeviceCount, response.possibleDeviceCount))
            }
        }
        return Single.just(MyRegistrationState(false, response.remainDeviceCount, response.possibleDeviceCount))
    }
}
