/*
 * Persists the target server type in private preferences that ApiPhase reads; 2 is returned when
 * nothing was saved.
 */
package app.api

import android.content.Context
import android.content.SharedPreferences

object ServerTypeStorage {
    /**
     * This is opened on first use of the object, so HttpClientFactory.initialize must already have
     * run.
     */
    private val prefs: SharedPreferences =
        HttpClientFactory.application.getSharedPreferences("api_prefs", Context.MODE_PRIVATE)

    private fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    private fun putInt(key: String, value: Int) {
        prefs.edit().run {
            putInt(key, value)
            apply()
        }
    }

    fun getTargetServerType(): Int = getInt(
        "TARGET_SERVER_TYPE",
        2
    )

    fun setTargetServerType(type: Int) = putInt("TARGET_SERVER_TYPE", type)
}
