/*
 * Resends a request right away, with no delay, while the answer is 429, 503 or 504.
 */
package app.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor2 : Interceptor {
    private fun shouldRetry(code: Int): Boolean {
        return when (code) {
            429, 503, 504 -> true
            else -> false
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var tryCount = 0
        // There are at most 3 retries, so 4 attempts in all; if every attempt gets a 503, the
        // fourth response is returned as is.
        while (!response.isSuccessful && shouldRetry(response.code()) && tryCount < 3) {
            tryCount++
            // The unused answer is closed first; OkHttp refuses a new request while it is open.
            response.close()
            response = chain.proceed(request)
        }
        return response
    }

    companion object
}
