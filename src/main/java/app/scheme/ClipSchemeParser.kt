/*
 * Reads "clip" links either from a Uri or from a plain query map handed over by the Kakao link
 * parser, applying the same rules on both paths, and also builds clip schemes straight from
 * numbers.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.ClipScheme
import com.naver.naveraudio.scheme.KakaoLinkTargetScheme

class ClipSchemeParser : MapSchemeParser {
    override val hostName = "clip"

    override fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        // channelNo is required; the episode comes from clipNo, else episodeNo, and if neither is
        // an Int the return inside the argument exits parseMap with null. For
        // channelNo=5&episodeNo=9 the result has episode 9, seekTo -1 and autoPlay true.
        return queryMap["channelNo"]?.toIntOrNull()?.let { channelNo ->
            ClipScheme(
                channelNo = channelNo,
                episodeNo = queryMap["clipNo"]?.toIntOrNull() ?: queryMap["episodeNo"]?.toIntOrNull()
                ?: return null,
                seekTo = queryMap["seekTo"]?.toLongOrNull() ?: -1L,
                autoPlay = queryMap["autoPlay"]?.toBoolean() ?: true,
                chapter = queryMap["chapterNo"]?.toIntOrNull()
            )
        }
    }

    override fun parse(uri: Uri): AudioClipScheme? {
        // Applies the same rules as parseMap, read from the Uri instead, so the two must be
        // changed together.
        return uri.getQueryParameter("channelNo")?.toIntOrNull()?.let { channelNo ->
            ClipScheme(
                channelNo = channelNo,
                episodeNo = uri.getQueryParameter("clipNo")?.toIntOrNull() ?: uri.getQueryParameter("episodeNo")?.toIntOrNull()
                ?: return null,
                seekTo = uri.getQueryParameter("seekTo")?.toLongOrNull() ?: -1L,
                autoPlay = uri.getQueryParameter("autoPlay")?.toBoolean() ?: true,
                chapter = uri.getQueryParameter("chapterNo")?.toIntOrNull()
            )
        }
    }

    fun createDefaultClipScheme(channelNo: Int, clipNo: Int): AudioClipScheme {
        return makeScheme(channelNo, clipNo, -1L)
    }

    /**
     * No chapter argument is passed here.
     */
    fun makeScheme(channelNo: Int, episodeNo: Int, seekTo: Long = -1L, autoPlay: Boolean = true): AudioClipScheme {
        return ClipScheme(channelNo, episodeNo, seekTo, autoPlay)
    }
}
