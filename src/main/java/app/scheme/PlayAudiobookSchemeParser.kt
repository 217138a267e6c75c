/*
 * Builds a PlayAudiobookScheme from the audiobookId parameter of a "playAudiobook" link, returning
 * null when that parameter is absent.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.PlayAudiobookScheme

class PlayAudiobookSchemeParser : SchemeParser {
    override val hostName = "playAudiobook"
    override fun parse(uri: Uri): AudioClipScheme? {
        return PlayAudiobookScheme(audiobookId = uri.getQueryParameter("audiobookId") ?: return null)
    }
}
