/*
 * Creates the studio service proxy lazily from a JSON Retrofit. Its base URL is resolved under
 * PrefKeys.AUDIO_CLIP_STUDIO.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import com.naver.naveraudio.network.api.services.AudioClipStudioApi
import retrofit2.Retrofit

/**
 * 오디오클립 스튜디오 API
 */
object AudioClipStudioApiClient : BaseRetrofitClient() {
    /**
     * AudioClip Studio 관련 API
     */
    val audioClipStudioApi by lazy {
        retrofit.create(AudioClipStudioApi::class.java)
    }

    override fun createRetrofit(): Retrofit {
        // The same resolved URL is used both as the Retrofit base and as the input to
        // HttpClientFactory.
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.AUDIO_CLIP_STUDIO)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
