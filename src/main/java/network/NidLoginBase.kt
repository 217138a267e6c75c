/*
 * Builds the login server client. create() makes an OkHttp client with equal connect and read
 * timeouts and the SDK's interceptors, and has NidRetrofit build Service on it; LoginApi wraps
 * that Service. The four login requests send the entry point's payload as the referrer header. The
 * delete-token, logout, OTP-number and add-OTP requests send no referrer. All of these share
 * Service.get with a caller-built URL. The cookie refresh and confident-ID checks go to fixed
 * paths with query parameters. getConfidentId decodes its body with Gson itself.
 */
package network

import app.login2.LoginReferrer
import com.google.gson.Gson
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The login server's API as the SDK's requests call it. Login requests are GET requests to a URL
 * the caller has built and signed; the User-Agent, the session cookie and the entry point of the
 * login go as headers.
 */
object NidLoginBase {
    private const val BASE_URL = "https://nid.naver.com/"

    interface Service {
        @GET
        suspend fun get(
            @Url url: String,
            @Header("User-Agent") userAgent: String?,
            @Header("Cookie") cookie: String?,
            @Header("X-Login-Referrer") referrer: String?,
        ): Response<ResponseBody>

        /**
         * Retrofit leaves a null key or device_id out of the query, while both times are always
         * sent.
         */
        @GET("login/ext/refresh_cookie")
        suspend fun refreshCookie(
            @Header("User-Agent") userAgent: String?,
            @Header("Cookie") cookie: String?,
            @Query("last_refresh") lastRefreshTime: Long,
            @Query("now") now: Long,
            @Query("key") sendingKey: String?,
            @Query("reason") reason: String,
            @Query("device_id") deviceId: String?,
        ): Response<ResponseBody>

        @GET("login/ext/confident_id")
        suspend fun confidentId(
            @Query("ids") ids: String,
            @Header("User-Agent") userAgent: String?,
            @Header("Cookie") cookie: String?,
        ): Response<ResponseBody>
    }

    /**
     * The internal constructor means callers outside the module get a LoginApi only from create().
     */
    class LoginApi internal constructor(private val service: Service) {
        /**
         * A null entry point gives a null referrer, so the X-Login-Referrer header is left off.
         */
        suspend fun request2ndLogin(url: String, userAgent: String?, cookie: String?, entryPoint: LoginReferrer?) =
            service.get(url, userAgent, cookie, entryPoint?.toPayload())

        suspend fun requestTokenLogin(url: String, userAgent: String?, cookie: String?, entryPoint: LoginReferrer?) =
            service.get(url, userAgent, cookie, entryPoint?.toPayload())

        suspend fun requestWebLogin(url: String, userAgent: String?, cookie: String?, entryPoint: LoginReferrer?) =
            service.get(url, userAgent, cookie, entryPoint?.toPayload())

        suspend fun requestSnsLogin(url: String, userAgent: String?, cookie: String?, entryPoint: LoginReferrer?) =
            service.get(url, userAgent, cookie, entryPoint?.toPayload())

        /**
         * These four requests always pass a null referrer, so they never carry that header.
         */
        suspend fun requestDeleteToken(url: String, userAgent: String?, cookie: String?) =
            service.get(url, userAgent, cookie, null)

        suspend fun requestLogout(url: String, userAgent: String?, cookie: String?) =
            service.get(url, userAgent, cookie, null)

        suspend fun requestOtpNumber(url: String, userAgent: String?, cookie: String?) =
            service.get(url, userAgent, cookie, null)

        suspend fun addOtp(url: String, userAgent: String?, cookie: String?) =
            service.get(url, userAgent, cookie, null)

        suspend fun refreshCookie(
            userAgent: String?, cookie: String?, lastRefreshTime: Long, now: Long,
            sendingKey: String?, reason: String, deviceId: String?,
        ) = service.refreshCookie(userAgent, cookie, lastRefreshTime, now, sendingKey, reason, deviceId)

        /**
         * The IDs the server trusts; an unsuccessful answer has no body.
         */
        suspend fun getConfidentId(ids: String, userAgent: String?, cookie: String?): Response<CheckConfidentIdDto> {
            // Called through Service, so the body comes back raw and is decoded below rather than
            // by a Retrofit converter.
            val response = service.confidentId(ids, userAgent, cookie)
            val body = response.body()
            return if (response.isSuccessful && body != null) {
                // string() reads and closes the body, so it is read only once here. Malformed JSON
                // makes Gson throw out of this call.
                Response.success(Gson().fromJson(body.string(), CheckConfidentIdDto::class.java), response.raw())
            } else {
                // When the server sent no error body, an empty body with no media type takes its
                // place, so the error Response still has a body.
                Response.error(response.errorBody() ?: ResponseBody.create(null, ""), response.raw())
            }
        }
    }

    /**
     * @param timeout connect and read timeout in milliseconds
     */
    fun create(timeout: Int = LoginDefine.TIMEOUT): LoginApi {
        // Both timeouts come from the one value, so a timeout of 10000 allows 10 s to connect and
        // 10 s for each read. Application interceptors run in the order added.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(LoggingInterceptor())
            .addInterceptor(NidLoginServerStandIn())
            .build()
        // Paths without a leading slash in Service resolve against BASE_URL.
        return LoginApi(NidRetrofit.create(Service::class.java, client, BASE_URL))
    }
}
