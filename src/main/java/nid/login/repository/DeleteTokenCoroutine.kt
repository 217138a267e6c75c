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

    /**
     * Returns the raw result instead of throwing, so callers see failures as values.
     */
    suspend fun run(): Result<Response<ResponseBody>> {
        val deleteTokenResult = runCatching {
            withContext(Dispatchers.IO) {
                api.deleteToken(clientId, clientSecret, accessToken)
            }
        }
        deleteTokenResult.onSuccess { response ->
            // The error body is used when the response has no body
            val json = (response.body() ?: response.errorBody())?.string()
            // XML keeps the raw text plus headers; any other type parses the text as JSON into
            // DeleteTokenDto.
            if (NidRepository.responseType == ResponseType.XML) {
                val responseData = ResponseData().apply {
                    setContent(json, response.headers().toMultimap())
                }
                loginResult.setResponseData(responseData)
            } else {
                val dto = Gson().fromJson(json, DeleteTokenDto::class.java)
                // Both login info and additional user info are passed to the same result, in this
                // order.
                loginResult.setLoginResultData(dto.getLoginInfo())
                loginResult.setLoginResultData(dto.getAdditionalUserInfo())
            }
        }
        deleteTokenResult.onFailure {
            NidRepository.handleLoginError(loginResult, it)
        }
        // Runs after success and failure alike, so logout processing happens even when the server
        // call fails.
        loginResult.processAfterLogout(context, false, false, reqId, null)
        return deleteTokenResult
    }
}
