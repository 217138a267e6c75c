/*
 * Hands confident-ID check results straight to CheckConfidentIdCallBack; NidLoginHandler creates
 * one for SNS logins.
 */
package login

import android.content.Context
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallBack
import com.navercorp.nid.login.api.model.ResponseData

class NidLoginCallback(
    context: Context,
) : CheckConfidentIdCallBack(context) {

    override fun onResult(result: ResponseData) {
        super.onResult(result)
    }
}
