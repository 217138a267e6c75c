package app.push

import android.content.Context
import android.os.Build
import app.prefs2.PushInfoPrefs
import app.util2.DeviceIdUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.push.response.PushResponse
import com.navercorp.npush.FcmMessaging

/**
 * What the push server is told about this device, and what it answers.
 */
object PushHelper {

    private const val DEVICE_TYPE = "ANDROID"
    private const val VENDOR = "FCM"

    /**
     * The device's push parameters. deviceId is the push registration id; appKey is present only
     * once the server has given one.
     */
    @JvmStatic
    fun buildParams(): Map<String, String> {
        val context: Context = MainApplication.getInstance()
        val prefs = PushInfoPrefs.instance
        val params = LinkedHashMap<String, String>()
        params["duId"] = DeviceIdUtils.getDeviceId(context)
        params["deviceType"] = DEVICE_TYPE
        (prefs.registrationId ?: FcmMessaging.getDeviceId(context))?.let { params["deviceId"] = it }
        prefs.appKey?.takeIf { it.isNotBlank() }?.let { params["appKey"] = it }
        appVersion(context)?.let { params["appVersion"] = it }
        params["vendor"] = VENDOR
        params["manufacturer"] = Build.MANUFACTURER
        params["model"] = Build.MODEL
        params["os"] = Build.VERSION.RELEASE
        return params
    }

    /**
     * Keeps the app key a successful answer carries.
     */
    @JvmStatic
    fun applyResponse(response: PushResponse) {
        response.appKey?.takeIf { it.isNotBlank() }?.let { PushInfoPrefs.instance.appKey = it }
    }

    /**
     * Asks for a push registration id; FcmIntentService.onRegistered gets it.
     */
    @JvmStatic
    fun registerPush(context: Context) {
        FcmMessaging.register(context, context.getString(R.string.push_sender_id))
    }

    private fun appVersion(context: Context): String? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
}
