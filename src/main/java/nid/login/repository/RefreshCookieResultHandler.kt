/*
 * Sends the RefreshCookie request on IO and turns the response into LoginResult state according to
 * the repository-wide response format. For XML the raw content goes through
 * ResponseData.setContent and is attached to the result. Otherwise the body is parsed into a
 * RefreshCookieDto, whose login info and additional user info are both copied into the result.
 * Post-processing with the context follows either branch, and the SSO sending-key step runs last.
 * Any throwable along the way goes to NidRepository.handleLoginError with the same result.
 */
package nid.login.repository

import android.content.Context
import kotlinx.coroutines.Dispatchers
import ao.withContext
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RefreshCookieDto
import hk.NidLoginApi
import retrofit2.Response
import to.ResponseBody

/**
 * Execute RefreshCookie request and apply result parsing/postprocessing.
 */
internal class RefreshCookieResultHandler(
    private val data: ResponseData,
    private val result: LoginResult,
    private val context: Context,
    private val ssoRefreshState: NidRepository.SsoRefreshState,
    private val api: NidLoginApi,
    private val uniqueId: String,
    private val encryptKey: String,
    private val serviceNumber: Long,
    private val algorithm: Long,
    private val tagName: String,
    private val upgradeCookie: String,
    private val statusCode303: String,
) {
    suspend fun execute() {
        try {
            val responseBody: Response<ResponseBody> = withContext(Dispatchers.IO) {
                // the third and fourth parameters keep their default values
                api.refreshCookie(
                    uniqueId,
                    encryptKey,
                    serviceNumber = serviceNumber.toString(),
                    algorithm = algorithm.toString(),
                    tagName = tagName,
                    upgradeCookie = upgradeCookie,
                    statusCode303 = statusCode303,
                )
            }
            val responseFormat: ResponseFormat = NidRepository.getResponseFormat()
            // Uses the error body when body() is null. If both are null, the string is null and is
            // passed on to whichever branch runs.
            val responseBodyString = responseBody.body()?.string() ?: responseBody.errorBody()?.string()

            if (responseFormat == ResponseFormat.XML) {
                data.setContent(responseBodyString, responseBody.headers().h())
                result.responseData = data
            } else {
                val refreshCookieInfo = e2.e_2()
                    .h(responseBodyString, RefreshCookieDto::class.java)
                result.setLoginResultData(refreshCookieInfo.loginInfo)
                result.setLoginResultData(refreshCookieInfo.additionalUserInfo)
            }

            result.prcessAfterRefreshCookie(context)

            // tryLoadSendingKey is evaluated first and runs even when login failed.
            // markSendingKeyDone runs only when both conditions hold.
            if (ssoRefreshState.tryLoadSendingKey() && result.isLoginSuccess) {
                ssoRefreshState.markSendingKeyDone()
            }
        } catch (e: Throwable) {
            NidRepository.handleLoginError(result, e)
        }
    }
}
