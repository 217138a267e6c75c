/*
 * Signs URLs with a Mac created lazily from a stored key. Any failure is logged, and the original
 * URL comes back unsigned.
 */
package app.crypto

import app.api.HttpClientFactory
import app.api.PrefKeys
import playback.log.Logger2
import javax.crypto.Mac
import net.alveto.UrlSigner

object HmacSigner {

    private val macLazy = lazy {
        try {
            UrlSigner.createMac(HttpClientFactory.application.getString(PrefKeys.macKey))
        } catch (e: Exception) {
            Logger2.e(e)
            // Returning null caches the failure, because the lazy never reruns, so every later
            // signUrl call returns its input unchanged.
            null
        }
    }

    fun signUrl(url: String): String {
        var result: String? = null
        try {
            getMac()?.let {
                result = UrlSigner.signUrl(it, url)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }
        if (result == null) result = url
        return result!!
    }

    private fun getMac(): Mac? = macLazy.value

}
