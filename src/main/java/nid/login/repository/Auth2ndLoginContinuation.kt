/*
 * Sends the second-step login request off the main thread and stores the parsed response in
 * result. Any failure, whether in the network call or in parsing, goes to
 * NidRepository.handleLoginError instead.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi

suspend fun auth2ndLogin(
        context: Context,
        id: String,
        loginType: LoginType,
        autoLogin: Boolean,
        result: LoginResult,
        loginApi: NidLoginApi,
        loginKey: String,
        otp: String,
        ses: String
) {
    try {
        val response = withContext(Dispatchers.IO) {
            auth2ndRequest(loginApi, loginKey, otp, ses)
        }

        // Retrofit gives no body for a non-2xx response, so the error body text is used then; json
        // is null only when neither body exists.
        val json = response.body()?.string() ?: response.errorBody()?.string()
        val responseData = ResponseData().apply {
            setContent(json, response.headers().toMultimap())
        }
        result.run {
            setResponseData(responseData)
            processAfterLogin(context, autoLogin.not(), NidRepository.isDebugEnabled, id, loginType)
        }
    } catch (e: Throwable) {
        // Catching Throwable means Errors reach the handler as well as Exceptions.
        NidRepository.handleLoginError(result, e)
    }
}
