/*
 * Answers every "setting" link with a new SettingScheme, ignoring all query parameters.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.SettingScheme

class SettingSchemeParser : SchemeParser {
    override val hostName = "setting"
    override fun parse(uri: Uri): AudioClipScheme = SettingScheme()
}
