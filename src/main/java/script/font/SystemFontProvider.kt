/*
 * Lists the fonts on the device by reading a hidden font map field of Typeface through reflection,
 * and caches it in a case-insensitively sorted map. getSystemFontMap loads on demand, and
 * getSystemFontList turns the same map into name and typeface pairs. FontInfo also builds the
 * app's bundled default font.
 */
package script.font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.naver.naveraudio.R
import app.monitor.NeloLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Field
import java.util.SortedMap

class SystemFontProvider {
    /**
     * Stays null if reflection fails, and a null or empty cache makes every later call retry the
     * load.
     */
    private var sortedFontMap: SortedMap<String, Typeface>? = null

    suspend fun getSystemFontList(): List<FontInfo> {
        return getSystemFontMap().map {
            FontInfo(
                name = it.key,
                typeface = it.value,
            )
        }
    }

    suspend fun getSystemFontMap(): Map<String, Typeface> {
        if (sortedFontMap.isNullOrEmpty()) {
            loadSystemFontMap()
        }
        // Falls back to an empty map when the load failed, so callers never get null.
        return sortedFontMap ?: emptyMap()
    }

    // Reads the hidden system font map of Typeface via reflection.
    private suspend fun loadSystemFontMap() {
        withContext(Dispatchers.IO) {
            try {
                val typeface: Typeface? = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

                val systemFontMapField: Field = Typeface::class.java.getDeclaredField("sSystemFontMap")

                systemFontMapField.setAccessible(true)

                val fontMap: Map<String, Typeface> = systemFontMapField.get(typeface) as Map<String, Typeface>
                // Names are ordered ignoring case, e.g. "monospace" comes before "Roboto" though
                // plain ordering would put the capital first; keys differing only in case collapse
                // into one entry.
                sortedFontMap = fontMap.toSortedMap(String.CASE_INSENSITIVE_ORDER)
            } catch (e: Exception) {
                // Failures are only logged, and the cache keeps its previous value.
                NeloLogger.logException(e, "SYSTEM_FONT_PROVIDER_ERROR", e.message)
            }
        }
    }

    companion object

    data class FontInfo(val name: String, val typeface: Typeface) {
        companion object Factory {
            /**
             * Returns null when the bundled font cannot be loaded; otherwise it pairs the font
             * with the localized default label.
             */
            fun createDefault(context: Context): FontInfo? {
                val defaultTypeface: Typeface? =
                    ResourcesCompat.getFont(context, R.font.ns_regular)

                if (defaultTypeface == null) {
                    return null
                }

                val defaultName: String =
                    context.resources.getString(R.string.sync_script_font_style_list_default)

                return FontInfo(defaultName, defaultTypeface)
            }
        }

        override fun toString(): String {
            return "Info(name=$name, typeface=$typeface)"
        }

    }

}
