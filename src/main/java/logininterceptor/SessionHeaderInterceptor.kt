package logininterceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored login cookies with a request that carries none of its own.
 */
class SessionHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookie = NidCookieManager.getInstance().getAllNidCookie()
        if (request.header("Cookie") != null || cookie.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Cookie", cookie).build())
    }
}
