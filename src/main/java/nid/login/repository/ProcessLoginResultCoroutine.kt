/*
 * Turns a finished login response into a filled LoginResult and reports it. run reads the body
 * text, or the error body when there is no body. Then it fills the result either as XML response
 * data or from a parsed JSON object, depending on the repository's response format. Last, it runs
 * the result's post-login processing and passes the result to the callback.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import json.JsonMapper
import okhttp3.ResponseBody
import retrofit2.Response

internal class ProcessLoginResultCoroutine(
    private val companion: NidRepository.Companion,
    private val response: Response<ResponseBody>,
    private val result: LoginResult,
    private val retry: Boolean,
    private val context: Context,
    private val id: String,
    private val loginType: LoginType,
    private val callback: NaverLoginConnectionCallBack?,
) {

    internal fun run() {
        // output is null when both the body and the error body are null.
        val output =
            if (response.body() != null) {
                response.body()?.string()
            } else {
                response.errorBody()?.string()
            }

        if (companion.responseType == ResponseFormat.XML) {
            val responseData = ResponseData()
            responseData.setContent(output, response.headers().h())
            result.setResponseData(responseData)
        } else {
            // A null or empty body parses to null, and the login data is then left unset.
            val dto = JsonMapper().fromJson(output, GetTokenLoginDto::class.java)
            if (dto != null) {
                result.setLoginResultData(dto.loginInfo)
                result.setLoginResultData(dto.additionalUserInfo)
                dto.oauth?.let { result.setLoginResultData(it) }
                dto.rsaKey?.let { result.setLoginResultData(it) }
            }
        }

        // Debug handling applies only to a first attempt; a retry turns it off whatever the debug
        // setting is.
        val isDebug = !retry && NidRepository.isDebugEnabled()
        result.processAfterLogin(context, !retry, isDebug, id, loginType)
        // onResult comes after processAfterLogin, so the callback gets the processed result.
        callback?.onResult(loginType, id, result)
    }
}
