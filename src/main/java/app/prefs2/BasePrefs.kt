/*
 * Base for the app's preference stores. Each subclass opens one private SharedPreferences file by
 * name at construction, then reads or writes typed values by key through these protected helpers.
 * Every write opens an editor, sets one key and calls apply. The new value is therefore visible at
 * once to readers of the same file, while the disk write runs in the background.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

abstract class BasePrefs(private val context: Context, prefName: String) {
    companion object {
        private const val MODE = Context.MODE_PRIVATE
    }

    private val prefs = context.getSharedPreferences(prefName, MODE)

    protected fun getPreferences(): SharedPreferences = prefs

    /**
     * After removal, later reads of the key return whatever default the caller passes.
     */
    protected fun remove(key: String) {
        getPreferences().edit().run {
            remove(key)
            apply()
        }
    }

    protected fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener)
    }

    protected fun getString(key: String, defaultValue: String?): String? = getPreferences().getString(key, defaultValue)

    // Values written by putEncodedString are stored Base64-encoded
    protected fun getDecodedString(key: String, defaultValue: String): String =
        getPreferences().getString(key, null)?.let { Base64.decode(it, Base64.DEFAULT).toString(Charsets.UTF_8) } ?: defaultValue

    protected fun putString(key: String, value: String?) {
        getPreferences().edit().run {
            putString(key, value)
            apply()
        }
    }

    /**
     * Base64.DEFAULT adds line breaks and a trailing newline to the stored text, and
     * getDecodedString decodes with the same flag back to UTF-8. Example: "ab" is stored as "YWI="
     * followed by a newline.
     */
    protected fun putEncodedString(key: String, value: String) {
        getPreferences().edit().run {
            putString(key, Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
            apply()
        }
    }

    protected fun getInt(key: String, defaultValue: Int): Int = getPreferences().getInt(key, defaultValue)

    protected fun putInt(key: String, value: Int) {
        getPreferences().edit().run {
            putInt(key, value)
            apply()
        }
    }

    protected fun getLong(key: String, defaultValue: Long): Long = getPreferences().getLong(key, defaultValue)

    protected fun putLong(key: String, value: Long) {
        getPreferences().edit().run {
            putLong(key, value)
            apply()
        }
    }

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean = getPreferences().getBoolean(key, defaultValue)

    protected fun putBoolean(key: String, value: Boolean) {
        getPreferences().edit().run {
            putBoolean(key, value)
            apply()
        }
    }
}
