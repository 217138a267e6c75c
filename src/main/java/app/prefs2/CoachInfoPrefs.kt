/*
 * Stores boolean flags under caller-chosen keys in "coach_info_prefs". Unset keys read false, and
 * one shared instance is built lazily.
 */
package app.prefs2

import android.content.Context

class CoachInfoPrefs(context: Context) : BasePrefs(context, "coach_info_prefs") {
    companion object {
        private val instance = lazy(CoachInfoPrefsInitializer)
        fun getInstance(): CoachInfoPrefs = instance.value
    }

    fun readFlag(key: String): Boolean = getBoolean(key, false)
    fun writeFlag(key: String, value: Boolean) = putBoolean(key, value)
}
