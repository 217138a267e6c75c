/*
 * Builds a JSON Retrofit for the URL resolved from R.string.api_audioclip, with an HTTP client
 * made for that URL, and lazily creates the BrilaNo service from it as Any.
 */
package app.brilano

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import com.naver.naveraudio.R
import network.client.BaseRetrofitClient
import retrofit2.Retrofit

object EditorRetrofit : BaseRetrofitClient() {
    override fun createRetrofit(): Retrofit =
        ApiUrlResolver.getFormattedUrl(R.string.api_audioclip).run {
            createJsonRetrofit(this, HttpClientFactory.create(this))
        }

    private val brilaNoLazy = lazy(BrilaNoServiceFactory)
    val api: Any get() = brilaNoLazy.value
}
