/*
 * Finishes a logout by running LoginResult's post-logout processing, then passes the result to
 * onResult if a callback was given.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

/** 결과 콜백 */
fun logoutResultCallback(
        result: LoginResult,
        mContext: Context,
        bIsLocalLogin: Boolean,
        sProfileCallback: String?,
        callback: NaverLoginConnectionCallBack?
) {
    // This runs even when callback is null, so cleanup never depends on a listener.
    result.processAfterLogout(mContext, true, bIsLocalLogin, sProfileCallback, null)
    callback?.onResult(null, sProfileCallback, result)
}
