/*
 * Builds a PlayClipScheme from a "playClip" link that needs channelNo and clipNo as Ints, else
 * null; an absent or non-numeric seekTo becomes 0, unlike the -1 clip links use.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.PlayClipScheme

class PlayClipSchemeParser : SchemeParser {
    override val hostName = "playClip"

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("channelNo")?.toIntOrNull()?.let { channelNo ->
            uri.getQueryParameter("clipNo")?.toIntOrNull()?.let { clipNo ->
                val seekTo = uri.getQueryParameter("seekTo")?.toLongOrNull() ?: 0L
                PlayClipScheme(channelNo, clipNo, seekTo)
            }
        }
    }
}
