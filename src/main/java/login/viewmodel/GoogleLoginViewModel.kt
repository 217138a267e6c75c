package login.viewmodel

import android.content.Intent

import androidx.lifecycle.ViewModel

import com.navercorp.nid.core.ext.toQuery
import com.navercorp.nid.log.NidLog

class GoogleLoginViewModel : ViewModel() {
    private companion object {
        const val TAG = "NidGoogleLoginActivityViewModel"
    }

    fun isFullView(intent: Intent?): Boolean {
        // A null intent and a missing extra both yield false.
        return intent?.getBooleanExtra("isFullView", false) ?: false
    }

    fun googleAuthUrl(): String {
        val queryMap = mapOf(
            "client_id" to "YOUR_CLIENT_ID.apps.googleusercontent.com",
            "response_type" to "code",
            "redirect_uri" to "https://login.example/oauth/global/googleCallback",
            "scope" to "https://www.googleapis.com/auth/userinfo.profile openid",
        )
        return "https://accounts.google.com/o/oauth2/auth?${queryMap.toQuery()}"
    }

    fun isGoogleLoginIntent(intent: Intent?) : Boolean {
        if (intent == null) {
            return false
        }
        if (intent.scheme != "nidlogin") {
            return false
        }

        if (intent.data?.host != "googleoauth") {
            return false
        }

        // The scheme and host checks above already reject other links; this prefix test adds a
        // check on the raw data string.
        if (intent.dataString?.startsWith("nidlogin://googleoauth") != true) {
            return false
        }
        return true
    }

    fun parseAccessToken(intent: Intent?): String? {
        NidLog.d(TAG, "called parseAccessToken(intent)")
        NidLog.d(TAG, "parseAccessToken(intent) | intent : $intent")

        val accessToken = intent?.data?.getQueryParameter("accessToken")
        // Only whether the token exists is logged, never its value; null comes back when the
        // intent, its data or the parameter is missing.
        NidLog.d(TAG, "parseAccessToken(intent) | accessToken present : ${accessToken != null}")
        return accessToken
    }
}
