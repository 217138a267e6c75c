/*
 * Runs the second-step token flow. It first tells the callback on the main thread that the request
 * has started. It then sends the token request on the IO dispatcher and passes the raw response to
 * onLoginResult.
 */
package nid.login.repository

import android.content.Context
import app.login2.LoginReferrer
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi

suspend fun auth2ndFlow(
        callback: NaverLoginConnectionCallBack?,
        loginType: LoginType,
        id: String,
        loginApi: NidLoginApi,
        loginKey: String,
        otp: String,
        ses: String,
        referrer: LoginReferrer,
        result: LoginResult,
        context: Context,
        showProgress: Boolean
) {
    onRequestStart(callback, loginType, id)

    // Nothing is caught here, so a failed request throws to the caller and onLoginResult never
    // runs.
    val response = withContext(Dispatchers.IO) {
        auth2ndTokenRequest(loginApi, loginKey, otp, ses, referrer)
    }
    onLoginResult(response, result, context, showProgress, id, loginType, callback)
}
