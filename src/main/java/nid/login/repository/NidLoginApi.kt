/*
 * Sends a token login request through NidLoginService and writes the reply into a LoginResult
 * supplied by the caller. Each method takes three steps: it notifies the callback on the main
 * dispatcher, runs the request on the IO dispatcher, then returns to main to read the reply. There
 * it stores either the raw text with headers (XML) or the parsed DTO fields, runs
 * processAfterLogin and reports through onResult. The LoginResult is changed in place and the same
 * object reaches the callback.
 */
package nid.login.repository

import android.content.Context
import app.login2.LoginReferrer
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.TokenLoginDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginService
import nid.login.json.JsonMapper
import retrofit2.Response

class NidLoginApi {
    companion object {

        private suspend fun tokenLogin(
            connectionCallBack: NaverLoginConnectionCallBack?,
            type: LoginType,
            viewId: String,
            innerApi: NidLoginService,
            userUrl: String,
            oAuthToken: String,
            provider: String,
            referrer: LoginReferrer,
            result: LoginResult,
            context: Context
        ) {
            // onRequestStart fires before the request is sent, so a listener sees the start even
            // if the call later fails.
            withContext(Dispatchers.Main) {
                connectionCallBack?.onRequestStart(type, viewId)
            }
            // withContext returns the Retrofit Response, so the main-thread block below can use it
            // directly.
            val response = withContext(Dispatchers.IO) {
                innerApi.requestTokenLogin(
                    userUrl,
                    oAuthToken,
                    provider,
                    referrer.toPayload()
                )
            }
            withContext(Dispatchers.Main) {
                // The body is used when present; otherwise the error body is read, so a
                // non-success reply still gives text. If both are absent, responseJson is null.
                val responseJson =
                    if (response.body() != null) response.body()?.string() else response.errorBody()
                        ?.string()
                // In XML mode the raw text and response headers are kept unparsed in ResponseData,
                // and no DTO is built.
                if (responseType == ResponseFormat.XML) {
                    result.setResponseData(ResponseData().apply {
                        this.setContent(
                            responseJson,
                            response.headers().headersMap()
                        )
                    })
                } else {
                    // loginInfo and additionalUserInfo are always stored. rsaKey is stored only
                    // when present, so a reply without it leaves any earlier value in place.
                    val jsonResult = JsonMapper().parse(responseJson, TokenLoginDto::class.java)
                    result.setLoginResultData(jsonResult.loginInfo)
                    result.setLoginResultData(jsonResult.additionalUserInfo)
                    jsonResult.rsaKey?.let {
                        result.setLoginResultData(it)
                    }
                }
                // This runs after the reply data is stored, so post-login handling sees the new
                // fields; isAccessible is always passed as true.
                result.processAfterLogin(
                    context = context,
                    isAccessible = true,
                    isDebug = isDebugEnabled(),
                    viewId = viewId,
                    loginType = type
                )
                connectionCallBack?.onResult(type, viewId, result)
            }
        }

        /**
         * Mirrors tokenLogin but sends token, clientId and providerCd, and parses into
         * GetTokenLoginDto.
         */
        private suspend fun snsTokenLogin(
            connectionCallBack: NaverLoginConnectionCallBack?,
            type: LoginType,
            innerApi: NidLoginService,
            token: String,
            clientId: String,
            providerCd: String,
            referrer: LoginReferrer,
            result: LoginResult,
            context: Context
        ) {
            withContext(Dispatchers.Main) {
                // No view id is taken here, so an empty string is passed everywhere a viewId is
                // expected.
                connectionCallBack?.onRequestStart(type, "")
            }
            val response = withContext(Dispatchers.IO) {
                innerApi.requestSnsTokenLogin(token, clientId, providerCd, referrer.toPayload())
            }
            withContext(Dispatchers.Main) {
                val responseJson =
                    if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                if (responseType == ResponseFormat.XML) {
                    result.setResponseData(ResponseData().apply {
                        this.setContent(
                            responseJson,
                            response.headers().headersMap()
                        )
                    })
                } else {
                    val jsonResult =
                        JsonMapper().parse(responseJson, GetTokenLoginDto::class.java)
                    result.setLoginResultData(jsonResult.loginInfo)
                    result.setLoginResultData(jsonResult.additionalUserInfo)
                    // oauth and rsaKey are optional in this reply; each is stored only when
                    // non-null.
                    jsonResult.oauth?.let {
                        result.setLoginResultData(it)
                    }
                    jsonResult.rsaKey?.let {
                        result.setLoginResultData(it)
                    }
                }
                result.processAfterLogin(
                    context = context,
                    isAccessible = true,
                    isDebug = isDebugEnabled(),
                    viewId = "",
                    loginType = type
                )
                // The callback gets the same result object that processAfterLogin just handled.
                connectionCallBack?.onResult(type, "", result)
            }
        }
    }
}
