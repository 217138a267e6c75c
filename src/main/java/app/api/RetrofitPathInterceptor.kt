package app.api

import playback.log.Logger2
import java.io.IOException
import to.d0
import to.w

class RetrofitPathInterceptor : w {

    @Throws(IOException::class)
    override fun intercept(chain: w.a_2): d0 {

        val request = chain.request()
        val builder = request.h()
        try {
            // Only requests made through Retrofit carry an Invocation tag; others get no path
            // pair.
            val invocation = request.i(retrofit2.Invocation::class.java)
            invocation?.let { invocationTag ->
                val method = invocationTag.method()
                val path = method.getAnnotation(ApiPath::class.java)
                val arguments = invocationTag.arguments()
                if (path != null) {
                    builder.j(path.value to arguments)
                }
            }
        } catch (e: Exception) {
            // Failures are logged and the request still proceeds, just without the path pair.
            Logger2.e(e)
        }
        return chain.a(builder.b())
    }
}
