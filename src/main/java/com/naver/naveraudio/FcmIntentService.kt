/*
 * Handles push events that arrive through the FcmBaseIntentService callbacks. Messages are
 * filtered by their targetType and passed to PushNotifier. A new registration id is stored in
 * PushInfoPrefs and, if the user is logged in, followed by PushApiManager.initialize().
 * Unregistration and errors are only logged.
 */
package com.naver.naveraudio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.login3.LoginManager2
import app.prefs2.PushInfoPrefs
import app.push.PushApiManager
import app.push.TargetType
import com.naver.naveraudio.push.PushNotifier
import com.navercorp.npush.FcmBaseIntentService
import playback.log.Logger2

/**
 * FCM 메시지 이벤트 리스너
 */
class FcmIntentService : FcmBaseIntentService() {
    override fun onMessage(context: Context, intent: Intent, packageName: String?) {
        // A message without the fcm_bundle extra is dropped without a log, since its whole payload
        // is in that bundle.
        val fcmBundle: Bundle = intent.getBundleExtra("fcm_bundle") ?: return

        if (!fcmBundle.containsKey("targetType")) {
            Logger2.warn("[onMessage] Key 'targetType' does not exist.")
            return
        }

        // A missing key is logged, but a null value, or one TargetType.forValue cannot map, ends
        // the method silently.
        val targetTypeKey: String = fcmBundle.getString("targetType") ?: return
        val targetType: TargetType = TargetType.forValue(targetTypeKey) ?: return

        // Only these five types raise a notification; any other known TargetType is received and
        // ignored.
        when (targetType) {
            TargetType.URL,
            TargetType.LIVE,
            TargetType.EPISODE,
            TargetType.CHANNEL,
            TargetType.SUBSCRIBED_CHANNELS -> {
                // Notification 표시
                PushNotifier.onPushReceived(context, fcmBundle)
            }

            // Notification 미표시
            else -> {
            }
        }
    }

    override fun onRegistered(context: Context, registrationId: String?) {
        if (registrationId == null || registrationId.isBlank()) {
            Logger2.warn("[onRegistered] RegistrationId is null or blank.")
            return
        }
        Logger2.info("[onRegistered] registrationId: $registrationId")

        val pushInfoPrefs: PushInfoPrefs = PushInfoPrefs.instance
        val localRegistrationId: String? = pushInfoPrefs.registrationId
        // The stored id counts as current only when an app key is also present. For example,
        // stored "abc", received "abc" and hasAppKey false still takes the update path.
        if (pushInfoPrefs.hasAppKey && localRegistrationId != null && !localRegistrationId.isBlank() && registrationId == localRegistrationId) {
            // 네이버푸시에서 관리하는 registrationId가 변경되지 않음
            Logger2.info("[onRegistered] registrationId == localRegistrationId")
        } else {
            // 네이버푸시에서 관리하는 registrationId가 변경됨
            pushInfoPrefs.registrationId = registrationId
            // The id is saved before this check, so it is kept even when the user is logged out;
            // only initialization is skipped.
            if (!LoginManager2.isLoggedIn) {
                return
            }
            PushApiManager.initialize()
        }
    }

    override fun onUnregistered(context: Context, registrationId: String?) {
        Logger2.info("[onUnregistered] $registrationId")
    }

    override fun onError(context: Context, errorMessage: String?, errorType: Int) {
        // Only 0 and 1 have names; any other value is logged as UNKNOWN.
        val errorTypeString: String = when (errorType) {
            0 -> "REGISTER"
            1 -> "UNREGISTER"
            else -> "UNKNOWN"
        }

        Logger2.error("[onError] type: $errorTypeString, msg: $errorMessage")
    }
}
