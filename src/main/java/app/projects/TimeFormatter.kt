/*
 * Turns an epoch-millisecond timestamp into a relative label for recent times, or into a date for
 * older ones.
 */
package app.projects

import android.content.res.Resources
import com.naver.naveraudio.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal fun Long.formatTimestamp(resources: Resources): String {
    // A future timestamp gives a negative diff, which lands in the first branch.
    val diff = System.currentTimeMillis() - this

    // The current year is read before the calendar moves to this timestamp. Reversing the order
    // would make both years equal.
    val calendar = Calendar.getInstance()
    val thisYear = calendar[Calendar.YEAR]
    calendar.timeInMillis = this
    val year = calendar[Calendar.YEAR]

    return if (diff < TimeUnit.MINUTES.toMillis(1)) { // 1분 이내
        resources.getString(R.string.project_list_relative_time_absolutely)
    } else if (diff < TimeUnit.HOURS.toMillis(1)) { // 1시간 이내
        resources.getString(R.string.project_list_relative_time_minutely, TimeUnit.MILLISECONDS.toMinutes(diff))
    } else if (diff < TimeUnit.DAYS.toMillis(1)) { // 24시간 이내
        // Counts are truncated, so 119 minutes ago gives 1 hour and 6.9 days gives 6 days.
        resources.getString(R.string.project_list_relative_time_hourly, TimeUnit.MILLISECONDS.toHours(diff))
    } else if (diff < TimeUnit.DAYS.toMillis(7)) { // 1주일 이내
        resources.getString(R.string.project_list_relative_time_daily, TimeUnit.MILLISECONDS.toDays(diff))
    } else if (thisYear == year) { // 이번 해
        SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(this))
    } else { // 다른 해
        SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(this))
    }
}
