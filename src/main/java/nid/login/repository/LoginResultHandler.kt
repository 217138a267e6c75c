/*
 * Turns a login response into data on LoginResult, runs the post-login step, then reports to the
 * callback. NidRepository.getResponseFormat() picks the parser: XML is stored raw together with
 * the response headers, and any other format is parsed as JSON into GetTokenLoginDto.
 */
package nid.login.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 로그인 결과 응답을 처리하고, 콜백을 호출하는 함수
 */
internal fun NidRepository.Companion.loginResultHandler(
    response: Response<ResponseBody>,
    loginResult: LoginResult,
    appContext: Context,
    authCode: String,
    loginType: LoginType,
    callback: NaverLoginConnectionCallBack?
) {
    if (NidRepository.getResponseFormat() == ResponseFormat.XML) {
        // Uses the success body when present, otherwise the error body, so a failed HTTP response
        // still gets parsed; string() consumes the body, so it is read once.
        val loginBody = if (response.body() != null) {
            response.body()?.string()
        } else response.errorBody()?.string()

        val loginResultData = ResponseData()
        loginResultData.setContent(loginBody, response.headers().h())
        loginResult.setResponseData(loginResultData)
    } else {
        val loginBody = if (response.body() != null) {
            response.body()?.string()
        } else response.errorBody()?.string()

        // A null or empty body makes Gson return null, and the login data is then left unset.
        val getTokenLoginDto = Gson().fromJson(
            loginBody, GetTokenLoginDto::class.java
        )
        if (getTokenLoginDto != null) {
            loginResult.setLoginResultData(getTokenLoginDto.loginInfo)
            loginResult.setLoginResultData(getTokenLoginDto.additionalUserInfo)
            // oauth and rsaKey are nullable in the DTO and are set only when present.
            getTokenLoginDto.oauth?.let {
                loginResult.setLoginResultData(it)
            }
            getTokenLoginDto.rsaKey?.let {
                loginResult.setLoginResultData(it)
            }
        }
    }

    loginResult.processAfterLogin(
        appContext, true, NidRepository.isDebugEnabled(), authCode, loginType
    )

    // Runs after processAfterLogin so the callback sees the finished result.
    callback?.onResult(loginType, authCode, loginResult)
}
