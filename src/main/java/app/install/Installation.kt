package app.install

import android.content.Context
import android.content.SharedPreferences
import app.logger.AppLogger
import java.util.UUID

/**
 * This install of the app as the report-log SDK knows it: an install id made once and kept, the
 * project versions last seen (by token, to tell an update from a new install) and the size limit
 * of the stored logs.
 */
object Installation {

    @JvmStatic
    val instance: Installation
        get() = this

    private const val PREFS = "nelo_installation"
    private const val KEY_INSTALL_ID = "installId"
    private const val KEY_VERSION = "projectVersion_"

    @Volatile
    private var installId: String? = null

    /** Size limit of the stored logs, in bytes. */
    @Volatile
    var cacheLimit: Long = 16 * 1024 * 1024L
        private set

    private fun prefs(): SharedPreferences =
        AppLogger.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Reads the install id, making and saving one on the first start. */
    @Synchronized
    fun start() {
        if (installId != null) return
        val prefs = prefs()
        installId = prefs.getString(KEY_INSTALL_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_INSTALL_ID, it).apply()
        }
    }

    fun getInstallId(): String {
        start()
        return installId!!
    }

    fun setCacheLimit(bytes: Long) {
        cacheLimit = bytes
    }

    /** The project version saved for this token, or null before the first save. */
    fun getSavedVersion(token: String): String? = prefs().getString(KEY_VERSION + token, null)

    fun saveVersion(version: String, token: String) {
        prefs().edit().putString(KEY_VERSION + token, version).apply()
    }
}
