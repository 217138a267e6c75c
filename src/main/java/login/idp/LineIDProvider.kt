/*
 * LINE sign-in for the ID provider flow through the LINE SDK. login builds a login intent for the
 * channel ID held in string resources and asks for the profile, OpenID Connect and email scopes.
 * onActivityResult reads the SDK result into an intent with the provider name, the access token
 * and the raw ID token. Any outcome other than success returns null.
 */
package login.idp

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.domain.vo.NidIDP
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog

import com.naver.naveraudio.R

class LineIDProvider : IDProviderAction {
    override fun idpInfo(): NidIDP {
        return NidIDP(NidIDPType.LINE, NidIDPType.LINE.idpName, R.drawable.line_logo, R.drawable.line_logo)
    }

    override fun init() {

    }

    override fun login(activity: AppCompatActivity): Intent {
        val lineChannelId = NidAppContext.getString(R.string.idp_line_channel_id)

        val config: LineAuthenticationConfig = LineAuthenticationConfig
            .Builder(lineChannelId)
            .build()

        // The OPENID_CONNECT scope is what lets lineIdToken be filled in the result, and OC_EMAIL
        // adds the email claim to that token.
        val params = LineAuthenticationParams
            .Builder()
            .scopes(listOf(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
            .build()

        return LineLoginApi.getLoginIntent(activity, config, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent? {
        NidLog.d("LineIDProvider", "called onActivityResult(requestCode, resultCode, data)")

        // The outcome comes from the SDK parsing data, not from resultCode.
        val result: LineLoginResult = LineLoginApi.getLoginResultFromIntent(data)
        NidLog.d("LineIDProvider", "onActivityResult(requestCode, resultCode, data) | result : $result")
        // Only SUCCESS produces an intent. Cancellation, errors and every other response code fall
        // to the else branch and return null.
        when (result.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                NidLog.d("LineIDProvider", "onActivityResult(requestCode, resultCode, data) | LineApiResponseCode is SUCCESS")
                val idpType = NidIDPType.LINE.name
                // Both tokens are read with safe calls. A success that has no credential or no ID
                // token therefore still returns an intent, and the missing extras are null.
                val accessToken = result.lineCredential?.accessToken?.tokenString
                // No user ID is taken from LINE, so SNS_ID is always sent as null.
                val userId: String? = null
                val idToken = result.lineIdToken?.rawString
                NidLog.d("LineIDProvider", "onActivityResult(requestCode, resultCode, data) | idpType : $idpType")
                // token values are masked so they never reach the log
                NidLog.d("LineIDProvider", "onActivityResult(requestCode, resultCode, data) | token : ${if (accessToken == null) "null" else "****"}")
                NidLog.d("LineIDProvider", "onActivityResult(requestCode, resultCode, data) | userId : $userId")
                NidLog.d("LineIDProvider", "onActivityResult(requestCode, resultCode, data) | idToken : ${if (idToken == null) "null" else "****"}")

                // Uses the same SNS_* extra keys as the other providers, so the result can be read
                // the same way whichever provider produced it.
                val loginIntent = Intent()
                loginIntent.putExtra("SNS_NAME", idpType)
                loginIntent.putExtra("SNS_TOKEN", accessToken)
                loginIntent.putExtra("SNS_ID", userId)
                loginIntent.putExtra("SNS_ID_TOKEN", idToken)
                return loginIntent
            }
            else -> {
                return null
            }
        }
    }
}
