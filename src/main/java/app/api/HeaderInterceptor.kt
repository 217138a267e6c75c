/*
 * Rewrites each outgoing request with the fixed User-Agent, the stored cookies for baseUrl and an
 * optional Referer. It then swaps the request's URL for the one HmacSigner.signUrl returns before
 * passing it down the chain.
 */
package app.api

import app.crypto.HmacSigner
import playback.log.Logger2
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    private val baseUrl: String,
    private val ua: String,
    private val referer: String?,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The builder keeps the original method and body; each header set on it replaces any
        // existing one with the same name.
        val builder = request.newBuilder()
            .header("User-Agent", ua)
            .method(request.method(), request.body())

        // cookie
        getCookie(baseUrl)?.let { builder.header("Cookie", it) }

        // Referrer
        referer?.let { builder.header("Referer", it) }

        // audioclip hmac encryption
        val httpSignature = builder.build().let { getAudioClipHmacRequest(it) }
        return chain.proceed(httpSignature)
    }

    /**
     * audioclip hmac encryption
     *
     * @param request signature request
     */
    private fun getAudioClipHmacRequest(request: Request): Request {
        // Any exception from signing is logged and, like an unparsable signed URL, leaves the
        // request as built above.
        try {
            var requestUrl = request.url().toString()
            val cryptUrl = HmacSigner.signUrl(requestUrl)
            val encryptedAr = HttpUrl.parse(cryptUrl)
            if (encryptedAr != null) {
                request.newBuilder().url(encryptedAr).build()?.let { return it }
            }
        } catch (e: Exception) {
            Logger2.d("exception getAudioClipHmacRequest getEncryptUrl(): %s", e.message)
        }
        return request
    }
}
