/*
 * Turns the login modal's option maps into URL-encoded queries, calls the login service, stores
 * the cookies each response sets and maps the JSON body to the given DTO type.
 */
package loginclient

import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.model.DeleteTokenDto
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.LogoutDto
import loginservice.NidLoginService
import nid.login.json.JsonMapper
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Sends the login modal's requests and reads their JSON answers. The cookies an answer sets are
 * stored, whatever its status.
 */
class LoginApiClient(private val service: NidLoginService) {

    suspend fun requestOAuth(options: Map<String, String?>, referrer: String?): GetTokenLoginDto =
        read(service.oauth(query(options), referrer), GetTokenLoginDto::class.java)

    suspend fun requestLogin(options: Map<String, String?>): GetTokenLoginDto =
        read(service.login(query(options)), GetTokenLoginDto::class.java)

    /**
     * A token deletion goes to the same oauth endpoint as a login, with no referrer header.
     */
    suspend fun requestDeleteToken(options: Map<String, String?>): DeleteTokenDto =
        read(service.oauth(query(options), null), DeleteTokenDto::class.java)

    suspend fun requestLogout(cookie: String, options: Map<String, String?>): LogoutDto =
        read(service.logout(cookie, query(options)), LogoutDto::class.java)

    suspend fun requestConfidentId(cookie: String, ids: String): CheckConfidentIdDto =
        read(service.confidentId(cookie, ids), CheckConfidentIdDto::class.java)

    /**
     * Entries without a value are left out; the others go URL-encoded, as they were signed.
     */
    private fun query(options: Map<String, String?>): Map<String, String> =
        options.filterValues { it != null }.mapValues { java.net.URLEncoder.encode(it.value, "UTF-8") }

    /**
     * The cookies are stored before the body is read; the error body is used when there is no
     * success body, so an error status still maps to the DTO. For example, options {"id": "a b",
     * "x": null} go out as id=a+b.
     */
    private fun <T> read(response: Response<ResponseBody>, type: Class<T>): T {
        val url = response.raw().request().url().toString()
        val cookies = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
        NidCookieManager.getInstance().setCookie(url, cookies)
        val body = (response.body() ?: response.errorBody())?.string()
        return JsonMapper().fromJson(body, type)
    }
}
