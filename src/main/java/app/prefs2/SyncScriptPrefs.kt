/*
 * Persists the sync-script reading settings in "sync_script_prefs": whether scripts are shown
 * (default true), the font size and an optional font style name. The companion lazily creates one
 * shared instance bound to the application context.
 */
package app.prefs2

import android.content.Context
import com.naver.naveraudio.MainApplication
import script.font.SyncScriptFontViewModel

class SyncScriptPrefs(context: Context) : BasePrefs(context, "sync_script_prefs") {
    companion object {
        val instance by lazy {
            SyncScriptPrefs(MainApplication.getInstance())
        }
    }

    var isScriptEnabled: Boolean
        get() = getBoolean("SCRIPT_ENABLED", true)
        set(value) {
            putBoolean("SCRIPT_ENABLED", value)
        }

    var fontSize: SyncScriptFontViewModel.FontSize
        get() {
            // Reads the stored ordinal, defaulting to S, and clamps it into the enum's index range
            // so stale data cannot index out of bounds. For example, with three sizes, a stored 5
            // becomes index 2.
            return SyncScriptFontViewModel.FontSize.values().let {
                it[getInt("FONT_SIZE_ORDINAL", SyncScriptFontViewModel.FontSize.S.ordinal)
                    .coerceIn(0, it.lastIndex)]
            }
        }
        set(value) {
            // Stored as the ordinal, so saved values depend on the declaration order of FontSize;
            // reordering its constants changes what old values mean.
            putInt("FONT_SIZE_ORDINAL", value.ordinal)
        }

    // An empty or missing name removes the stored value
    var fontStyleName: String?
        get() = getString("FONT_STYLE_NAME", null)
        set(value) {
            if (!value.isNullOrEmpty()) {
                putString("FONT_STYLE_NAME", value)
            } else {
                remove("FONT_STYLE_NAME")
            }
        }
}
