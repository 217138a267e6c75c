package network.client

import app.api.HttpClientFactory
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
        // Fixed host for every phase. Retrofit rejects a base URL whose path lacks the trailing
        // slash.
        val baseUrl = "https://profile-images.example/"

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
