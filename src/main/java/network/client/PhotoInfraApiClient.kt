/*
 * The base URL is the phase-dependent string stored under PrefKeys.PHOTO_INFRA.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.NaverPhotoInfraApi
import retrofit2.Retrofit

/**
 * Photo Infra API
 *
 * 이미지 업로드 API. XML 변환기를 사용하는 Retrofit 으로 생성함.
 */
object PhotoInfraApiClient : BaseRetrofitClient() {
    val photoInfraApi by lazy {
        retrofit.create(NaverPhotoInfraApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        val baseUrl = ApiUrlResolver.getStringByPhase(PrefKeys.PHOTO_INFRA)

        val client = HttpClientFactory.create(baseUrl)

        // createXmlRetrofit registers only SimpleXml. Methods on this service therefore cannot use
        // the scalar or Jackson converters of the JSON clients.
        return createXmlRetrofit(baseUrl, client)
    }
}
