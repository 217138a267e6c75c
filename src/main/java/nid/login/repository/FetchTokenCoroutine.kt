/*
 * Sends one token request with the held credentials, access token and referrer payload, and
 * returns the raw response without parsing it. Its fields are internal, so code in the same module
 * can read them after construction.
 */
package nid.login.repository

import app.login2.LoginReferrer
import nid.login.api.NidLoginApi
import okhttp3.ResponseBody
import retrofit2.Response

internal class FetchTokenCoroutine(
    internal val api: NidLoginApi,
    internal val clientId: String,
    internal val clientSecret: String,
    internal val accessToken: String,
    internal val referrer: LoginReferrer,
) {

    internal suspend fun run(): Response<ResponseBody> =
        api.requestToken(
            clientId = clientId,
            clientSecret = clientSecret,
            accessToken = accessToken,
            referrerPayload = referrer.toPayload(),
        )
}
