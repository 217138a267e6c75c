/*
 * Wraps the "to" parameter of an "openWebView" link as the web URL, returning null when it is
 * absent.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.OpenWebViewScheme

class OpenWebViewSchemeParser : SchemeParser {
    override val hostName = "openWebView"

    override fun parse(uri: Uri): AudioClipScheme? {
        return OpenWebViewScheme(webUrl = uri.getQueryParameter("to") ?: return null)
    }
}
