package com.navercorp.nid.preference

import android.content.Context
import android.content.SharedPreferences
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog

/**
 * The login SDK's key-value store. Values live in the SDK's own preference file; when that file
 * cannot be opened, [switchPreferenceToAES] moves the SDK to its fallback file.
 */
object NidPreferenceManager {
    private const val TAG = "NidPreferenceManager"
    private const val PREF_NAME = "NidEncryptedPreferences"
    private const val FALLBACK_PREF_NAME = "NidAesPreferences"

    private var useFallback = false

    private fun pref(): SharedPreferences =
        NidAppContext.ctx.getSharedPreferences(if (useFallback) FALLBACK_PREF_NAME else PREF_NAME, Context.MODE_PRIVATE)

    /**
     * True when the store can be opened.
     */
    fun isPreferencesEnabled(): Boolean = runCatching { pref() }.isSuccess

    @Synchronized
    fun switchPreferenceToAES() {
        NidLog.d(TAG, "called switchPreferenceToAES()")
        useFallback = true
    }

    /**
     * Copies values left in the file not in use into the one in use, without overwriting, then
     * clears it.
     */
    @Synchronized
    fun migration() {
        val ctx = NidAppContext.ctx
        val other = ctx.getSharedPreferences(if (useFallback) PREF_NAME else FALLBACK_PREF_NAME, Context.MODE_PRIVATE)
        if (other.all.isEmpty()) return
        val current = pref()
        val editor = current.edit()
        for ((key, value) in other.all) {
            if (current.contains(key)) continue
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is String -> editor.putString(key, value)
                else -> NidLog.d(TAG, "migration() skips key:$key")
            }
        }
        editor.apply()
        other.edit().clear().apply()
    }

    fun save(key: String, value: Int) = pref().edit().putInt(key, value).apply()

    fun save(key: String, value: Long) = pref().edit().putLong(key, value).apply()

    fun save(key: String, value: Float) = pref().edit().putFloat(key, value).apply()

    fun save(key: String, value: Boolean) = pref().edit().putBoolean(key, value).apply()

    fun save(key: String, value: String?) = pref().edit().putString(key, value).apply()

    fun load(key: String, defValue: Int): Int = pref().getInt(key, defValue)

    fun load(key: String, defValue: Long): Long = pref().getLong(key, defValue)

    fun load(key: String, defValue: Float): Float = pref().getFloat(key, defValue)

    fun load(key: String, defValue: Boolean): Boolean = pref().getBoolean(key, defValue)

    /**
     * A stored null reads back as the default.
     */
    fun load(key: String, defValue: String): String = pref().getString(key, defValue) ?: defValue

    /**
     * With a null default, null tells a key that was never written.
     */
    @JvmName("loadNullable")
    fun load(key: String, defValue: Nothing?): String? = pref().getString(key, defValue)
}
