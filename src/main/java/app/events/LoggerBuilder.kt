/*
 * Gathers settings and attributes for a NeloLogger and builds it. Whenever validation of the
 * version, server or token fails, initialization is impossible or an exception escapes, it returns
 * a logger over NoOpLogHandler instead. The self type T lets the setters return the subclass for
 * chaining, which relies on each subclass passing itself as T. Predefined attributes go to
 * attributes, user attributes go to customAttributes, and these same map and set objects are
 * handed to NeloLogHandler. After a successful build, logInitEvent may start a session and
 * registers the logger with UploadLimits.
 */
package app.events

import android.content.Context
import app.crashreport.UploadLimits
import app.device2.AppInfoUtils
import app.device2.AttributeValidator
import app.device2.LogTags
import app.logger.AppLogger
import app.logger.CrashSendPolicy
import app.logger.LogLevel
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import logging.nelo.LogHandler
import logging.nelo.LogcatLogHandler
import logging.nelo.NeloLogHandler
import logging.nelo.NoOpLogHandler
import app.executor.BackgroundExecutor

open class LoggerBuilder<T : LoggerBuilder<T>>(
    private val reportServer: String?,
    private val txtToken: String?,
    private val projectVersion: String?
) {
    /**
     * User-added attributes, limited by addAttribute to 40 distinct keys.
     */
    private val customAttributes = ConcurrentHashMap<String, Any?>()

    /**
     * When true, createLogger adds a LogcatLogHandler to the NeloLogHandler.
     */
    private var enableLogcat = false
    private var logLevel = LogLevel.VERBOSE
    /**
     * NONE makes logInitEvent skip starting a session.
     */
    private var sessionMode = CrashSendPolicy.NONE
    private val attributes = ConcurrentHashMap<String, Any?>()
    /**
     * putAttribute removes a key from this set whenever the key is set again.
     */
    private val attributesToRemove = Collections.synchronizedSet(HashSet<String>())
    /**
     * Starts as a no-op logger and is replaced only by a build that gets past every check.
     */
    private var lastLogger: NeloLogger = NeloLogger(NoOpLogHandler())
    private var handlerName: String? = null
    private var appContext: Context? = null
    /**
     * Checks run in order: null key, key longer than 64 characters, then invalid key format. For
     * custom attributes (needCheckReserved true) three more checks follow: the 40-key cap,
     * reserved keys and keys already predefined. At the cap, an existing key can still be
     * replaced, but a 41st distinct key is dropped. Every rejection only logs and returns this,
     * and exceptions are swallowed the same way.
     */
    private fun addAttribute(
        key: String?, value: String?,
        needCheckReserved: Boolean
    ): T {
        try {
            LogTags.TAG.debug("BaseBuilder.addAttribute, {$key, $value}, needCheckReserved = $needCheckReserved")
            //的key为空，不添加
            if (null == key) {
                LogTags.TAG.warn("addAttribute, The key is null, ignored")
                return this as T
            }

            if (key.length > 64) {
                LogTags.TAG.warn("The key [" + LogTags.formatKey(key) + "] name is too long, maximum supported length 64")

                return this as T
            }

            if (!AttributeValidator.isValidKey(key)) {
                LogTags.TAG.warn("The key [$key] is invalid!")

                return this as T
            }

            // 限制数量
            if (needCheckReserved && customAttributes.size >= 40 && !customAttributes.containsKey(key)) {
                LogTags.TAG.warn("can't contain more than 40 custom attrs, $key ignored")

                return this as T
            }

            // 判断是否已经存在
            if (needCheckReserved && AttributeValidator.isReservedKey(key)) {
                LogTags.TAG.warn("The key [$key] can not be override!")

                return this as T
            }else if (needCheckReserved && attributes.containsKey(key)) {
                LogTags.TAG.warn("The key [$key] has been added as a pre-defined attribute!")

                return this as T
            }

            //值的内容太长，截取最大长度值
            if (value != null && value.length > 30720) {
                // Keeps only the first 30720 characters: a 40000-character value is stored
                // truncated, and the warning reports the original length 40000.
                val subValue: String = value.substring(0, 30720)
                putAttribute(key, subValue, needCheckReserved)

                LogTags.TAG.warn(
                    "[addAttribute] The attr value is too long, maximum supported length 30720 attr: "
                            + key + ", value length: " + value.length
                )
            } else {
                putAttribute(key, value, needCheckReserved)
            }
        } catch (ex: Exception) {
            LogTags.TAG.error("addAttribute error", ex)
        }

        return this as T
    }

    private fun createLogHandler(): LogHandler {
        return LogcatLogHandler(handlerName)
    }

    /**
     * Both branches pass the same server, level, maps, removal set and session mode; only the
     * extra logcat handler differs. build has already checked that the trimmed server address is
     * not empty.
     */
    private fun createLogger(enableLogcat: Boolean): NeloLogHandler {
        return if (enableLogcat) {
            NeloLogHandler(
                reportServer.toString().trim(), logLevel, attributes, customAttributes,
                attributesToRemove, sessionMode, createLogHandler()
            )
        } else {
            NeloLogHandler(
                reportServer.toString().trim(), logLevel, attributes, customAttributes,
                attributesToRemove, sessionMode
            )
        }
    }

    private fun putAttribute(key: String, value: Any?, needCheckReserved: Boolean) {
        // ConcurrentHashMap rejects null values, so a null is stored as the string "null".
        val objectValue = value ?: "null"
        if (needCheckReserved) {
            customAttributes[key] = objectValue
        } else {
            attributes[key] = objectValue
        }

        // Setting a key again means it is no longer marked for removal.
        attributesToRemove.remove(key)
    }

    /**
     * build uses this only while AppLogger is not yet initialized, and subclasses can override it
     * to supply a context.
     */
    protected open fun getAppContext(): Context? {
        return appContext
    }

    /**
     * Checks version, then server, then token; each failure returns a fresh no-op logger and
     * leaves lastLogger unchanged.
     */
    open fun build(): NeloLogger {
        try {
            LogTags.TAG.debug("BaseBuilder.build")

            //检查version
            if (!AttributeValidator.isValidVersion(projectVersion)) {
                LogTags.TAG.warn(
                    "BaseBuilder, Logger build failed, projectVersion is invalid! "
                            + "projectVersion: " + projectVersion
                )

                return NeloLogger(NoOpLogHandler())
            }
            val trimmedAddres = reportServer?.trim()
            if (AttributeValidator.isEmpty(trimmedAddres)) {
                LogTags.TAG.warn(
                    "BaseBuilder, Logger build failed, reportServer is invalid! "
                            + "reportServer: " + reportServer
                )

                return NeloLogger(NoOpLogHandler())
            }

            //检查token
            val trimmedToken = txtToken?.trim()
            if (AttributeValidator.isEmpty(trimmedToken)) {
                LogTags.TAG.warn(
                    "BaseBuilder, Logger build failed, txtToken is invalid! "
                            + "txtToken: " + txtToken
                )

                return NeloLogger(NoOpLogHandler())
            }

            //未调用init(context)
            if (!AppLogger.instance.initFlag.get()) {
                LogTags.TAG.debug("BaseBuilder, not init yet")

                //未初始化时用appContext初始化，没有appContext则提示调用enableMultiProcess(context)
                if (null == getAppContext()) {
                    LogTags.TAG.warn(
                        "BaseBuilder, Logger build failed, please call "
                                + "enableMultiProcess(context) if in a ContentProvider or not in main process"
                    )

                    return NeloLogger(NoOpLogHandler())
                }

                //开始初始化
                LogTags.TAG.debug("BaseBuilder, start init...")

                val context: Context = getAppContext()!!
                // AppLogger receives the application context rather than the given one, so it does
                // not keep a shorter-lived context alive.
                val applicationContext = context.applicationContext!!
                AppLogger.instance.init(applicationContext)
            }

            // Written directly, without addAttribute's checks. Because these keys are now
            // predefined, addAttribute later rejects custom attributes with the same names.
            attributes["txtToken"] = txtToken
            attributes["projectVersion"] = projectVersion

            //创建NeloLogger
            val handler = createLogger(enableLogcat)

            //添加启动事件
            lastLogger = NeloLogger(handler)
            logInitEvent()

            return lastLogger
        } catch (ex: Exception) {
            LogTags.TAG.warn("build logger error", ex)

            return NeloLogger(NoOpLogHandler())
        }
    }

    /**
     * Returns the last successfully built logger, or the initial no-op logger if no build has
     * succeeded.
     */
    protected fun getLogger(): NeloLogger {
        return lastLogger
    }

    /**
     * Skips the session when the build fell back to a no-op handler, when running outside the main
     * process, or when the session mode is NONE.
     */
    protected fun logInitEvent() {
        if (lastLogger.handler !is NeloLogHandler) {
            LogTags.TAG.warn("BaseBuilder, NoOpLogHandler logInitEvent canceled")

            return
        }

        if (!AppInfoUtils.isMainProcess(AppLogger.instance.context)) {
            LogTags.TAG.error("BaseBuilder, not support session log for multi-process")

            return
        }

        if (sessionMode === CrashSendPolicy.NONE) {
            LogTags.TAG.debug("BaseBuilder, sessionMode == SessionMode.NONE")

            return
        }

        // The time is taken before queuing, so the session start reflects the build call rather
        // than when the executor runs the task.
        val time = System.currentTimeMillis()
        // Captured in a local so that a later build that replaces lastLogger does not change which
        // logger starts this session.
        val logger = lastLogger

        //创建init的记录
        BackgroundExecutor.instance.execute(Runnable {
            try {
                logger.startSession(true, time)
            } catch (ex: Throwable) {
                LogTags.TAG.error("logInitEvent, in addTrackEventTask error", ex)
            }
        })

        // The weak reference keeps this registration from holding the logger in memory.
        UploadLimits.listeners
            .add(WeakReference(lastLogger))
    }

    /**
     * A null mode is ignored and the previous one is kept. Only calls made before build affect
     * logInitEvent.
     */
    fun setSessionMode(sessionMode: CrashSendPolicy?): T {
        try {
            LogTags.TAG.debug("Builder.setSessionMode $sessionMode")

            if (null != sessionMode) {
                this.sessionMode = sessionMode
            }
        } catch (ex: Exception) {
            LogTags.TAG.warn("setSessionMode error", ex)
        }

        return this as T
    }

    fun setUserId(userId: String?): T {
        try {
            LogTags.TAG.debug("BaseBuilder.setUserId userId = $userId")

            // Stored as a predefined attribute, which skips the 40-key cap and the reserved-key
            // checks. A null user id is stored as "null".
            addAttribute("UserId", userId, false)
        } catch (ex: Exception) {
            LogTags.TAG.warn("setUserId error", ex)
        }

        return this as T
    }
}
