/*
 * Declares the login server's endpoints as Retrofit suspend calls returning the raw response, so
 * the caller can read cookies and parse either body itself.
 */
package loginservice

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The login server's endpoints that the login modal calls. Each login request carries its signed
 * parameters as the query.
 */
interface NidLoginService {
    /**
     * encoded = true sends the values as given, which is why LoginApiClient URL-encodes them
     * first; a null referrer omits the header.
     */
    @GET("naver.oauth")
    suspend fun oauth(
        @QueryMap(encoded = true) options: Map<String, String>,
        @Header("X-Login-Referrer") referrer: String?,
    ): Response<ResponseBody>

    @GET("nidlogin.login")
    suspend fun login(
        @QueryMap(encoded = true) options: Map<String, String>,
    ): Response<ResponseBody>

    @GET("nidlogin.logout")
    suspend fun logout(
        @Header("Cookie") cookie: String,
        @QueryMap(encoded = true) options: Map<String, String>,
    ): Response<ResponseBody>

    /**
     * The IDs go as one query parameter, which Retrofit encodes.
     */
    @GET("login/ext/confident_id")
    suspend fun confidentId(
        @Header("Cookie") cookie: String,
        @Query("ids") ids: String,
    ): Response<ResponseBody>
}
