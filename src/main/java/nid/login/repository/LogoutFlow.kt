/*
 * Runs a logout in three steps: it reports the start on the main thread, sends the request on the
 * IO dispatcher, then delivers the result on the main thread. The response text is stored in the
 * shared LoginResult, either raw or mapped into LogoutDto, depending on the format held by the
 * NidRepository companion.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi

/** 로그아웃 요청 후 결과를 메인 스레드에서 콜백으로 전달 */
suspend fun logoutFlow(
        callback: NaverLoginConnectionCallBack?,
        sProfileCallback: String?,
        api: NidLoginApi,
        clientId: String,
        logoutToken: String,
        responseType: String,
        companion: NidRepository.Companion,
        result: LoginResult,
        mContext: Context,
        bIsLocalLogin: Boolean
) {
    // The start notice is sent before the request, so listeners always see onRequestStart before
    // onResult.
    withContext(Dispatchers.Main) { requestStartCallback(callback, sProfileCallback) }

    // runCatching turns an exception from the request into a failed Result, so exactly one of the
    // onSuccess and onFailure blocks below runs.
    val logoutResult =
            runCatching {
                withContext(Dispatchers.IO) {
                    logoutRequestRetry(api, clientId, logoutToken, responseType)
                }
            }

    // Any completed HTTP exchange counts as success here, even one with an error status code.
    logoutResult.onSuccess { response ->
        if (companion.responseType === ResponseFormat.XML) {
            // Retrofit returns a null body() for non-2xx codes, so the error body text is used
            // instead. Either string may be null.
            val sbLines = if (response.body() != null)
                    response.body()?.string()
            else response.errorBody()?.string()

            val data = ResponseData()
            data.setContent(sbLines, response.headers().h())
            result.responseData = data
        } else {
            val sbLines = if (response.body() != null)
                    response.body()?.string()
            else response.errorBody()?.string()

            val jsonMapper = e2.e_2()
            val logoutDto = jsonMapper.h(sbLines, LogoutDto::class.java)
            result.loginResultData = logoutDto.loginInfo
        }
    }
    // The error is recorded in result rather than rethrown, so the final callback still runs.
    logoutResult.onFailure { e -> companion.handleLoginError(result, e) }

    // logoutResultCallback does the post-logout processing before calling onResult.
    withContext(Dispatchers.Main) { logoutResultCallback(result, mContext, bIsLocalLogin, sProfileCallback, callback) }
}
