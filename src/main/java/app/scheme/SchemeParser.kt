/*
 * Contract for each link parser: the host it handles, and a parse that may return null.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme

interface SchemeParser {
    val hostName: String

    fun parse(uri: Uri): AudioClipScheme?
}
