/*
 * Keeps the notification menu's push-subscription flag in step with the server setting and the
 * device's notification permission, and passes refresh and close requests to the screen as
 * LiveData events. checkNotificationDevice reads the stored setting for this device and
 * updatePushSetting patches it. Both fall back to savePushSettings, which creates the setting,
 * when the server answers not found. Network work runs on Dispatchers.Default inside
 * viewModelScope, so results reach observers through postValue and the jobs stop when the
 * ViewModel is cleared.
 */
package notification

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import playback.log.Logger2
import app.network.getAudioClipApi
import app.push.PushHelper
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.body.PushParamsBody
import com.naver.naveraudio.network.api.response.MyNotificationSettingResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await

class MyNotificationMenuViewModel(app: Application) : DisposableViewModel(app) {
    /**
     * Logs any exception that escapes a launched coroutine. The try blocks below catch their own
     * errors, so this handler covers failures outside them, such as the permission check in
     * checkNotificationDevice.
     */
    private class ErrorLoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }

    var app: Application = app
        private set
    private val exceptionHandler: CoroutineExceptionHandler = ErrorLoggingHandler()
    /**
     * Adding the handler to the scope's context means every launch below inherits it.
     */
    private val scope = viewModelScope + exceptionHandler

    val refreshEvent = MutableLiveData<Unit>()
    val closeEvent = MutableLiveData<Unit>()
    val message = MutableLiveData<String>()
    val pushEnabled = MutableLiveData<Boolean>(false)

    /**
     * Sends the setting as a POST and is called only after a PATCH or GET reports not found.
     * Failures are logged and dropped, so callers never learn whether the save took effect.
     */
    private fun savePushSettings(notifySetting: NotificationSettingBody) {
        scope.launch(Dispatchers.Default){
            try {
                getAudioClipApi().postUserMarketingSetting(notifySetting).await()
            } catch (e: Throwable) {
                Logger2.d(e.toString())
            }
        }
    }

    fun updatePushSetting(enabled: Boolean) {
        scope.launch(Dispatchers.Default){
            val response = try {
                val notifySetting = NotificationSettingBody(
                    isChannelSubscribePush = enabled,
                    pushParams = PushParamsBody.makePushBody.invoke()
                )

                getAudioClipApi().patchUserMarketingSetting(notifySetting).await()
            } catch (e: Throwable) {
                Logger2.d(e.toString())
                val error = ApiErrorUtils.handleError(e)
                // On a 404 the same flag and push parameters are sent again through
                // savePushSettings.
                if (error.statusCode == HttpCode.Status.NOT_FOUND.code) {
                    val data = NotificationSettingBody(
                        isChannelSubscribePush = enabled,
                        pushParams = PushParamsBody.makePushBody.invoke()
                    )
                    savePushSettings(data)
                }
                // Any error, whether 404 or not, returns here without posting, so pushEnabled
                // keeps its previous value.
                return@launch
            }

            pushEnabled.postValue(response?.isChannelSubscribePush != true)
        }
    }

    fun checkNotificationDevice() {
        scope.launch(Dispatchers.Default) {
            val response = try {
                val data = PushHelper.buildParams()
                // Copies only these four keys from the helper's map, and a missing key is sent as
                // an empty string rather than being left out.
                val deviceParams = HashMap<String, String>().apply {
                    put("deviceType", data["deviceType"] ?: "")
                    put("deviceId", data["deviceId"] ?: "")
                    put("duId", data["duId"] ?: "")
                    put("appKey", data["appKey"] ?: "")
                }

                getAudioClipApi().getUserMarketingSetting(deviceParams)
            } catch (e: Throwable) {
                Logger2.d(e.toString())
                val error = ApiErrorUtils.handleError(e)

                if (error.statusCode == HttpCode.Status.NOT_FOUND.code) {
                    // Only push parameters are set, so the other fields take the body's defaults.
                    val params = NotificationSettingBody(
                        pushParams = PushParamsBody.makePushBody.invoke()
                    )
                    savePushSettings(params)
                }

                return@launch
            }

            // A null response counts as subscribed. pushEnabled becomes true when either the
            // server subscription or the system permission is off. For example, subscribed but
            // blocked in system settings gives !true || !false = true.
            val isPushEnabled = response?.isChannelSubscribePush ?: true
            val systemEnabled =
                NotificationManagerCompat.from(app.baseContext).areNotificationsEnabled()
            pushEnabled.postValue(!isPushEnabled || !systemEnabled)
        }
    }

    fun fireRefresh() {
        // postValue may merge repeated posts made before the main thread runs, so observers can
        // receive only one event.
        refreshEvent.postValue(Unit)
    }

    fun fireClose() {
        closeEvent.postValue(Unit)
    }
}
