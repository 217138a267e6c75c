/*
 * Builds a ChannelScheme from the "channel" host's channelNo parameter, taken from either a URI or
 * a query map. A missing or non-integer channelNo, such as "12a", makes both methods return null.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import app.scheme.MapSchemeParser

class ChannelSchemeParser : MapSchemeParser {
    private val schemeName = "channel"

    override val hostName: String get() = schemeName

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("channelNo")?.toIntOrNull()?.let { value ->
            ChannelScheme(value)
        }
    }

    override fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        return queryMap["channelNo"]?.toIntOrNull()?.let { value ->
            ChannelScheme(value)
        }
    }
}
