/*
 * Holds process-wide settings. init stores the context and starts loading the preferences file in
 * the background, and getSetting later hands out setting objects tied to that pending load, so
 * init must be called first.
 */
package app.prefs3

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import java.util.concurrent.Future

@SuppressLint("StaticFieldLeak")
object PersistentSettings {

    private lateinit var storedPreferences: Future<SharedPreferences>
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context
        val asyncPrefs = AsyncPrefsLoader()
        storedPreferences = asyncPrefs.loadPreferences(context, "Nelo_prefs")
    }

    fun getSetting(persistentKey: String?): PreferenceSetting<*>? {
        // Throws before init; a null or empty key, or any key but "logs_cache_size", gives null.
        appContext ?: throw RuntimeException("you should call 'PersistentLoader.init()' first")
        if (TextUtils.isEmpty(persistentKey)) {
            return null
        }
        return when (persistentKey) {
            "logs_cache_size" -> LogsCacheSizeSetting(storedPreferences)
            else -> null
        }
    }
}
