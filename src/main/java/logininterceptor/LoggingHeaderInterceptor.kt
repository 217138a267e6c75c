package logininterceptor

import com.navercorp.nid.log.NidLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs the request's header names (never their values, which carry cookies).
 */
class LoggingHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        NidLog.d("LoggingHeaderInterceptor", "${request.method()} ${request.url().encodedPath()} headers: ${request.headers().names()}")
        return chain.proceed(request)
    }
}
