/*
 * Sends one request through the api's requestLogin, not requestToken, with the held credentials,
 * access token and referrer payload, and returns the raw response without parsing it.
 */
package nid.login.repository

import app.login2.LoginReferrer
import nid.login.api.NidLoginApi
import okhttp3.ResponseBody
import retrofit2.Response

internal class LoginResponseCoroutine(
    private val api: NidLoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val accessToken: String,
    private val referrer: LoginReferrer,
) {

    internal suspend fun run(): Response<ResponseBody> =
        api.requestLogin(
            clientId = clientId,
            clientSecret = clientSecret,
            accessToken = accessToken,
            referrerPayload = referrer.toPayload(),
        )
}
