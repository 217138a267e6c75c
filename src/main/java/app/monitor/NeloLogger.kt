/*
 * Collects app and device state into a shared attribute map and writes each named event to two
 * places: logcat, with those attributes appended to the text, and the logger held by AppLogger,
 * with the event type as a local attribute. configure clears and refills the map, initializes
 * AppLogger, builds a logger from the report server and token resources and copies the attributes
 * onto it. Every logging method reaches AppLogger.requireLogger, so configure is meant to run
 * first. The short aliases forward to the four level methods.
 */
package app.monitor

import android.content.Context
import android.util.Log
import app.logger.AppLogger
import com.naver.naveraudio.R
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's report log: named events (a type and a message) at a level. Each entry goes to
 * logcat under its type (not to [playback.log.Logger2], whose playback log sink hands its chunks
 * back here), with the attributes that [configure] set (app version, login, device
 * state) appended, so that a report carries the state it was made in.
 */
object NeloLogger {

    private val attributes = ConcurrentHashMap<String, String>()

    fun configure(
        context: Context,
        versionName: String?,
        isLoggedIn: Boolean,
        userId: String?,
        gpsEnabled: Boolean?,
        gpsLatest: Boolean?,
        deviceState: Any?,
        batteryLevel: Int?,
        batteryDescription: String?
    ) {
        // Clearing first means a second configure call drops keys it no longer supplies. For
        // example, after logout a null userId leaves no "userId" key behind.
        attributes.clear()
        put("package", context.packageName)
        put("version", versionName)
        put("loggedIn", isLoggedIn)
        put("userId", userId)
        put("gpsEnabled", gpsEnabled)
        put("gpsLatest", gpsLatest)
        put("deviceState", deviceState)
        put("battery", batteryLevel)
        put("batteryState", batteryDescription)
        AppLogger.init(context)
        val logger = AppLogger.Builder(
            context.getString(R.string.nelo_report_server), context.getString(R.string.nelo_txt_token), versionName.orEmpty()
        ).build()
        // The built logger gets the same attributes that text appends to logcat lines, so both
        // outputs describe the same state.
        attributes.forEach { (key, value) -> logger.setAttribute(key, value) }
    }

    /**
     * Null values are skipped, so the key is absent rather than set to "null". Other values are
     * stored through toString; for example, a battery level of 80 becomes "80".
     */
    private fun put(key: String, value: Any?) {
        if (value != null) attributes[key] = value.toString()
    }

    /**
     * With attributes {version=1.2} and message "start", the logcat text is "start {version=1.2}".
     * A null message becomes an empty string, and the map's key order is not fixed.
     */
    private fun text(message: String?): String =
        if (attributes.isEmpty()) message.orEmpty() else "${message.orEmpty()} $attributes"

    private fun typeAttribute(type: String) = mapOf<String, Any>("type" to type)

    fun logDebug(type: String, message: String?) {
        Log.d(type, text(message))
        // The logger receives the raw message without the appended attributes; the type goes along
        // as the "type" local attribute.
        AppLogger.requireLogger.logDebug(message, null, typeAttribute(type))
    }

    fun log(type: String, message: String?) = logDebug(type, message)

    fun logInfo(type: String, message: String?) {
        Log.i(type, text(message))
        AppLogger.requireLogger.logInfo(message, null, typeAttribute(type))
    }

    fun logWarning(type: String, message: String?) {
        Log.w(type, text(message))
        AppLogger.requireLogger.logWarn(message, null, typeAttribute(type))
    }

    fun info(type: String, message: String?) = logInfo(type, message)

    fun warn(type: String, message: String?) = logWarning(type, message)

    fun error(type: String, message: String?) = logError(type, message)

    fun logError(type: String, message: String?) {
        Log.e(type, text(message))
        AppLogger.requireLogger.logError(message, null, typeAttribute(type))
    }

    /**
     * Fatal events are recorded at error level, so they are indistinguishable from logError calls.
     */
    fun logFatal(type: String, message: String?) = logError(type, message)

    fun logException(throwable: Throwable?, type: String, message: String?) {
        // For a null throwable, Log.getStackTraceString yields an empty string, so the line ends
        // with a bare newline.
        Log.e(type, text(message) + "\n" + Log.getStackTraceString(throwable))
        AppLogger.requireLogger.logError(message, throwable, typeAttribute(type))
    }
}
