/*
 * Builds the notice service proxy against a host chosen by ApiPhase, plus a fixed service path.
 */
package network.client

import app.api.ApiPhase
import app.api.HttpClientFactory
import com.naver.naveraudio.network.api.services.UNSNoticeApi
import retrofit2.Retrofit

object UnsNoticeApiClient : BaseRetrofitClient() {

    val unsNoticeApi by lazy {
        retrofit.create(UNSNoticeApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        val baseUrl = noticeBaseUrl + "/api/v1/services/audioclip/"

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }

    /**
     * 현재 phase 에 따른 공지 서버 주소. 알 수 없는 phase 는 개발 서버 주소를 사용함.
     */
    val noticeBaseUrl
        get() = when (ApiPhase.getPhase()) {
            // Phase 0 and any unknown phase share this host.
            0 -> "https://alpha.bulletin.example"
            1 -> "https://beta.bulletin.example"
            2 -> "https://bulletin.example"
            else -> "https://alpha.bulletin.example"
        }

}
