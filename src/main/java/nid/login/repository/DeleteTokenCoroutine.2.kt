package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.DeleteTokenDto
import json.JsonMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi
import okhttp3.ResponseBody
import retrofit2.Response

internal class DeleteTokenCoroutine(
    private val callback: NaverLoginConnectionCallBack?,
    private val clientId: String,
    private val api: NidLoginApi,
    private val clientSecret: String,
    private val accessToken: String,
    private val refreshToken: String,
    private val companion: NidRepository.Companion,
    private val result: LoginResult,
    private val context: Context,
) {

    /**
     * Notifies start on Main, runs the request on IO, records the outcome in result, then notifies
     * end on Main. End is notified even when the request throws.
     */
    internal suspend fun run() {
        withContext(Dispatchers.Main) {
            notifyRequestStart(callback, clientId)
        }

        var response: Response<ResponseBody>? = null
        var error: Throwable? = null
        // A thrown failure is captured rather than rethrown, so exactly one of response or error
        // ends up set.
        runCatching {
            withContext(Dispatchers.IO) {
                api.requestDeleteToken(
                    clientSecret = clientSecret,
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                )
            }
        }
            .onSuccess { response = it }
            .onFailure { error = it }

        response?.let { parse(it) }
        error?.let { companion.handleLoginError(result, it) }
        withContext(Dispatchers.Main) {
            notifyRequestEnd(result, context, clientId, callback)
        }
    }

    /**
     * Retrofit leaves body null for unsuccessful responses, so the error body text is parsed
     * instead. string() consumes the stream, so each body is read once.
     */
    private fun parse(response: Response<ResponseBody>) {
        val output =
            if (response.body() != null) {
                response.body()?.string()
            } else {
                response.errorBody()?.string()
            }

        // XML keeps the raw text plus headers. Any other format maps JSON into DeleteTokenDto.
        if (companion.responseType == ResponseFormat.XML) {
            val responseData = ResponseData()
            responseData.setContent(output, response.headers().h())
            result.setResponseData(responseData)
        } else {
            val dto = JsonMapper().fromJson(output, DeleteTokenDto::class.java)
            result.setLoginResultData(dto.loginInfo)
            result.setLoginResultData(dto.additionalUserInfo)
        }
    }
}
