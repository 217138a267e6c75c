package app.logger

/**
 * Level of a report log. [value] orders the levels and equals android.util.Log's priority of the
 * same name (FATAL as ASSERT).
 */
enum class LogLevel(val value: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    FATAL(7);

    fun getPriority(): Int = value
}
