/*
 * Unwraps a "kakaolink" link: hostType names the real target host, every query parameter is copied
 * into a map, and the map-capable parser registered for that host builds the target, which is
 * wrapped in a KakaoLinkScheme.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.KakaoLinkScheme
import com.naver.naveraudio.scheme.KakaoLinkTargetScheme

class KakaoLinkSchemeParser : SchemeParser {
    override val hostName = "kakaolink"

    private fun findTargetScheme(targetHost: String, queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        // Only the first SchemeType with a matching host is tried; null comes back if its parser
        // cannot read a map or no host matches.
        for (schemeType in SchemeType.values()) {
            if (schemeType.hostName == targetHost) {
                return (schemeType.schemeFactory as? MapSchemeParser)?.parseMap(queryMap)
            }
        }
        return null
    }

    private fun parseQueryParams(uri: Uri): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()
        // A null value is stored as an empty string, and hostType is copied along with the rest.
        uri.queryParameterNames.forEach { name ->
            queryParams[name!!] = uri.getQueryParameter(name).orEmpty()
        }
        return queryParams
    }

    override fun parse(uri: Uri): AudioClipScheme? {
        val targetHost = uri.getQueryParameter("hostType") ?: return null
        val queryMap = parseQueryParams(uri)
        val targetScheme = findTargetScheme(targetHost, queryMap) ?: return null
        return KakaoLinkScheme(targetScheme)
    }
}
