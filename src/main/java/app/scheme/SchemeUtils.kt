package app.scheme

import android.net.Uri

fun isNaverAudioScheme(schemeUri: Uri): Boolean = schemeUri.scheme.equals("naveraudio", ignoreCase = true)

fun isKakaoLinkScheme(schemeUri: Uri): Boolean = schemeUri.host.equals(SchemeType.KAKAO_LINK.hostName, ignoreCase = true)

fun findParser(uri: Uri): SchemeParser? {
    return findSchemeType(uri)?.schemeFactory
}

private fun findSchemeType(uri: Uri): SchemeType? {
    if (!isNaverAudioScheme(uri) && !isKakaoLinkScheme(uri)) {
        return null
    }

    // A type matches only if it supports at least the requested version.
    val version = uri.getQueryParameter("version")?.toIntOrNull() ?: 1
    for (schemeType in SchemeType.values()) {
        if (schemeType.hostName == uri.host) {
            if (schemeType.version >= version) {
                return schemeType
            }
        }
    }

    return null
}

fun findSchemeTypeByHost(targetHost: String): SchemeType? {
    for (schemeType in SchemeType.values()) {
        if (schemeType.hostName == targetHost) {
            return schemeType
        }
    }

    return null
}

/**
 * A naveraudio link whose host is known but whose version is newer than this app handles.
 */
fun isUnsupportedScheme(uri: Uri): Boolean {
    val host = uri.host ?: return false
    return isNaverAudioScheme(uri) && findSchemeTypeByHost(host) != null && findParser(uri) == null
}
