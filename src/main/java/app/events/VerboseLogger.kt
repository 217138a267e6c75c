/*
 * Forwards a log call to the wrapped handler only when its level passes the verbose check.
 */
package app.events

import app.logger.LogLevel
import logging.nelo.LogHandler

/**
 * verboseEnabled 为 false 时只输出 ERROR 及以上级别的日志。
 */
internal class VerboseLogger(handler: LogHandler) : NeloLogger(handler) {

    var verboseEnabled: Boolean = false

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        timestamp: Long?,
    ) {
        if (verboseEnabled || level.value >= LogLevel.ERROR.value) {
            // The call's localAttributes are not forwarded and are replaced by an empty map.
            handler.log(level, message, throwable, emptyMap(), timestamp)
        }
    }
}
