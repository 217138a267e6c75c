/*
 * Holds one process-wide logger and the setup around it. init runs once under the class lock. It
 * keeps the application context, turns logcat output on for debuggable apps and queues the
 * remaining components on the background executor. Builder.build, under the same lock, replaces
 * the no-op logger with the one LoggerBuilder produces and copies crash texts and upload limits
 * into CrashMessages and UploadLimits. It marks the logger built only when its handler is real.
 * requireLogger hands out the current logger, and flush sends stored logs and then clears them.
 */
package app.logger

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import app.crashreport.CrashMessages
import app.crashreport.UploadLimits
import app.device2.LogTags
import app.device2.AppInfoUtils
import app.events.LoggerBuilder
import app.events.NeloLogger
import app.network2.LogStore
import app.network2.NetworkChangeReceiver
import app.network2.NetworkMonitor
import crashreport.CrashHandler
import app.executor.BackgroundExecutor
import app.install.Installation
import logging.nelo.LogcatLogHandler
import logging.nelo.NoOpLogHandler
import nelo.log.BasicInfoManager
import upload.AutoUploadManager
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object AppLogger {
    /**
     * init sets this to the application context, so an Activity passed in is not held. Reading it
     * before init throws, and applyCacheConfig checks isInitialized before using it.
     */
    lateinit var appContext: Context

    /**
     * Returns the object itself, so Java callers can write AppLogger.getInstance().
     */
    @JvmStatic
    val instance: AppLogger
        get() = this

    val context: Context
        get() = appContext

    val isLoggingEnabled: Boolean
        get() = loggingEnabled

    /**
     * build sets this to a builder whose build ended with a NoOpLogHandler.
     */
    var builder: Builder? = null
    /**
     * Starts as a logger around NoOpLogHandler. build replaces it, and requireLogger returns
     * whatever it holds.
     */
    private var logger = NeloLogger(NoOpLogHandler())
    /**
     * Becomes true only when build gets a logger whose handler is not NoOpLogHandler, and it is
     * never reset.
     */
    val builtFlag = AtomicBoolean(false)
    /**
     * Set once init has queued its background work, not when that work finishes. It stays false if
     * init threw.
     */
    val initFlag = AtomicBoolean(false)
    var debuggable = false
        private set
    /**
     * Public and writable, and isLoggingEnabled reads it.
     */
    var loggingEnabled = false

    /**
     * Locks on the class, as init and build do, so it sees a logger swapped in by build. Before a
     * successful build it warns and still returns the current logger instead of throwing.
     */
    @JvmStatic
    val requireLogger: NeloLogger
        get() = synchronized(AppLogger::class.java) {
            if (!builtFlag.get()) {
                LogTags.tag.logWarning(
                    "AppLogger has not been built, please first call the AppLogger.Builder().build() to build AppLogger"
                )
            }
            logger
        }

    /**
     * Tests the FLAG_DEBUGGABLE bit of applicationInfo.flags and stores the answer in debuggable.
     */
    private fun checkDebuggable(context: Context): Boolean {
        debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (debuggable)
            LogcatLogHandler.enable()
        return debuggable
    }

    fun init(context: Context) {
        try {
            synchronized(AppLogger::class.java) {
                // A repeated call returns here and keeps the context stored by the first call.
                if (initFlag.get())
                    return
                appContext = context.applicationContext
                checkDebuggable(context)
                val executor = BackgroundExecutor.instance
                executor.initialize()
                CrashHandler.reset()
                // The remaining components are started on the background executor
                executor.execute {
                    // These five calls run in this order inside one executor task.
                    NetworkChangeReceiver.onIdle()
                    Installation.instance.start()
                    BasicInfoManager.init()
                    LogStore.load()
                    NetworkMonitor.start()
                }
                // init can return before the queued task has run, so this flag does not show that
                // LogStore has loaded.
                initFlag.set(true)
            }
        } catch (throwable: Exception) {
            // After an exception initFlag is still false, so a later init call starts over.
            LogTags.tag.logWarning("internalInit error", throwable)
        }
    }

    @JvmStatic
    fun flush() {
        try {
            LogTags.tag.logVerbose("AppLogger.flush")
            // If sendAll throws, clear is skipped and the catch logs the error, so the stored logs
            // remain for the next flush.
            LogStore.sendAll()
            LogStore.clear()
        } catch (ex: Exception) {
            LogTags.tag.logFailure("AppLogger.flush error", ex)
        }
    }

    /**
     * Settings live in private fields with defaults. build copies them into the shared
     * CrashMessages and UploadLimits objects only when it gets past the builtFlag check.
     */
    class Builder(
        reportServer: String,
        txtToken: String,
        projectVersion: String
    ) : LoggerBuilder<Builder>(reportServer, txtToken, projectVersion) {

        private var debugLogging = false
        private var crashTitle: String? = null
        private var crashMessage: String? = null
        private var saveCrashData = false
        /**
         * The defaults 5000 ms and 100 items lie inside the [5000, 30000] and [50, 200] ranges, so
         * they never cause a warning.
         */
        private var flushInterval = 5000L
        private var flushTriggerSize = 100
        /**
         * 16 MiB. Outside the main process only a value different from this one is reported.
         */
        private var cacheSize = 16 * 1024 * 1024L
        private var crashMode = CrashMode.SILENT
        private var autoUpload = true
        private var permissionState = PermissionState.GRANTED
        /**
         * Copied to UploadLimits.intervalMillis without a range check.
         */
        private var sessionTimeout = 30000L

        /**
         * Runs on the background executor after a successful build.
         */
        private fun applyCacheConfig() {
            val limits = UploadLimits
            // This is written before the process check, so it applies in every process. The check
            // below reaches the else branch when either the builder's context or an initialized
            // appContext is the main process.
            limits.intervalMillis = sessionTimeout
            // The cache size is only applied when running in the main process
            if (!AppInfoUtils.isMainProcess(getAppContext()) &&
                (!AppLogger::appContext.isInitialized || !AppInfoUtils.isMainProcess(appContext))
            ) {
                // In this branch maxCacheBytes and the installation cache limit keep their
                // previous values.
                if (16 * 1024 * 1024L != cacheSize)
                    LogTags.tag.logFailure(
                        "cacheSize can only be set in the main process, ignored"
                    )
            } else {
                // The bounds are 10 MiB (10485760) and 30 MiB (31457280). An input of 40 MiB is
                // stored as 31457280, which differs from the input and triggers the warning.
                limits.maxCacheBytes = limits.clampLong(cacheSize, 10 * 1024 * 1024L, 30 * 1024 * 1024L)
                if (limits.maxCacheBytes != cacheSize)
                    LogTags.tag.logWarning(
                        "cacheSize configurable range is [10485760, 31457280], input = $cacheSize"
                    )
                // Installation receives the clamped value, not the raw input.
                Installation.instance.setCacheLimit(limits.maxCacheBytes)
            }
            // For example, 300 is stored as 200 with a warning, and the default 100 passes through
            // silently.
            limits.maxItems = limits.clampInt(flushTriggerSize, 50, 200)
            if (limits.maxItems != flushTriggerSize)
                LogTags.tag.logWarning(
                    "flushTriggerSize configurable range is [50, 200], input = $flushTriggerSize"
                )
            // Same pattern in milliseconds: 1000 is stored as 5000 with a warning.
            limits.timeoutMillis = limits.clampLong(flushInterval, 5000L, 30000L)
            if (limits.timeoutMillis != flushInterval)
                LogTags.tag.logWarning(
                    "flushInterval configurable range is [5000, 30000], input = $flushInterval"
                )
            LogTags.tag.logVerbose(
                "config set: " +
                        "cacheSize = ${limits.maxCacheBytes}, " +
                        "flushTriggerSize = ${limits.maxItems}, " +
                        "flushInterval = ${limits.timeoutMillis}"
            )
        }

        /**
         * Each text falls back to a built-in wording only when unset. The wording depends on
         * LogTags.isDebuggable(appContext), which reads appContext, so init must have run unless
         * both texts were given.
         */
        private fun applyCrashDialog() {
            val messages = CrashMessages
            messages.enabled = saveCrashData
            messages.level = crashMode
            if (crashTitle != null)
                messages.title = crashTitle!!
            else if (LogTags.isDebuggable(appContext))
                messages.title = "App crashed"
            else
                messages.title = "App has crashed."
            if (crashMessage != null)
                messages.message = crashMessage!!
            else if (LogTags.isDebuggable(appContext))
                messages.message = "Send crash to us?"
            else
                messages.message = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
        }

        /**
         * Returns a logger in every path. It is the existing one if already built, the result of
         * this attempt otherwise, or the earlier value if an exception struck before super.build
         * returned.
         */
        override fun build(): NeloLogger {
            try {
                synchronized(AppLogger::class.java) {
                    // A second build returns the first logger and applies none of this builder's
                    // settings.
                    if (builtFlag.get()) {
                        LogTags.tag.logWarning(
                            "AppLogger has already been built, please use Logger instead of AppLogger if you want build another~"
                        )
                        return logger
                    } else {
                        // Set before every other step, so the logging done during this build
                        // already uses the builder's setting.
                        LogTags.tag.setDebugLogging(debugLogging)
                        LogTags.tag.logVerbose("Start building App Logger")
                        // Written before super.build is called, so the consent value is in place
                        // while the logger is created.
                        UploadLimits.consent = permissionState
                        // The logger is replaced before the handler check, so on failure it holds
                        // whatever super.build returned.
                        logger = super.build()
                        // Runs whether or not the handler check below passes.
                        applyCrashDialog()
                        if (logger.handler !is NoOpLogHandler) {
                            val executor = BackgroundExecutor.instance
                            // Runs asynchronously, so the limits may still hold old values when
                            // build returns.
                            executor.execute {
                                applyCacheConfig()
                            }
                            // Set only when a real handler exists. After a failed build, builtFlag
                            // stays false and a later build can try again.
                            builtFlag.set(true)
                            if (autoUpload)
                                // autoUpload defaults to true, so uploads start unless the caller
                                // turned them off.
                                AutoUploadManager.instance.start()
                        } else {
                            LogTags.tag.logWarning("Builder App Logger failed~")
                            AppLogger.builder = this
                        }
                    }
                }
            } catch (throwable: Exception) {
                // Exceptions are logged and not rethrown. builtFlag stays false if the failure
                // came before it was set.
                LogTags.tag.logWarning("build AppLogger error", throwable)
            }
            return logger
        }
    }
}
