/*
 * Turns a raw login response into ResponseData on result and reports it. Reading the body,
 * processAfterLogin and the callback all run on the main dispatcher.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun onLoginResult(
        response: Response<ResponseBody>,
        result: LoginResult,
        context: Context,
        showProgress: Boolean,
        id: String,
        loginType: LoginType,
        callback: NaverLoginConnectionCallBack?
) {
    withContext(Dispatchers.Main) {
        val json = response.body()?.string() ?: response.errorBody()?.string()
        val responseData = ResponseData().apply {
            setContent(json, response.headers().toMultimap())
        }
        result.setResponseData(responseData)
        result.processAfterLogin(context, showProgress.not(), NidRepository.isDebugEnabled, id, loginType)
        // The callback is called last, after result holds the response data and processAfterLogin
        // has returned.
        callback?.onResult(loginType, id, result)
    }
}
