/*
 * Creates the share URL service proxy lazily from a JSON Retrofit.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.NaverShareUrlApi
import retrofit2.Retrofit

/**
 * 공유 URL API
 */
object ShareUrlApiClient : BaseRetrofitClient() {
    val shareUrlApi by lazy {
        retrofit.create(NaverShareUrlApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        // The URL is resolved under PrefKeys.SHARE_URL and is then also given to
        // HttpClientFactory.
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.SHARE_URL)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
