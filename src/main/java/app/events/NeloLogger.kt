/*
 * Wraps a LogHandler so the app's log calls, session starts, crash reports and ANR reports reach
 * it without ever throwing. The level methods all go through handleLog, which screens the per-call
 * attributes in filterLocalAttributes before passing them on. setAttribute goes through
 * addAttribute, which checks a persistent attribute before adding it to the handler. The session,
 * crash, ANR and attribute-adding paths run only when the handler is a NeloLogHandler; otherwise
 * they log a diagnostic and return, or return null. startSession reads the txtToken and
 * projectVersion attributes and compares them with Installation's saved version to pick the
 * session event.
 */
package app.events

import app.device2.AttributeValidator
import app.device2.LogTags
import app.install.Installation
import app.logger.AppLogger
import app.logger.LogLevel
import app.logger.SessionMode
import logging.nelo.LogHandler
import logging.nelo.NeloLogHandler
import nelo.log.LogData

/**
 * Wrapper around [LogHandler] that filters local attributes and validates custom attributes.
 */
open class NeloLogger(val handler: LogHandler) {

    /**
     * Always passes needCheckLimitCount = true, so keys set here are held to the 40-attribute cap
     * and the blocked-key check in addAttribute.
     */
    fun setAttribute(key: String?, value: String?) {
        addAttribute(key, value, true)
    }

    /**
     * The default timestamp is evaluated at call time, and the level helpers below never pass one,
     * so each log gets the current time. Any exception from filtering or from the handler is
     * logged and swallowed, so a log call never throws to its caller.
     */
    protected open fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        timestamp: Long? = System.currentTimeMillis()
    ) {

        try {
            if (localAttributes.isNotEmpty()) {
                LogTags.internalLogger().logInfo("handleLog, localAttributes = $localAttributes")
            }

            // Only the filtered copy reaches the handler; the caller's map is read but not
            // changed.
            val filteredAttributes = filterLocalAttributes(localAttributes)
            handler.log(level, message, throwable, filteredAttributes, timestamp)
        } catch (e: Exception) {
            LogTags.internalLogger().logWarn("handle log error", e)
        }
    }

    fun logInfoMessage(msg: String?) {
        logInfo(msg)
    }

    fun logWarnMessage(msg: String?, throwable: Throwable?) {
        logWarn(msg, throwable)
    }

    /**
     * A false isNewProcess means the app came back to the foreground, so the version check is
     * skipped and the message is "Turning foreground". The method returns early without logging a
     * session when the handler is not a NeloLogHandler or when the session mode is NONE.
     */
    fun startSession(isNewProcess: Boolean, timestamp: Long?) {
        val neloLogHandler = when (handler) {
            is NeloLogHandler -> handler
            else -> {
                LogTags.internalLogger().logError("Logger startSession, NoOpLogHandler startSession canceled")
                return
            }
        }

        if (neloLogHandler.getSessionMode() == SessionMode.NONE) {
            LogTags.internalLogger().logInfo("Logger startSession, sessionMode == SessionMode.NONE")
            return
        }

        var eventName = "SessionCreated"
        val message = if (!isNewProcess) {
            "SessionCreated > Turning foreground"
        } else {
            // Both attributes must be set on the handler before a new-process session starts; with
            // either one missing, the !! throws out of startSession, because nothing in this
            // method catches it.
            val token = getAttribute("txtToken")!!
            val newVersion = getAttribute("projectVersion")!!
            val prevVersion = Installation.getSavedVersion(token)
            // Example: with no saved version the event is AppInstalled and the version is saved.
            // With saved "1.2.0" and new "1.3.0" the event is AppUpdated with "1.2.0 -> 1.3.0" and
            // the version is saved. With saved "1.3.0" and new "1.3.0" (compared ignoring case)
            // the message is plain SessionCreated and nothing is saved.
            if(prevVersion.isNullOrEmpty()) {
                Installation.saveVersion(newVersion, token)
                eventName = "AppInstalled"
                "SessionCreated > App Installed"
            } else if (!newVersion.equals(prevVersion, ignoreCase = true)) {
                // apply runs the save as a side effect and keeps the string as the expression's
                // value.
                val updateMsg = "SessionCreated > App Updated : $prevVersion -> $newVersion".apply {
                    Installation.saveVersion(newVersion, token)
                }
                eventName = "AppUpdated"
                updateMsg
            } else {
                "SessionCreated"
            }
        }
        handleSessionLog(eventName, message, neloLogHandler.getSessionMode(), timestamp)
    }

    /**
     * Builds the type map sent with the session log: logType is always "NeloInit" and NeloEvent
     * holds the event name. SessionSaved is added only in SEND_WITH_SAVE mode. The log is always
     * sent at DEBUG level.
     */
    fun handleSessionLog(
        neloEvent: String,
        message: String,
        sessionMode: SessionMode,
        timestamp: Long?
    ) {
        try {
            val neloLogHandler = when (handler) {
                is NeloLogHandler -> handler
                else -> {
                    LogTags.internalLogger().logWarn("handleSessionLog, The Logger has no NeloLogHandler")
                    return
                }
            }

            val logType = mutableMapOf<String, Any>().apply {
                this["logType"] = "NeloInit"
                this["NeloEvent"] = neloEvent
                if (sessionMode == SessionMode.SEND_WITH_SAVE) {
                    this["SessionSaved"] = "true"
                }
            }
            neloLogHandler.sendSessionLog(LogLevel.DEBUG, message, logType, timestamp)
        } catch (e: Exception) {
            LogTags.internalLogger().logWarn("handleSessionLog error", e)
        }
    }

    /**
     * Sends the crash log at once through the handler. generateCrashLog builds the same kind of
     * report without sending it.
     */
    fun handleCrash(message: String, throwable: Throwable?) {
        try {
            if (handler !is NeloLogHandler) {
                LogTags.internalLogger().logWarn("handleCrash, The Logger has no NeloLogHandler")
                return
            }

            handler.sendCrashLog(message, throwable)
        } catch(e: Exception) {
            LogTags.internalLogger().logWarn("handleCrash error", e)
        }
    }

    /**
     * Sends an ERROR-level log with a fixed message, tagged logType "nelo-anr-log". A null
     * throwable is passed on unchanged.
     */
    fun handleAnr(throwable: Throwable? = null, timestamp: Long? = System.currentTimeMillis()) {
        try {
            if (handler !is NeloLogHandler) {
                LogTags.internalLogger().logWarn("handleAnr, The Logger has no NeloLogHandler")
                return
            }

            val logType = mutableMapOf<String, Any>().apply {
                this["logType"] = "nelo-anr-log"
            }

            handler.sendLog(LogLevel.ERROR, "ANR detected by NELO", throwable, logType, timestamp)
        } catch(e: Exception) {
            LogTags.internalLogger().logWarn("handleAnr error", e)
        }
    }

    /**
     * Returns null both for a handler that is not a NeloLogHandler and for a failure while
     * building, so callers must handle null.
     */
    fun generateCrashLog(message: String, throwable: Throwable?): LogData? {
        try {
            if (handler !is NeloLogHandler) {
                LogTags.internalLogger().logWarn("handleGenerateCrashLog, The Logger has no NeloLogHandler")
                return null
            }

            return handler.buildCrashReport(message, throwable)
        } catch(e: Exception) {
            LogTags.internalLogger().logWarn("handleGenerateCrashLog error", e)
            return null
        }
    }

    /**
     * Uses the same type map, level and message as handleAnr, but returns the built report instead
     * of sending it.
     */
    fun generateAnrLog(throwable: Throwable? = null, timestamp: Long? = System.currentTimeMillis()): LogData? {
        try {
            if (handler !is NeloLogHandler) {
                LogTags.internalLogger().logWarn("handleGenerateAnrLog, The Logger has no NeloLogHandler")
                return null
            }

            val logType = mutableMapOf<String, Any>().apply {
                this["logType"] = "nelo-anr-log"
            }

            return handler.buildLogReport(LogLevel.ERROR, "ANR detected by NELO", throwable, logType, timestamp)
        } catch(e: Exception) {
            LogTags.internalLogger().logWarn("handleGenerateAnrLog error", e)
            return null
        }

    }

    /**
     * msg.toString() turns a null message into the text "null", so the entry is still logged
     * rather than skipped.
     */
    fun logError(msg: String?, throwable: Throwable? = null, attributes: Map<String, Any> = emptyMap()) {
        handleLog(LogLevel.ERROR, msg.toString(), throwable, attributes)
    }

    fun logInfo(msg: String?, throwable: Throwable? = null, attributes: Map<String, Any> = emptyMap()) {
        handleLog(LogLevel.INFO, msg.toString(), throwable, attributes)
    }

    fun logDebug(msg: String?, throwable: Throwable? = null, attributes: Map<String, Any> = emptyMap()) {
        handleLog(LogLevel.DEBUG, msg.toString(), throwable, attributes)
    }

    fun logWarn(msg: String?, throwable: Throwable? = null, attributes: Map<String, Any> = emptyMap()) {
        handleLog(LogLevel.WARN, msg.toString(), throwable, attributes)
    }

    /**
     * Validates local attributes, dropping invalid keys and truncating oversized values.
     **/
    private fun filterLocalAttributes(localAttributes: Map<String, Any>): Map<String, Any> {
        // Accepted keys go into a fresh map. Rejected keys are logged and skipped, and oversized
        // values are truncated rather than dropped.
        val filteredAttributes = HashMap<String, Any>()
        for (key in localAttributes.keys) {
            if (key == null) {
                LogTags.internalLogger().logError("filterLocalMap, key null will be ignored")
                continue
            }

            // Once 20 keys are accepted the loop breaks, so every remaining key is dropped, not
            // just this one. Which keys survive therefore depends on the map's iteration order.
            if (filteredAttributes.size >= 20 && !filteredAttributes.containsKey(key)) {
                LogTags.internalLogger().logError("localAttributes can't contain more than 20 attrs, key [$key] ignored")
                break
            }

            if (key.length > 64) {
                LogTags.internalLogger().logError("The key [${LogTags.abbreviate(key)}] name is too long, maximum supported length 64")
                continue
            }

            // Keys the validator marks as blocked are refused here, so a per-call attribute cannot
            // override them.
            if (AttributeValidator.isBlockType(key)) {
                LogTags.internalLogger().logError("The key [$key] can not be override!")
                continue
            }

            if (!AttributeValidator.isValidKey(key)) {
                LogTags.internalLogger().logError("[handleLog] The key [$key] is invalid!")
                continue
            }

            // Length is measured on the value's toString(). For example, a 40000-character value
            // is stored as a String of its first 30720 characters.
            if(localAttributes[key] != null && localAttributes[key].toString().length > 30720) {
                filteredAttributes[key] = localAttributes[key].toString().substring(0, 30720)
                LogTags.internalLogger().logError("[handleLog] The attr value is too long, maximum supported length 30720 attr: $key, value Length: ${localAttributes[key].toString().length}")
                continue
            }

            // A null value is stored as the string "null"; any other value keeps its original
            // type.
            filteredAttributes[key] = localAttributes[key] ?: "null"
        }

        return filteredAttributes
    }

    /**
     * A null key returns null without asking the handler, and a handler exception also gives null,
     * so null can mean either unset or failed.
     */
    fun getAttribute(key: String?): String? {
        try {
            if (key == null) {
                LogTags.internalLogger().logError("getAttribute, the key is null")
                return null
            }
            return handler.getAttribute(key)
        } catch (e: Exception) {
            LogTags.internalLogger().logWarn("getAttribute error", e)
            return null
        }
    }

    /**
     * private func : 사용자 정의 attr 을 유효성 검사를 통해 handler에 새로운 attributes를 추가합니다.
     */
    private fun addAttribute(key: String?, value: String?, needCheckLimitCount: Boolean) {
        // The checks run in a fixed order: null key, key longer than 64, non-Nelo handler, the
        // 40-key cap, blocked key, invalid key. The first one that fails logs and returns without
        // adding anything.
        try {
            LogTags.internalLogger().logInfo("Logger.addAttribute, {$key, $value}, needCheckReserved = $needCheckLimitCount")

            if (key == null) {
                LogTags.internalLogger().logError("addAttribute, key null will be ignored")
                return
            }

            /**
             * 사용자가 지정한 key의 length가 64 초과인 경우
             **/
            if (key.length > 64) {
                LogTags.internalLogger().logError("The key [${LogTags.abbreviate(key)}] name is too long, maximum supported length 64")
                return
            }

            /**
             * handler 가 NeloHandler를 핸들링 하고 있지 않는 경우
             **/
            if(handler !is NeloLogHandler) {
                LogTags.internalLogger().logError("addAttribute, The Logger has no NeloLogHandler")
                return
            }

            /**
             * attribute 추가 전, 사용자 지정 key 갯수가 40개가 초과될 경우
             * 이 때 사용자가 업데이트 하려는 key 일 경우 제외 처리한다.
             **/
            if(needCheckLimitCount && handler.getAddedAttributeCount() >= 40 && !handler.hasAddedAttribute(key)) {
                // The cap uses the handler's own count of added attributes. A key the handler
                // already has is let through even at 40, so updating it still works while a 41st
                // new key is refused.
                LogTags.internalLogger().logError("Logger can't contain more than 40 custom attrs, $key ignored")
                return
            }

            /**
             * 사용자가 설정한 Key가 블락처리하는 preserved keys 인 경우
             **/
            if(needCheckLimitCount && AttributeValidator.isBlockType(key)) {
                LogTags.internalLogger().logError("The key [$key] can not be override in logger!")
                return
            }

            /**
             * 사용자가 설정한 key가 유효하지 않은 경우
             **/
            if (!AttributeValidator.isValidKey(key)) {
                LogTags.internalLogger().logError("Logger key [$key] is invalid!")
                return
            }

            /**
             * attribute 최대 허용 크기 검증
             */
            if(value!=null&&value.length> 30720) {
                // A value over 30720 characters is cut to its first 30720 before it is added. A
                // null value skips this branch and reaches the handler as null. The flag is passed
                // on to the handler as well.
                handler.addAttribute(key, value.substring(0, 30720), needCheckLimitCount)
                LogTags.internalLogger().logError("The attr value is too long, maximum supported length 30720 attr: $key, value length: " + value.length)
                return
            }

            /**
             * 위 모든 검증의 조건이 충족 시, Nelo Handler의 addAttribute 성공
             **/
            handler.addAttribute(key, value, needCheckLimitCount)

        } catch (e: Exception) {
            LogTags.internalLogger().logWarn("addAttribute error", e)
        }
    }

    /** The SDK's own diagnostics, for classes that log them through this class. */
    companion object {
        /**
         * Each helper only forwards to the given InternalLogger. The three error variants behave
         * the same, and so do the two info variants.
         */
        fun logError(tag: LogTags.InternalLogger, message: String, throwable: Throwable? = null) =
            tag.logError(message, throwable)

        fun logErrorDetail(tag: LogTags.InternalLogger, message: String, throwable: Throwable? = null) =
            tag.logError(message, throwable)

        fun logErrorTrace(tag: LogTags.InternalLogger, message: String, throwable: Throwable? = null) =
            tag.logError(message, throwable)

        fun logInfo(tag: LogTags.InternalLogger, message: String) = tag.logInfo(message)

        fun logInfoText(tag: LogTags.InternalLogger, message: String) = tag.logInfo(message)
    }
}
