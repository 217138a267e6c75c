/*
 * Creates the comment service proxy lazily from a JSON Retrofit.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.NaverCommentApi
import retrofit2.Retrofit

/**
 * 댓글 API
 *
 * @see NaverCommentApi
 * @see PrefKeys.COMMON
 */
object CommentApiClient : BaseRetrofitClient() {
    /**
     * 댓글과 관련한 API
     */
    val commentApi by lazy {
        retrofit.create(NaverCommentApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        // This resolves the same PrefKeys.COMMON key that ShortUrlApiClient uses.
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.COMMON)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
