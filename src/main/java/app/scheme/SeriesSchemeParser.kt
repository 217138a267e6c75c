/*
 * Maps a "series" link, from a Uri or from a Kakao link's query map, to a SeriesScheme; both paths
 * need channelNo and seriesNo as Ints and return null otherwise.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.KakaoLinkTargetScheme
import com.naver.naveraudio.scheme.SeriesScheme

class SeriesSchemeParser : MapSchemeParser {
    override val hostName = "series"

    override fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        return queryMap["channelNo"]?.toIntOrNull()?.let { channelNo ->
            queryMap["seriesNo"]?.toIntOrNull()?.let { seriesNo ->
                SeriesScheme(channelNo, seriesNo)
            }
        }
    }

    /**
     * Mirrors parseMap with the same two required values, so the rules must stay in step.
     */
    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("channelNo")?.toIntOrNull()?.let { channelNo ->
            uri.getQueryParameter("seriesNo")?.toIntOrNull()?.let { seriesNo ->
                SeriesScheme(channelNo, seriesNo)
            }
        }
    }
}
