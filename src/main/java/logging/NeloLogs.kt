package logging

import app.device2.LogTags

/** The log SDK's own diagnostics, written through its logger. */
fun logError(tag: LogTags.InternalLogger, message: String, throwable: Throwable? = null) =
    tag.logError(message, throwable)

fun logInfo(tag: LogTags.InternalLogger, message: String) = tag.logInfo(message)
