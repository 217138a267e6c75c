/*
 * Prints log entries to logcat and, in debuggable builds, appends the location of the first stack
 * frame whose class is not on the ignore list. That list lives in the companion, starts empty and
 * is filled by enable. Before enable runs, the first frame found is this handler's own
 * getCallerElement. getAttribute always returns null because this handler keeps no attributes.
 */
package logging.nelo

import android.util.Log
import app.events.InternalLogger
import app.events.VerboseLogger
import app.logger.AppLogger
import app.logger.LogLevel

class LogcatLogHandler(private val tag: String? = null) : LogHandler {
  /**
   * Frames are scanned top-down and the first class not ignored wins. Null comes back only when
   * every frame is ignored.
   */
  private fun findCallerElement(stackTrace: Array<StackTraceElement>): StackTraceElement? {
    for (element in stackTrace) {
      if (!ignoredClassNames.contains(element.className)) {
        return element
      }
    }

    return null
  }

  private fun getCallerElement(): StackTraceElement? {
    // Outside debuggable builds no stack is captured, so formatElement receives null and adds
    // nothing.
    return if (!AppLogger.debuggable) {
      null
    } else {
      findCallerElement(Throwable().stackTrace)
    }
  }

  private fun formatElement(element: StackTraceElement?): String {
    return if (element == null) "" else "\t| at .${element.methodName}(${element.fileName}:${element.lineNumber})"
  }

  private fun getTag(): String {
    return tag ?: "[NeloLog]"
  }

  override fun log(
    level: LogLevel,
    message: String,
    throwable: Throwable?,
    localAttributes: Map<String, Any?>,
    timestamp: Long?
  ) {
    try {
      val caller = this.getCallerElement()

      val targetTag = this.getTag()
      // Priorities above 7 (Log.ASSERT) are clamped to 7, so a level with priority 9 prints as an
      // assert entry.
      val targetPriority = if (level.getPriority() <= 7) level.getPriority() else 7
      // Messages of 4096 characters or more are printed without the caller suffix.
      if (message.length >= 4096) {
        Log.println(targetPriority, targetTag, message)
      } else {
        Log.println(targetPriority, targetTag, message + formatElement(caller))
      }

      // The stack trace is printed as a separate entry at the same tag and priority.
      throwable?.let {
        Log.println(targetPriority, targetTag, Log.getStackTraceString(it))
      }
    } catch (t: Throwable) {
      try {
        Log.w("[NeloIn]", "LogcatLogHandler error", t)
      } catch (th: Throwable) {
        // empty
      }
    }
  }

  override fun getAttribute(key: String): String? {
    return null
  }

  companion object {
    var ignoredClassNames = arrayOf<String>()

    /** Called for debuggable builds: caller locations then skip the log SDK's own frames. */
    fun enable() = initIgnoredClassNames()

    fun initIgnoredClassNames() {
      // Frames from these classes are skipped when locating the caller
      ignoredClassNames = arrayOf(
        InternalLogger::class.java.canonicalName as String,
        VerboseLogger::class.java.canonicalName as String,
        LogHandler::class.java.canonicalName as String,
        LogcatLogHandler::class.java.canonicalName as String,
        NeloLogHandler::class.java.canonicalName as String,
        NoOpLogHandler::class.java.canonicalName as String
      )
    }
  }
}
