package schedule

import java.util.Calendar

/**
 * A day of the weekly schedule of serial channels. TODAY stands for the current day; COMPLETE for
 * the finished series, which have no day.
 */
enum class WeekDay(private val code: String?) {
    MONDAY("MON"),
    TUESDAY("TUE"),
    WEDNESDAY("WED"),
    THURSDAY("THU"),
    FRIDAY("FRI"),
    SATURDAY("SAT"),
    SUNDAY("SUN"),
    TODAY(null),
    COMPLETE(null);

    /**
     * The "day" the schedule API takes, e.g. "MON"; TODAY gives the current day's. COMPLETE has
     * none and gives "".
     */
    fun getDay(): String = when (this) {
        TODAY -> today().code.orEmpty()
        else -> code.orEmpty()
    }

    fun dayValue(): String = getDay()

    companion object {
        @JvmStatic
        fun today(): WeekDay = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> MONDAY
            Calendar.TUESDAY -> TUESDAY
            Calendar.WEDNESDAY -> WEDNESDAY
            Calendar.THURSDAY -> THURSDAY
            Calendar.FRIDAY -> FRIDAY
            Calendar.SATURDAY -> SATURDAY
            else -> SUNDAY
        }
    }
}
