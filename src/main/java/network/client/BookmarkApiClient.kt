/*
 * Creates the bookmark service proxy from a JSON Retrofit. ApiPhase.isProduction selects which
 * BookmarkUrls builder supplies the base URL, and both builders receive "audioclip".
 */
package network.client

import app.api.ApiPhase
import app.api.HttpClientFactory
import app.bookmark4.BookmarkUrls
import com.naver.naveraudio.network.api.services.NaverBookmarkApi
import retrofit2.Retrofit

/**
 * 오디오클립 북마크 관련 API
 *
 * @see NaverBookmarkApi
 * @see BookmarkUrls
 */
object BookmarkApiClient : BaseRetrofitClient() {
    /**
     * The first access triggers createRetrofit through the lazy retrofit property.
     */
    val bookmarkApi by lazy {
        retrofit.create(NaverBookmarkApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        val baseUrl = if (ApiPhase.isProduction)
            BookmarkUrls.devBookmarkBaseUrl("audioclip")
        else BookmarkUrls.bookmarkBaseUrl("audioclip")

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
