package app.api

import java.io.IOException
import to.d0
import to.w

class RetryInterceptor2 : w {
    private fun shouldRetry(code: Int): Boolean {
        return when (code) {
            429, 503, 504 -> true
            else -> false
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: w.a_2): d0 {
        val request = chain.request()
        var response = chain.a(request)
        var tryCount = 0
        // At most 3 retries, so a request is sent up to 4 times; only codes 429, 503 and 504
        // retry.
        while (!response.u() && shouldRetry(response.m()) && tryCount < 3) {
            tryCount++
            response = chain.a(request)
        }
        return response
    }

    companion object
}
