/*
 * Marks parsers that can also build a target from a plain query map.
 */
package app.scheme

import com.naver.naveraudio.scheme.KakaoLinkTargetScheme

interface MapSchemeParser : SchemeParser {
    fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme?
}
