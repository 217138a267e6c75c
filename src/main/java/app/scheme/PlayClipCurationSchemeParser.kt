/*
 * Builds a PlayClipCurationScheme from a "playClipCuration" link; the nested lets return null as
 * soon as curationNo, channelNo or clipNo is missing or not an Int, so all three are required.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.PlayClipCurationScheme

class PlayClipCurationSchemeParser : SchemeParser {
    override val hostName = "playClipCuration"

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("curationNo")?.toIntOrNull()?.let { curationNo ->
            uri.getQueryParameter("channelNo")?.toIntOrNull()?.let { channelNo ->
                uri.getQueryParameter("clipNo")?.toIntOrNull()?.let { clipNo ->
                    PlayClipCurationScheme(curationNo, channelNo, clipNo)
                }
            }
        }
    }
}
