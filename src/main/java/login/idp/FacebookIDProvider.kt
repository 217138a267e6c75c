/*
 * Facebook sign-in for the ID provider flow. login returns an intent for the SDK's Facebook login
 * activity. onActivityResult turns that activity's result into an intent that carries the provider
 * name, access token and user ID. The login intent is launched first, and its result is then
 * handed back to onActivityResult.
 */
package login.idp

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.facebook.CallbackManager
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.domain.vo.NidIDP
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.idp.ui.activity.NidFacebookLoginActivity

import com.naver.naveraudio.R

class FacebookIDProvider : IDProviderAction {
    private val callbackManager = lazy { CallbackManager.Factory.create() }

    override fun idpInfo(): NidIDP {
        return NidIDP(NidIDPType.FACEBOOK, NidIDPType.FACEBOOK.idpName, R.drawable.facebook_logo, R.drawable.facebook_logo)
    }

    override fun init() {

    }

    override fun login(activity: AppCompatActivity): Intent {
        return Intent(activity, NidFacebookLoginActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent? {
        // A missing result intent, or any result code other than RESULT_OK, gives null, which
        // means no login.
        if (data == null) return null

        if (resultCode == Activity.RESULT_OK) {
            val idpType = NidIDPType.FACEBOOK.name
            val accessToken = data.getStringExtra("accessToken")
            val userId = data.getStringExtra("userId")

            val result = Intent()
            result.putExtra("SNS_NAME", idpType)
            result.putExtra("SNS_TOKEN", accessToken)
            result.putExtra("SNS_ID", userId)
            // The ID-token extra is written, but its value is always null for this provider.
            result.putExtra("SNS_ID_TOKEN", null as String?)
            return result
        }

        return null
    }
}
