/*
 * Splits millisecond durations into hour, minute and second parts and builds localized time text
 * from them. It also shortens large counts to a one-decimal or grouped number with a scale suffix.
 * Korean locales use 10_000 and 100_000_000 scales, while other locales use thousand, million and
 * billion scales. Counts of 1_000_000_000_000 or more give an empty string.
 */
package app.timeformat

import android.content.Context
import com.naver.naveraudio.R
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Truncates rather than rounds: a single digit before the unit keeps one decimal, so 1_999 with
 * unit 1_000 gives 1.9K, while two or more digits give a grouped integer, so 12_345 gives 12K.
 * unit must be at least 10.
 */
private fun formatScaled(n: Long, unit: Long, suffix: String): String {
    val whole = n / unit
    return if (whole.toString().length == 1) {
        "$whole.${n % unit / (unit / 10)}$suffix"
    } else {
        NumberFormat.getInstance().format(whole).toString() + suffix
    }
}

/**
 * Gives total hours, not capped at 24; for 3_723_500 ms it gives 1, and the helpers below give 500
 * ms, 2 minutes and 3 seconds.
 */
fun extractHours(millis: Long): Long = millis / TimeUnit.HOURS.toMillis(1)

fun extractRemainderMillis(millis: Long): Long = millis % TimeUnit.SECONDS.toMillis(1)

fun extractMinutes(millis: Long): Long = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1)

fun extractSeconds(millis: Long): Long = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)

/**
 * Negative values fall into the first branch and are formatted in full.
 */
private fun formatCount(n: Long): String = when {
    n < 1_000 -> NumberFormat.getInstance().format(n).toString()
    n < 1_000_000 -> formatScaled(n, 1_000, "K")
    n < 1_000_000_000 -> formatScaled(n, 1_000_000, "M")
    n < 1_000_000_000_000 -> formatScaled(n, 1_000_000_000, "B")
    else -> ""
}

/**
 * For example, 15_000 gives 1.5 with the 10_000-scale suffix, and 123_456 gives 12 with it.
 */
private fun formatCountKorean(n: Long): String = when {
    n < 10_000 -> NumberFormat.getInstance().format(n).toString()
    n < 100_000_000 -> formatScaled(n, 10_000, "\uB9CC")
    n < 1_000_000_000_000 -> formatScaled(n, 100_000_000, "\uC5B5")
    else -> ""
}

fun Long.toSummarizedString(locale: Locale = Locale.KOREA): String {
    // Locale equality compares all locale fields, so only locales equal to ko or ko_KR choose the
    // Korean scale, and ko with another country uses the thousand scale.
    return if (locale == Locale.KOREA || locale == Locale.KOREAN) {
        formatCountKorean(this)
    } else {
        formatCount(this)
    }
}

fun formatSummary(count: Long, locale: Locale): String = count.toSummarizedString(locale)

fun Long.toTimeText(context: Context, showHour: Boolean = false): String {
    val secondMs = TimeUnit.SECONDS.toMillis(1)
    val sixtyMinutesMs = TimeUnit.MINUTES.toMillis(60)
    val hourMs = TimeUnit.HOURS.toMillis(1)
    // Negative durations are clamped to zero.
    val absMillis = max(0L, this)
    return if (showHour) {
        val (hours, hoursRemainder) = Pair(
            TimeUnit.MILLISECONDS.toHours(absMillis),
            absMillis % hourMs,
        )
        val minutes = TimeUnit.MILLISECONDS.toMinutes(hoursRemainder)
        // seconds is used only when no whole minute remains, so it stays below 60.
        val seconds = hoursRemainder % sixtyMinutesMs / secondMs
        when {
            // Seconds are dropped once hours or minutes are shown; 3_725_000 ms gives hour_min
            // with 1 and 2.
            hours > 0 -> context.getString(R.string.hour_min, hours, minutes)
            minutes > 0 -> context.getString(R.string.format_min, minutes)
            else -> context.getString(R.string.format_sec, seconds)
        }
    } else {
        // minutes here is the total, so 3_725_000 ms gives format_min with 62, and 65_000 ms gives
        // 1 with the seconds dropped.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(absMillis)
        val seconds = absMillis % sixtyMinutesMs / secondMs
        when {
            minutes > 0 -> context.getString(R.string.format_min, minutes)
            else -> context.getString(R.string.format_sec, seconds)
        }
    }
}
