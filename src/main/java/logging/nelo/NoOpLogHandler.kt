/*
 * Discards every entry: log and getAttribute only record a notice through LogTags, so a logger
 * built without a real handler shows up in the internal log instead of failing. getAttribute
 * always returns null.
 */
package logging.nelo

import app.logger.LogLevel
import app.device2.LogTags

class NoOpLogHandler : LogHandler {
  override fun log(
    level: LogLevel,
    message: String,
    throwable: Throwable?,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  ) {
    LogTags.getLogTag().logNotice(
      "NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger"
    )
  }

  override fun getAttribute(key: String): String? {
    LogTags.getLogTag().logNotice(
      "NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger"
    )
    return null
  }
}
