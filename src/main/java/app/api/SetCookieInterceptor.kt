/*
 * Saves every Set-Cookie header from each response into the shared cookie store under baseUrl,
 * whatever URL the request went to, then returns the response untouched.
 */
package app.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SetCookieInterceptor(private val baseUrl: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.headers("Set-Cookie").isNotEmpty()) {
            val cookies = ArrayList(response.headers("Set-Cookie"))
            setCookies(baseUrl, cookies)
        }
        return response
    }

    companion object
}
