/*
 * Each instance captures every part of one log when it is constructed. run builds the log and
 * stores it, so the building happens on whatever thread runs the task.
 */
package task

import app.device2.LogTags
import app.logger.LogLevel
import app.network2.LogStore
import nelo.log.LogBuilder
import nelo.log.LogType

/**
 * Builds one report log off the caller's thread and stores it for sending.
 */
class AudioAnalyzer(
    private val reportServer: String,
    private val attributes: Map<String, Any?>,
    private val attributesToRemove: Set<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any?>,
    private val level: LogLevel,
    private val message: String,
    private val throwable: Throwable?
) : Runnable {

    override fun run() {
        try {
            LogStore.addLog(
                LogBuilder.build(
                    reportServer, LogType.NORMAL, attributes, attributesToRemove,
                    timestamp, localAttributes, level, message, throwable
                )
            )
        } catch (t: Throwable) {
            // Any Throwable, errors included, is caught and logged, so a failing build never
            // escapes to the thread that runs this task.
            LogTags.tag.logEvent("AudioAnalyzer, build log error", t)
        }
    }
}
