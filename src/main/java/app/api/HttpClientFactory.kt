/*
 * Holds the Application that resource, preference and package lookups read from, and builds OkHttp
 * clients with a fixed interceptor stack and 10-second connect and read timeouts.
 */
package app.api

import android.app.Application
import android.os.Build
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object HttpClientFactory {
    lateinit var application: Application

    /**
     * Must run before create or any lookup that reads application, or the lateinit access throws.
     */
    fun initialize(application: Application) {
        HttpClientFactory.application = application
    }

    fun create(baseUrl: String, ua: String = getUserAgent(), referer: String? = null): OkHttpClient {
        // Order matters: headers and the signed URL are set once above RetryInterceptor2, so
        // retries resend the same request, and SetCookieInterceptor sees only the final response.
        val builder = OkHttpClient.Builder()
            .addInterceptor(RetrofitPathInterceptor())
            .addInterceptor(HeaderInterceptor(baseUrl, ua, referer))
            .addInterceptor(SetCookieInterceptor(baseUrl))
            .addInterceptor(RetryInterceptor2())

        builder.connectTimeout(10L, TimeUnit.SECONDS)
        builder.readTimeout(10L, TimeUnit.SECONDS)
        return builder.build()
    }

    fun getUserAgent(): String {
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        return "AudioClip/Android/2.24.0 (Android OS ${Build.VERSION.RELEASE};$deviceName)"
    }

}
