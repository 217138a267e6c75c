/*
 * Revokes an access token through the login API and records the server's reply into a LoginResult.
 * run() makes the delete call on the IO dispatcher and wraps any failure in a Result. It then
 * parses the reply as XML or JSON, depending on the repository's response type, and calls
 * processAfterLogout on both the success and failure paths. The nested WithCallback follows the
 * same flow against another API that also takes a refresh token, and reports start and end on the
 * main thread.
 */
package nid.login.repository

import android.content.Context
import api.NidLoginApi
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.DeleteTokenDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import json.JsonMapper
import nid.login.api.NidLoginApi as CallbackNidLoginApi

@Suppress("TooGenericExceptionCaught")
@SuppressWarnings("TooGenericExceptionCaught")
internal class DeleteTokenCoroutine (
    private val api: NidLoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val accessToken: String,
    private val loginResult: LoginResult,
    private val context: Context,
    private val reqId: String
) {

    suspend fun run(): Result<Response<ResponseBody>> {
        // A thrown request becomes a failed Result, so the steps below still run instead of the
        // exception escaping.
        val deleteTokenResult = runCatching {
            withContext(Dispatchers.IO) {
                api.deleteToken(clientId, clientSecret, accessToken)
            }
        }
        deleteTokenResult.onSuccess { response ->
            // The error body is used when the response has no body
            val json = (response.body() ?: response.errorBody())?.string()
            if (NidRepository.responseType == ResponseType.XML) {
                val responseData = ResponseData().apply {
                    setContent(json, response.headers().toMultimap())
                }
                loginResult.setResponseData(responseData)
            } else {
                // Gson returns null for null or empty input, so an empty reply leaves loginResult
                // untouched rather than failing here.
                val dto = Gson().fromJson(json, DeleteTokenDto::class.java) ?: return@onSuccess
                loginResult.setLoginResultData(dto.getLoginInfo())
                loginResult.setLoginResultData(dto.getAdditionalUserInfo())
            }
        }
        // A failed call never reaches parsing; the error is recorded on loginResult by the
        // repository's shared handler.
        deleteTokenResult.onFailure {
            NidRepository.handleLoginError(loginResult, it)
        }
        // Runs after either branch, so logout processing happens whether the deletion succeeded,
        // failed or returned an empty body.
        loginResult.processAfterLogout(context, false, false, reqId, null)
        // The caller gets the raw response or the exception even though loginResult already
        // reflects the outcome.
        return deleteTokenResult
    }

    /**
     * The same deletion for callers that follow it through a connection callback: the start and the
     * end of the request are told on the main thread.
     */
    internal class WithCallback(
        private val callback: NaverLoginConnectionCallBack?,
        private val clientId: String,
        private val api: CallbackNidLoginApi,
        private val clientSecret: String,
        private val accessToken: String,
        private val refreshToken: String,
        private val companion: NidRepository.Companion,
        private val result: LoginResult,
        private val context: Context,
    ) {

        /**
         * The end notification is sent after parsing or error handling, so the callback sees a
         * filled-in result.
         */
        internal suspend fun run() {
            withContext(Dispatchers.Main) {
                notifyRequestStart(callback, clientId)
            }

            var response: Response<ResponseBody>? = null
            var error: Throwable? = null
            // Only one of response and error is set, depending on whether the IO call returned or
            // threw.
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
            // Reached on both the success and failure paths, so every started request is also
            // reported as ended.
            withContext(Dispatchers.Main) {
                notifyRequestEnd(result, context, clientId, callback)
            }
        }

        /**
         * Like run() above, falls back to the error body when there is no body; output may be null
         * if both are absent.
         */
        private fun parse(response: Response<ResponseBody>) {
            val output =
                if (response.body() != null) {
                    response.body()?.string()
                } else {
                    response.errorBody()?.string()
                }

            // This comparison uses ResponseFormat, while the outer run() compares against
            // ResponseType.
            if (companion.responseType == ResponseFormat.XML) {
                val responseData = ResponseData()
                responseData.setContent(output, response.headers().h())
                result.setResponseData(responseData)
            } else {
                // A null mapping result leaves result unchanged and skips both data updates.
                val dto = JsonMapper().fromJson(output, DeleteTokenDto::class.java) ?: return
                result.setLoginResultData(dto.loginInfo)
                result.setLoginResultData(dto.additionalUserInfo)
            }
        }
    }
}
