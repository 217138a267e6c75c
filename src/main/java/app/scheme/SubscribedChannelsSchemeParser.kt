/*
 * Answers every "subscribedChannels" link with a new SubscribedChannelsScheme, never returning
 * null and ignoring any query parameters.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.SubscribedChannelsScheme

class SubscribedChannelsSchemeParser : SchemeParser {
    override val hostName = "subscribedChannels"
    override fun parse(uri: Uri): AudioClipScheme = SubscribedChannelsScheme()
}
