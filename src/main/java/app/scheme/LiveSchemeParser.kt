/*
 * Maps a "live" link, as a Uri or as a Kakao link's query map, to a LiveScheme, returning null
 * when liveNo is absent or not an Int.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.KakaoLinkTargetScheme
import com.naver.naveraudio.scheme.LiveScheme

class LiveSchemeParser : MapSchemeParser {
    override val hostName = "live"

    override fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        return queryMap["liveNo"]?.toIntOrNull()?.let { LiveScheme(liveNo = it) }
    }

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("liveNo")?.toIntOrNull()?.let { LiveScheme(liveNo = it) }
    }
}
