/*
 * Finishes a logout by letting the LoginResult process it, then reports that result to the
 * optional connection callback under the same request id, so the callback sees the processed
 * state.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

@Suppress("TooGenericExceptionCaught")
@SuppressWarnings("TooGenericExceptionCaught")
internal class LogoutResultCoroutine (
    private val loginResult: LoginResult,
    private val context: Context?,
    private val reqId: String,
    private val callback: NaverLoginConnectionCallBack?,
) {
    fun run() {
        loginResult.processAfterLogout(context, false, false, reqId, null)
        callback?.onResult(null, reqId, loginResult)
    }
}
