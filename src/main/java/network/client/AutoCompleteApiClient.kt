/*
 * Builds the autocomplete service proxy. Its OkHttp client is assembled here instead of through
 * HttpClientFactory, and it carries only a URL-logging interceptor. The base URL is resolved with
 * HTTPS enabled.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.AutoCompleteApi
import playback.log.Logger2
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

/**
 * 오디오클립 자동완성 API
 */
object AutoCompleteApiClient : BaseRetrofitClient() {
    /**
     * 오디오클립 자동완성 API
     */
    val autoCompleteApi by lazy {
        retrofit.create(AutoCompleteApi::class.java)
    }

    /**
     * Each call builds a new client. Because the inherited retrofit property is lazy,
     * createRetrofit and this builder run only once.
     */
    private fun buildHttpClient(): OkHttpClient = OkHttpClient.Builder().apply {
        val log = LoggingInterceptor()
        addInterceptor(log)
    }.build()

    /**
     * 요청 URL 을 로그로 남긴 뒤 요청을 그대로 진행함.
     */
    private class LoggingInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val req: Request = chain.request()
            Logger2.log(req.url().toString())
            return chain.proceed(req)
        }
    }

    override fun createRetrofit(): Retrofit {
        // This is the only client in this package that passes isHttpsEnabled to getFormattedUrl.
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.AUTO_COMPLETE, isHttpsEnabled = true)
        return createJsonRetrofit(baseUrl, buildHttpClient())
    }
}
