package deeplink

import android.net.Uri

/**
 * Values read from an app link (naveraudio://<host>?...).
 */
object DeepLinkParams {

    /** The kind of screen the link opens: its host, e.g. "channel" for naveraudio://channel?channelNo=12. */
    fun targetTypeOf(scheme: String?): String? {
        if (scheme.isNullOrEmpty()) return null
        return Uri.parse(scheme).host
    }
}
