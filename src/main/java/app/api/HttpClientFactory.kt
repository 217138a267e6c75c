package app.api

import android.app.Application
import android.os.Build
import java.util.concurrent.TimeUnit
import to.z

object HttpClientFactory {
    /**
     * Must be set through initialize before create or any resource or preference lookup, or
     * reading it throws.
     */
    lateinit var application: Application

    fun initialize(application: Application) {
        HttpClientFactory.application = application
    }

    fun create(baseUrl: String, ua: String = getUserAgent(), referer: String? = null): z {
        val builder = z.a_2()
            .a(RetrofitPathInterceptor())
            .a(HeaderInterceptor(baseUrl, ua, referer))
            .a(SetCookieInterceptor(baseUrl))
            .a(RetryInterceptor2())

        builder.d(10L, TimeUnit.SECONDS)
        builder.K(10L, TimeUnit.SECONDS)
        return builder.c()
    }

    /**
     * E.g. release "14" with manufacturer M and model P ends in "(Android OS 14;M P)".
     */
    fun getUserAgent(): String {
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        return "AudioClip/Android/2.24.0 (Android OS ${Build.VERSION.RELEASE};$deviceName)"
    }

}
