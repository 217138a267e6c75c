/*
 * Copies the ApiPath value of the Retrofit service method behind a request, paired with the call's
 * arguments, into the request's tag so later code can read which endpoint and inputs produced it.
 */
package app.api

import playback.log.Logger2
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetrofitPathInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val builder = request.newBuilder()
        // Any failure here is only logged; the request still proceeds, just without the tag.
        try {
            val invocation = request.tag(retrofit2.Invocation::class.java)
            invocation?.let { invocationTag ->
                val method = invocationTag.method()
                val path = method.getAnnotation(ApiPath::class.java)
                val arguments = invocationTag.arguments()
                if (path != null) {
                    builder.tag(path.value to arguments)
                }
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return chain.proceed(builder.build())
    }
}
