/*
 * Assembles a LogData record from global and per-call attributes, the level, the message and an
 * optional throwable. build first chooses crash attributes, then merges everything with the forced
 * fields, then works out which keys to strip. create then layers the cached basic info, the merged
 * values, the removals, logTime and a unique @ulogId. Precedence runs from basic info (lowest),
 * through attributesToAdd and local or crash attributes, up to logLevel, body and the exception
 * fields. A shared atomic counter keeps every @ulogId hash input distinct within the process.
 */
package nelo.log

import android.text.TextUtils
import app.crashreport.CrashMessages
import app.device2.AttributeValidator
import app.device2.DeviceInfo3
import app.device2.LogcatReader
import app.logger.AppLogger
import app.logger.LogLevel
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object LogBuilder {
    private fun create(
        reportServer: String,
        logType: LogType,
        attributesToAdd: Map<String, Any?>,
        attributesToRemove: Set<String>,
        timestamp: Long
    ): LogData {
        // A fresh map for each log, so records never share attribute state.
        val attributes = ConcurrentHashMap<String, Any>()

        // basicInfo 채우기
        BasicInfoManager.fillInBasicInfo(attributes)

        // attributesToAdd 추가
        @Suppress("UNCHECKED_CAST")
        attributes.putAll(attributesToAdd.filterValues { it != null } as Map<String, Any>)

        // attributesToRemove 제거
        for (removeKey in attributesToRemove) {
            // Removal happens after merging, so it strips keys from basic info and added values
            // alike; collectRemovedKeys has already spared the keys that must survive.
            attributes.remove(removeKey)
        }

        // logTime 설정
        attributes["logTime"] = timestamp

        // ulogId 설정
        attributes["@ulogId"] = AttributeValidator.hashString(
                "" +
                        attributes["NeloInstallID"] +
                        attributes["SessionID"] +
                        counter.incrementAndGet()
                )

        // logTime and the LogData time hold the same value. The @ulogId above hashes install ID,
        // session ID and counter concatenated: for example install "A", session "B" and counter 7
        // hash the string "AB7".
        return LogData(reportServer, logType, timestamp, attributes)
    }

    /**
     * Shared by every build and incremented once per create, so the first log uses 1.
     */
    private val counter = AtomicLong(0)

    private fun mergeAttributes(
        attributesToAdd: Map<String, Any?>,
        localAttributes: Map<String, Any?>,
        level: LogLevel,
        message: String,
        throwable: Throwable?
    ): Map<String, Any?> {
        // A copy leaves the caller's maps untouched; local attributes override attributesToAdd on
        // equal keys.
        val mergedAttributes = HashMap<String, Any?>(attributesToAdd)
        mergedAttributes.putAll(localAttributes)

        // logLevel / body 강제
        mergedAttributes["logLevel"] = level.name
        // An empty message is replaced by a fixed default body.
        mergedAttributes["body"] = if (TextUtils.isEmpty(message)) "Nelo Log" else message

        if (throwable != null) {
            val stackTrace = getStackTraceString(throwable)
            if (stackTrace != null) {
                mergedAttributes["Exception"] = stackTrace
            }
            // Cause is the cause's toString (class name and message), or the throwable's own
            // message when it has no cause; if both are null, no Cause key is set.
            val cause = getCauseString(throwable)
            if (cause != null) {
                mergedAttributes["Cause"] = cause
            }
            // Location is the innermost frame and is omitted when the throwable carries no frames.
            if (throwable.stackTrace.isNotEmpty()) {
                mergedAttributes["Location"] = throwable.stackTrace[0].toString()
            }
        }

        return mergedAttributes
    }

    private fun collectRemovedKeys(
        attributesToRemove: Set<String>,
        localAttributes: Map<String, Any?>,
        throwable: Throwable?
    ): Set<String> {
        val removedKeys: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

        removedKeys.addAll(attributesToRemove)
        // Keys supplied for this call are never stripped. Example: removals {"Carrier", "userId"}
        // with local key "userId" strip only Carrier.
        for (key in localAttributes.keys) {
            removedKeys.remove(key)
        }
        // The forced fields and sendTime always survive; Exception survives only when a throwable
        // exists, otherwise a requested removal of it still applies.
        removedKeys.remove("logLevel")
        removedKeys.remove("body")
        removedKeys.remove("sendTime")
        if (throwable != null) {
            removedKeys.remove("Exception")
        }
        return removedKeys
    }

    private fun selectCrashAttributes(
        logLevel: LogLevel, logType: LogType, throwable: Throwable?,
        attributes: Map<String, Any?>
    ): Map<String, Any?> {
        // Crash data is added when the level is FATAL or the type is CRASH; otherwise the local
        // map is returned as is.
        if (logLevel != LogLevel.FATAL && logType != LogType.CRASH) {
            return attributes
        }
        val crashAttributes: MutableMap<String, Any?> = HashMap()
        crashAttributes["DmpData"] =
            DeviceInfo3.getDeviceInformationString(AppLogger.instance.context, throwable)
        // Overrides the basic-info logSource, because merged values are put after basic info in
        // create.
        crashAttributes["logSource"] = "CrashDump"
        if (CrashMessages.enabled) {
            crashAttributes["LogcatMain"] = LogcatReader.getLogcatMain()
        }
        // Put last, so caller-supplied values win over DmpData, logSource and LogcatMain.
        crashAttributes.putAll(attributes)
        return crashAttributes
    }

    fun build(
        reportServer: String,
        logType: LogType,
        attributesToAdd: Map<String, Any?>,
        attributesToRemove: Set<String>,
        timestamp: Long?,
        localAttributes: Map<String, Any?>,
        level: LogLevel,
        message: String,
        throwable: Throwable?
    ): LogData {
        // A null timestamp means the current wall-clock time in milliseconds.
        val now = timestamp ?: System.currentTimeMillis()

        val crashed =
            selectCrashAttributes(level, logType, throwable, localAttributes)

        val merged =
            mergeAttributes(attributesToAdd, crashed, level, message, throwable)
        // Uses the crash-augmented keys, so DmpData, logSource and LogcatMain are also protected
        // from removal.
        val removed = collectRemovedKeys(attributesToRemove, crashed, throwable)

        return create(reportServer, logType, merged, removed, now)
    }

    // ================== StackTrace Helpers ==================
    fun getStackTraceString(throwable: Throwable): String {
        val sw = StringWriter()
        // printStackTrace writes the full trace, including the "Caused by" chain.
        throwable.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    fun getCauseString(throwable: Throwable): String? {
        if (throwable.cause != null) {
            return throwable.cause.toString()
        }
        return throwable.message // cause 없으면 대체로 message 사용 가능
    }
}
