package callback

import android.net.Uri
import org.json.JSONObject

/**
 * The voice-comment links of the comment pages: naveraudioapp://voiceComment?ticketId=..
 * &audioId=..&commentPath=..&successCallback=<js function>&failCallback=<js function>. The page's
 * two callbacks are kept from the last link parsed and answered with javascript: URLs once the
 * recording ends.
 */
object CallbackUrls {

    private const val SCHEME = "naveraudioapp"
    private const val HOST = "voiceComment"

    private var successCallback: String? = null
    private var failureCallback: String? = null

    fun isCallbackUrl(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        return SCHEME.equals(uri.scheme, ignoreCase = true) && HOST.equals(uri.host, ignoreCase = true)
    }

    @Throws(CallbackException::class)
    fun parse(url: String): CallbackUrlsVo {
        if (!isCallbackUrl(url)) throw CallbackException("not a voice comment link: $url")
        val uri = Uri.parse(url)
        val ticketId = uri.getQueryParameter("ticketId")
        if (ticketId.isNullOrEmpty()) throw CallbackException("no ticketId: $url")
        successCallback = uri.getQueryParameter("successCallback")
        failureCallback = uri.getQueryParameter("failCallback")
        return CallbackUrlsVo(ticketId, uri.getQueryParameter("audioId"), uri.getQueryParameter("commentPath"))
    }

    /** Null when the page gave no failure callback. */
    fun failureCallbackUrl(): String? = failureCallback?.let { "javascript:$it()" }

    /** The recognised text and the recorded audio handed to the page's success callback. */
    fun successCallbackUrl(recognizedText: String?, audioId: String?): String? =
        successCallback?.let { "javascript:$it(${JSONObject.quote(recognizedText.orEmpty())}, ${JSONObject.quote(audioId.orEmpty())})" }
}
