/*
 * Starts an identity-provider login and routes its result back to the login context. login sets
 * the context's result callback before launching the provider's intent, so the callback is in
 * place before any result arrives. The callback reads the token from the result. A missing or
 * empty token is reported as failure 701; otherwise it reports success with the token and the ID
 * token.
 */
package linelogin

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.domain.vo.NidIDPType
import login.idp.LineIDProvider

/**
 * Runs a LINE login from the login screen through the given launcher; the outcome goes to the
 * login context's callback.
 */
object LineLoginHelper {
    fun login(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // Only an AppCompatActivity can start the login; any other activity returns without
        // launching anything.
        val appCompatActivity = activity as? AppCompatActivity ?: return
        val provider = LineIDProvider()
        IDPLoginContext.instance?.let { context ->
            context.callback = { data ->
                val result = provider.onActivityResult(0, Activity.RESULT_OK, data)
                val token = result?.getStringExtra("SNS_TOKEN")
                if (token.isNullOrEmpty()) {
                    context.idpCallback.onFailure(701, null)
                } else {
                    context.idpCallback.onSuccess(NidIDPType.LINE, token, null, result.getStringExtra("SNS_ID_TOKEN"))
                }
            }
        }
        launcher.launch(provider.login(appCompatActivity))
    }
}
