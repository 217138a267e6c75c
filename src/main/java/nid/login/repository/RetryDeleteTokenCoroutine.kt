/*
 * Sends the token deletion again and returns the raw Retrofit response. It neither switches
 * dispatcher nor catches errors, so the caller chooses the thread and receives any exception.
 */
package nid.login.repository

import api.NidLoginApi
import okhttp3.ResponseBody
import retrofit2.Response

@Suppress("TooGenericExceptionCaught")
@SuppressWarnings("TooGenericExceptionCaught")
internal class RetryDeleteTokenCoroutine (
    private val api: NidLoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val accessToken: String
) {
    suspend fun run(): Response<ResponseBody> {
        return api.deleteToken(clientId, clientSecret, accessToken)
    }
}
