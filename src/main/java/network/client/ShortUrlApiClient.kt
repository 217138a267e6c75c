/*
 * Creates the short URL service proxy lazily from a JSON Retrofit.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.NaverShortUrlApi
import retrofit2.Retrofit

/**
 * 단축 URL API
 */
object ShortUrlApiClient : BaseRetrofitClient() {
    /**
     * 단축 URL
     */
    val shortUrlApi by lazy {
        retrofit.create(NaverShortUrlApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        // This resolves PrefKeys.COMMON, the same key as CommentApiClient, rather than a dedicated
        // short URL key.
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.COMMON)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
