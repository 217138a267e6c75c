/*
 * Sends log entries toward the report server through LogStore. It keeps two attribute maps,
 * attributesPre and attributesToAdd, plus a set of keys to remove. Each send copies them under the
 * instance lock, and a value in attributesPre replaces one in attributesToAdd with the same key.
 * log and sendSessionLog hand the copies to BackgroundExecutor, so the report is built off the
 * caller's thread. sendLog and sendCrashLog build it on the caller's thread, and sendCrashLog also
 * flushes the store.
 */
package logging.nelo

import java.util.concurrent.ConcurrentHashMap
import app.logger.CrashSendPolicy
import app.logger.LogLevel
import nelo.log.BasicInfoManager
import nelo.log.LogBuilder
import nelo.log.LogData
import nelo.log.LogType
import app.network2.LogStore
import task.AudioAnalyzer
import app.executor.BackgroundExecutor
import app.device2.LogTags

class NeloLogHandler(
  private val reportServer: String,
  private var logLevel: LogLevel = LogLevel.DEBUG,
  private val attributesPre: ConcurrentHashMap<String, Any?> = ConcurrentHashMap<String, Any?>(),
  private val attributesToAdd: ConcurrentHashMap<String, Any?> = ConcurrentHashMap<String, Any?>(),
  private val attributesToRemove: kotlin.collections.MutableSet<String>,
  private val sessionMode: CrashSendPolicy = CrashSendPolicy.NONE,
  private val logcatLogHandler: LogHandler? = null
) : LogHandler {

  override fun log(
    level: LogLevel,
    message: String,
    throwable: Throwable?,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  ) {
    try {
      // Forwarding happens before the level check, so entries below logLevel still reach logcat.
      if (this.logcatLogHandler != null) {
        this.logcatLogHandler.log(level, message, throwable, localAttributes, timestamp)
      }
      synchronized(this) {
        // An entry whose priority is below the configured level's priority is dropped, leaving
        // only a notice in LogTags.
        if (level.getPriority() < this.logLevel.getPriority()) {
          LogTags.getLogTag().logEvent(
            "The log's level is lower than the logger setting, ignored"
          )
        } else {
          // For example, a 600000-character message is sent as its first 512000 characters.
          val msgSnapshot = if (message.length > 512000) {
            LogTags.getLogTag().logEvent(
              "The msg is too long, maximum supported length 512000, msg Length: " + message.length
            )
            message.substring(0, 512000)
          } else {
            message
          }
          // putAll runs after the copy, so attributesPre wins: with k=a to add and k=b in
          // attributesPre, the snapshot holds k=b.
          val attributesSnapshot = this.attributesToAdd.toMap().toMutableMap()
          attributesSnapshot.putAll(this.attributesPre)
          // The copies keep later addAttribute calls from changing a report already handed to the
          // executor.
          val removeSnapshot = this.attributesToRemove.toSet<String>()
          // The SessionID is read at log time and overrides any attribute with the same name.
          attributesSnapshot["SessionID"] = BasicInfoManager.getAttribute("SessionID")
          BackgroundExecutor
            .execute(
              AudioAnalyzer(
                this.reportServer,
                attributesSnapshot,
                removeSnapshot,
                timestamp,
                localAttributes,
                level,
                msgSnapshot,
                throwable
              )
            )
        }
      }
    } catch (t: Throwable) {
      LogTags.getLogTag().logEvent("handleLog, handleLog error", t)
    }
  }

  /**
   * A null value is stored as the string "null". With consume set, the value goes into
   * attributesToAdd, and it also overwrites attributesPre only when the key is already there, so
   * an older value cannot shadow it in snapshots. Without consume, only attributesPre changes.
   * Either way, the key leaves the removal set.
   */
  fun addAttribute(key: String, value: String?, consume: Boolean) {
    try {
      synchronized(this) {
        val logValue = value ?: "null"
        if (consume) {
          if (this.attributesPre.containsKey(key)) {
            this.attributesPre[key] = logValue
          }
          this.attributesToAdd[key] = logValue
        } else {
          this.attributesPre[key] = logValue
        }

        this.attributesToRemove.remove(key)
      }
    } catch (e: Exception) {
      LogTags.getLogTag().logEvent("addAttribute error", e)
    }
  }

  fun hasAddedAttribute(key: String): Boolean {
    return this.attributesToAdd.containsKey(key)
  }

  /**
   * This builds the report with the same merge as log, but adds no SessionID and does no level
   * check.
   */
  fun buildLogReport(
    level: LogLevel,
    message: String,
    throwable: Throwable?,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  ): LogData {
    synchronized(this) {
      val attributesSnapshot = this.attributesToAdd.toMap().toMutableMap()
      attributesSnapshot.putAll(this.attributesPre)
      val attributesToRemoveSnapshot = this.attributesToRemove.toSet<String>()
      return LogBuilder.build(
        this.reportServer,
        LogType.NORMAL,
        attributesSnapshot,
        attributesToRemoveSnapshot,
        timestamp,
        localAttributes,
        level,
        message,
        throwable
      )
    }
  }

  /**
   * Crash reports use LogType.CRASH at FATAL level with no timestamp.
   */
  fun buildCrashReport(
    message: String, throwable: Throwable?, localAttributes: Map<String, Any?> = emptyMap()
  ): LogData {
    synchronized(this) {
      val attributesSnapshot = this.attributesToAdd.toMap().toMutableMap()
      attributesSnapshot.putAll(this.attributesPre)
      val attributesToRemoveSnapshot = this.attributesToRemove.toSet<String>()
      return LogBuilder.build(
        this.reportServer,
        LogType.CRASH,
        attributesSnapshot,
        attributesToRemoveSnapshot,
        null,
        localAttributes,
        LogLevel.FATAL,
        message,
        throwable
      )
    }
  }

  /**
   * Lookup order: the special key "logLevel", then the removal set, then attributesPre, then
   * attributesToAdd. A removed key returns null without falling back to BasicInfoManager.
   */
  override fun getAttribute(key: String): String? {
    try {
      synchronized(this) {
        if ("logLevel" == key) {
          return this.logLevel.toString()
        } else if (this.attributesToRemove.contains(key)) {
          return null
        } else if (this.attributesPre.containsKey(key)) {
          return this.attributesPre[key].toString()
        } else if (this.attributesToAdd.containsKey(key)) {
          return this.attributesToAdd[key].toString()
        }
      }

      // This is reached only when no local map has the key.
      return BasicInfoManager.getAttribute(key)
    } catch (e: Exception) {
      LogTags.getLogTag().logEvent("removeAttribute error", e)
      return null
    }
  }

  fun getAddedAttributeCount(): Int {
    return this.attributesToAdd.size
  }

  fun getSessionMode(): CrashSendPolicy {
    return this.sessionMode
  }

  fun sendLog(
    level: LogLevel,
    message: String,
    throwable: Throwable?,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  ) {
    // Unlike log, this skips logcat and the level filter and builds the report on the caller's
    // thread.
    val logData = buildLogReport(level, message, throwable, localAttributes, timestamp)
    LogStore.addLog(logData)
  }

  /**
   * The attributes are copied under the lock, including the current SessionID, but the report is
   * built later on the executor. The throwable is always null.
   */
  fun sendSessionLog(
    level: LogLevel,
    message: String,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  ) {
    try {
      synchronized(this) {
        val attributesSnapshot = this.attributesToAdd.toMap().toMutableMap()
        attributesSnapshot.putAll(this.attributesPre)
        val attributesToRemoveSnapshot = this.attributesToRemove.toSet<String>()
        attributesSnapshot["SessionID"] = BasicInfoManager.getAttribute("SessionID")
        BackgroundExecutor.execute(object : Runnable {
          override fun run() {
            try {
              val logData = LogBuilder.build(
                reportServer,
                LogType.NORMAL,
                attributesSnapshot,
                attributesToRemoveSnapshot,
                timestamp,
                localAttributes,
                level,
                message,
                null as Throwable?
              )
              LogStore.addLog(logData)
            } catch (t: Throwable) {
              LogTags.getLogTag().logEvent(
                "addTrackEventTask, handleSessionLog error",
                t
              )
            }
          }
        })
      }
    } catch (t: Throwable) {
      LogTags.getLogTag().logEvent(
        "handleSessionLog, handleSessionLog error",
        t
      )
    }
  }

  /**
   * The lock is held through building, storing and LogStore.flushLogs, so other calls on this
   * handler wait until the flush returns. InterruptedException is declared to callers.
   */
  @Throws(InterruptedException::class)
  fun sendCrashLog(
    message: String, throwable: Throwable?, localAttributes: Map<String, Any?> = emptyMap()
  ) {
    synchronized(this) {
      val logData = this.buildCrashReport(message, throwable, localAttributes)
      LogStore.addLog(logData)
      LogStore.flushLogs()
    }
  }
}
