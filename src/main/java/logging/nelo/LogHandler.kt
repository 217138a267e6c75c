/*
 * Shared contract of the logcat, report and discarding handlers: emit one log entry, or look up an
 * attribute value.
 */
package logging.nelo

import app.logger.LogLevel

interface LogHandler {
  fun log(
    level: LogLevel,
    message: String,
    throwable: Throwable?,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  )

  fun getAttribute(key: String): String?
}
