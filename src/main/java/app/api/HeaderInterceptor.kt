package app.api

import app.crypto.HmacSigner
import playback.log.Logger2
import java.io.IOException
import to.b0
import to.d0
import to.v_2
import to.w

class HeaderInterceptor(
    private val baseUrl: String,
    private val ua: String,
    private val referer: String?,
) : w {
    @Throws(IOException::class)
    override fun intercept(chain: w.a_2): d0 {
        val request = chain.request()
        // User-Agent is always set; Cookie and Referer below are added only when non-null.
        val builder = request.h()
            .d("User-Agent", ua)
            .f(request.g(), request.a())

        // cookie
        getCookie2(baseUrl)?.let { builder.d("Cookie", it) }

        // Referrer
        referer?.let { builder.d("Referer", it) }

        // audioclip hmac encryption
        val httpSignature = builder.b().let { getAudioClipHmacRequest(it) }
        // The request sent is the signed one, or the unsigned one when signing fails.
        return chain.a(httpSignature)
    }

    /**
     * audioclip hmac encryption
     *
     * @param request signature request
     */
    private fun getAudioClipHmacRequest(request: b0): b0 {
        // Any exception here is logged and the unsigned request is returned instead.
        try {
            var requestUrl = request.j().toString()
            val cryptUrl = HmacSigner.Shared.encrypt(requestUrl)
            val encryptedAr = v_2.l.f(cryptUrl)
            // A null result from the signed URL also leaves the request unsigned.
            if (encryptedAr != null) {
                request.h().l(encryptedAr).b()?.let { return it }
            }
        } catch (e: Exception) {
            Logger2.d("exception getAudioClipHmacRequest getEncryptUrl(): %s", e.message)
        }
        return request
    }
}
