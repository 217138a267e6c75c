package facebooklogin

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.IDPCallback
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.idp.ui.activity.NidFacebookLoginActivity
import login.idp.FacebookIDProvider

/**
 * Runs a Facebook login from the login screen: the Facebook screen is launched through the login
 * context's launcher, and its token goes to the callback set here.
 */
object FacebookLoginHelper {
    private var callback: IDPCallback? = null

    fun setCallbackManager(idpCallback: IDPCallback) {
        callback = idpCallback
    }

    fun login(activity: Activity) {
        val context = IDPLoginContext.instance ?: return
        context.callback = { data -> onResult(data) }
        val intent = (activity as? AppCompatActivity)?.let { FacebookIDProvider().login(it) }
            ?: Intent(activity, NidFacebookLoginActivity::class.java)
        context.launcher.launch(intent)
    }

    private fun onResult(data: Intent?) {
        val result = FacebookIDProvider().onActivityResult(0, Activity.RESULT_OK, data)
        val token = result?.getStringExtra("SNS_TOKEN")
        if (token.isNullOrEmpty()) {
            callback?.onFailure(701, null)
        } else {
            callback?.onSuccess(NidIDPType.FACEBOOK, token, result.getStringExtra("SNS_ID"), null)
        }
    }
}
