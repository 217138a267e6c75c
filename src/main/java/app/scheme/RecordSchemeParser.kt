/*
 * Builds a RecordScheme from a "record" link in which only channelNo is required; without it the
 * result is null.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.RecordScheme

class RecordSchemeParser : SchemeParser {
    override val hostName = "record"

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("channelNo")?.toIntOrNull()?.let { channelNo ->
            val bgmChannelNo = uri.getQueryParameter("bgmChannelNo")?.toIntOrNull() ?: -1
            val bgmClipNo = uri.getQueryParameter("bgmClipNo")?.toIntOrNull() ?: -1
            val recorderType = uri.getQueryParameter("recorderType")
            val rewardMinTime = uri.getQueryParameter("rewardMinTime")?.toIntOrNull() ?: -1
            RecordScheme(channelNo, bgmChannelNo, bgmClipNo, recorderType, rewardMinTime)
        }
    }
}
