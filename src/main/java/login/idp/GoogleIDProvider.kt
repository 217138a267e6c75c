/*
 * Google sign-in for the ID provider flow. login opens the SDK's Google login activity.
 * onActivityResult maps that activity's result to an intent with the provider name and the access
 * token. The SNS_ID and SNS_ID_TOKEN extras are always set to null here.
 */
package login.idp

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.domain.vo.NidIDP
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.idp.ui.activity.NidGoogleLoginActivity
import com.navercorp.nid.log.NidLog

import com.naver.naveraudio.R

class GoogleIDProvider : IDProviderAction {
    override fun idpInfo(): NidIDP = NidIDP(
        NidIDPType.GOOGLE,
        NidIDPType.GOOGLE.idpName,
        R.drawable.google_logo,
        R.drawable.google_logo
    )

    override fun init() {

    }

    override fun login(activity: AppCompatActivity): Intent = Intent(activity, NidGoogleLoginActivity::class.java)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent? {
        // Logs the call, the request code, the result code and the data intent before any check is
        // made.
        NidLog.d("GoogleIDProvider", "called onActivityResult(requestCode, resultCode, data)")
        NidLog.d("GoogleIDProvider", "onActivityResult(requestCode, resultCode, data) | requestCode : $requestCode")
        NidLog.d("GoogleIDProvider", "onActivityResult(requestCode, resultCode, data) | resultCode : $resultCode")
        NidLog.d("GoogleIDProvider", "onActivityResult(requestCode, resultCode, data) | data : $data")

        // When there is no data, or the result code is anything other than RESULT_OK, the method
        // returns null.
        if (data == null) return null

        if (resultCode == Activity.RESULT_OK) {
            val idpType = NidIDPType.GOOGLE.name
            // The only value read from the login activity's result is the accessToken extra.
            val accessToken = data.getStringExtra("accessToken")
            val userId = null as String?
            val idToken = null as String?

            val result = Intent()
            result.putExtra("SNS_NAME", idpType)
            result.putExtra("SNS_TOKEN", accessToken)
            result.putExtra("SNS_ID", userId)
            result.putExtra("SNS_ID_TOKEN", idToken)
            return result
        }

        return null
    }
}
