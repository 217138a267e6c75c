/*
 * Turns a "category" link into a CategoryScheme; a missing or non-numeric categoryNo becomes null,
 * and an absent or empty type falls back to "channel".
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.CategoryScheme

class CategorySchemeParser : SchemeParser {
    override val hostName = "category"

    override fun parse(uri: Uri): AudioClipScheme {
        val categoryNo = uri.getQueryParameter("categoryNo")?.toIntOrNull()
        val type = uri.getQueryParameter("type")?.takeUnless { it.isEmpty() } ?: "channel"
        return CategoryScheme(categoryNo, type)
    }
}
