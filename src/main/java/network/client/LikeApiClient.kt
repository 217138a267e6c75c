/*
 * Creates the like service proxy lazily from a JSON Retrofit and an HttpClientFactory client.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.NaverLikeApi
import retrofit2.Retrofit

/**
 * 통합 좋아요 API
 */
object LikeApiClient : BaseRetrofitClient() {
    val likeApi by lazy {
        retrofit.create(NaverLikeApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        // This uses getStringByPhase instead of getFormattedUrl, as PhotoInfraApiClient also does.
        val baseUrl = ApiUrlResolver.getStringByPhase(PrefKeys.LIKE)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
