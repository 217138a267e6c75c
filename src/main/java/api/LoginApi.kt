package api

import com.navercorp.nid.login.network.model.GetTokenLoginDto

/**
 * Logs in with the login token a finished join hands over. The answer is null when the server
 * did not answer with success.
 */
interface LoginApi {
    suspend fun requestOAuth(loginToken: String): GetTokenLoginDto?
}
