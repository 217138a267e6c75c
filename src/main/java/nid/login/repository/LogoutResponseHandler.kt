/*
 * Sends the same logout request and handles the response the same way as logoutFlow, but without
 * start or result callbacks. Post-logout processing runs in the caller's context, and the
 * request's Result is returned to the caller. On success, result is filled from the response text.
 * On failure, the error goes to companion.handleLoginError.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi
import okhttp3.ResponseBody
import retrofit2.Response

/** 로그아웃 응답 처리 */
suspend fun logoutResponseHandler(
        api: NidLoginApi,
        clientId: String,
        logoutToken: String,
        responseType: String,
        companion: NidRepository.Companion,
        result: LoginResult,
        mContext: Context,
        bIsLocalLogin: Boolean,
        sProfileCallback: String?
): Result<Response<ResponseBody>> {
    val logoutResult =
            runCatching {
                // Only the network call is moved to the IO dispatcher. Reading the body below
                // happens on the caller's dispatcher.
                withContext(Dispatchers.IO) { logoutRequestCall(api, clientId, logoutToken, responseType) }
            }
    logoutResult.onSuccess { response ->
        if (companion.responseType === ResponseFormat.XML) {
            // string() reads and closes the stream, so callers must not read the body of the
            // returned Response again.
            val sbLines = if (response.body() != null)
                    response.body()?.string()
            else response.errorBody()?.string()

            val data = ResponseData()
            data.setContent(sbLines, response.headers().h())
            result.responseData = data
        } else {
            val sbLines = if (response.body() != null)
                    response.body()?.string()
            else
                    response.errorBody()?.string()
            val jsonMapper = e2.e_2()
            // This shadows the outer response. Only loginInfo from the mapped DTO is kept.
            val response = jsonMapper.h(sbLines, LogoutDto::class.java)
            result.loginResultData = response.loginInfo
        }
    }
    logoutResult.onFailure { e -> companion.handleLoginError(result, e) }

    // 요청 성공 여부와 관계없이 로그아웃 후처리를 수행한다
    result.processAfterLogout(mContext, true, bIsLocalLogin, sProfileCallback, null)
    // The returned Result still holds the original Response or the exception, so callers can check
    // the status code.
    return logoutResult
}
