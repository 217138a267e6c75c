/*
 * Maps a "curation" link, given as a Uri or as a Kakao link's query map, to a CurationScheme; both
 * paths return null when curationNo is missing or not an Int.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.KakaoLinkTargetScheme

class CurationSchemeParser : MapSchemeParser {
    override val hostName = "curation"

    override fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        return queryMap["curationNo"]?.toIntOrNull()?.let { CurationScheme(curationNo = it) }
    }

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("curationNo")?.toIntOrNull()?.let { CurationScheme(curationNo = it) }
    }
}
