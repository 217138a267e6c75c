/*
 * Fetches a token login result through NidAuthService and copies the response-header cookies into
 * NidCookieManager under the request URL. It returns the parsed body only when the status is
 * successful, and null otherwise.
 */
package browser

import api.NidAuthService
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.cookie.NidCookieManager

class NidLoginDataSource(private val api: NidAuthService) {

    suspend fun getLoginResult(
        parameters: Map<String, String>
    ): GetTokenLoginDto? {
        api.fetchLoginResult(parameters).apply {
            val requestUrl = this.raw().request().url().toString()
            // Cookies are stored before the status check, so a failed response still sets them.
            NidCookieManager.getInstance()
                .getCookieFromHeader(this.headers().toMultimap())
                .let { setupOrGetCookie ->
                    NidCookieManager.getInstance().setCookie(requestUrl, setupOrGetCookie)
                }
            return if(this.isSuccessful) {
                this.body()
            } else null
        }
    }
}
