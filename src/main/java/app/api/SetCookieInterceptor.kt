package app.api

import java.io.IOException
import to.d0
import to.w

class SetCookieInterceptor(private val baseUrl: String) : w {

    @Throws(IOException::class)
    override fun intercept(chain: w.a_2): d0 {
        val response = chain.a(chain.request())
        // Cookies are stored under baseUrl, not the request URL, and only when Set-Cookie values
        // exist.
        if (response.s("Set-Cookie").isNotEmpty()) {
            val cookies = ArrayList(response.s("Set-Cookie"))
            setCookies(baseUrl, cookies)
        }
        return response
    }

    companion object
}
