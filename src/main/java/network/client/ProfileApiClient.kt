package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.NaverProfileApi
import retrofit2.Retrofit

/**
 * 프로필 API
 */
object ProfileApiClient: BaseRetrofitClient() {

    val profileApi by lazy {
        retrofit.create(NaverProfileApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        // Retrofit rejects a base URL whose path lacks the trailing slash.
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.PROFILE)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
