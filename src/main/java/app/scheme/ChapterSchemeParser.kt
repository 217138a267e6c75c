/*
 * Builds a ChapterScheme from a "chapter" link, returning null unless audiobookId is present and
 * chapterNo parses as an Int.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.ChapterScheme

class ChapterSchemeParser : SchemeParser {
    override val hostName = "chapter"

    override fun parse(uri: Uri): AudioClipScheme? {
        val audiobookId = uri.getQueryParameter("audiobookId") ?: return null
        val chapterNo = uri.getQueryParameter("chapterNo")?.toIntOrNull() ?: return null
        // An absent or non-numeric seekTo starts at 0; autoPlay stays true unless the parameter is
        // present and is not "true" in any letter case.
        val seekTo = uri.getQueryParameter("seekTo")?.toLongOrNull() ?: 0L
        val autoPlay = uri.getQueryParameter("autoPlay")?.toBoolean() ?: true
        return ChapterScheme(audiobookId, chapterNo, seekTo, autoPlay)
    }
}
