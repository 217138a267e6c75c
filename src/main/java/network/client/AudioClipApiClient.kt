/*
 * Provides two audio clip service proxies that share one Retrofit. BaseRetrofitClient builds that
 * Retrofit lazily through createRetrofit. The base URL comes from ApiUrlResolver under
 * PrefKeys.AUDIO_CLIP, and the same URL is passed to HttpClientFactory to create the OkHttp
 * client.
 */
package network.client

import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import app.api.PrefKeys
import app.service.AudioClipInfoApi
import com.naver.naveraudio.network.api.services.AudioClipApi
import retrofit2.Retrofit

/**
 * 오디오클립 API
 */
object AudioClipApiClient : BaseRetrofitClient() {
    /**
     * AudioClip 관련 API
     */
    val audioClipApi by lazy {
        retrofit.create(AudioClipApi::class.java)
    }

    /**
     * This is private, so callers reach it only through getAudioClipInfoApi, and like audioClipApi
     * it is created on first access.
     */
    private val infoApi by lazy {
        retrofit.create(AudioClipInfoApi::class.java)
    }

    fun getAudioClipInfoApi(): AudioClipInfoApi = infoApi

    /** This client, for callers that reach it as a singleton's instance. */
    @JvmField
    val instance: AudioClipApiClient = this

    override fun createRetrofit(): Retrofit {
        val baseUrl = ApiUrlResolver.getFormattedUrl(PrefKeys.AUDIO_CLIP)

        val client = HttpClientFactory.create(baseUrl)

        return createJsonRetrofit(baseUrl, client)
    }
}
