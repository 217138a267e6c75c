package app.util2

import android.content.Context
import androidx.annotation.StringRes
import app.timeformat.toSummarizedString
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Texts of play times, dates and sizes. Millisecond and second inputs are named so; negative
 * times count as zero.
 */
object TimeFormatter {

    private const val ONE_MINUTE_MS = 60_000L
    private const val FIVE_MINUTES_MS = 5 * ONE_MINUTE_MS

    private val context: Context
        get() = MainApplication.getInstance()

    /** "mm:ss", or "h:mm:ss" from one hour on: 3_725_000 ms gives "1:02:05". */
    @JvmStatic
    fun formatDuration(ms: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(max(0L, ms))
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) {
            String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.US, "%02d:%02d", m, s)
        }
    }

    /** As [formatDuration], with hours always shown as two digits once present. */
    @JvmStatic
    fun formatClockPadded(ms: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(max(0L, ms))
        val h = seconds / 3600
        return if (h > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", h, seconds % 3600 / 60, seconds % 60)
        } else {
            formatDuration(ms)
        }
    }

    @JvmStatic
    fun formatClockWithResource(ms: Long, @StringRes resId: Int): String =
        context.getString(resId, formatClockPadded(ms))

    /** Whole minutes and seconds, "mm:ss"; an hour and more stays in minutes: "62:05". */
    @JvmStatic
    fun formatMinSec(ms: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(max(0L, ms))
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    @JvmStatic
    fun getEpisodeTimeText(ms: Long): String = formatMinSec(ms)

    @JvmStatic
    fun formatSecondsAsDuration(seconds: Double): String = formatDuration((seconds * 1000).toLong())

    @JvmStatic
    fun getChapterTimeText(seconds: Double): String = formatSecondsAsDuration(seconds)

    /** "1 hour 2 minutes", or minutes alone under an hour (the app's hour_min / format_min texts). */
    @JvmStatic
    fun formatHourMinDouble(seconds: Double): String {
        val totalMinutes = max(0L, (seconds / 60).toLong())
        val h = totalMinutes / 60
        val m = totalMinutes % 60
        return if (h > 0) {
            context.getString(R.string.hour_min, h, m)
        } else {
            context.getString(R.string.format_min, m)
        }
    }

    @JvmStatic
    fun formatHourMin(seconds: Double): String = formatHourMinDouble(seconds)

    /** Whole minutes of a millisecond time, in the format_min text. */
    @JvmStatic
    fun formatMinutesKorean(ms: Long): String =
        context.getString(R.string.format_min, TimeUnit.MILLISECONDS.toMinutes(max(0L, ms)))

    /**
     * The length of a chapter's sample: "ONE_MINUTE" one minute, "FIVE_MINUTE" or none five
     * minutes, never more than the chapter; any other type is the whole chapter.
     */
    private fun sampleMs(ms: Long, samplePlayType: String?): Long = when (samplePlayType ?: "FIVE_MINUTE") {
        "ONE_MINUTE" -> minOf(ms, ONE_MINUTE_MS)
        "FIVE_MINUTE" -> minOf(ms, FIVE_MINUTES_MS)
        else -> ms
    }

    @JvmStatic
    fun formatSampleTime(ms: Long, samplePlayType: String?): String =
        formatDuration(sampleMs(ms, samplePlayType))

    /** The sample's length, and with [withTotal] the chapter's after it: "05:00 / 32:10". */
    @JvmStatic
    fun formatSampleTimeRange(ms: Long, samplePlayType: String?, withTotal: Boolean): String {
        val sample = formatSampleTime(ms, samplePlayType)
        return if (withTotal) "$sample / ${formatDuration(ms)}" else sample
    }

    /** Null when the pattern of [resId] is not a valid date pattern. */
    @JvmStatic
    fun formatDateWithPattern(timestamp: Long, @StringRes resId: Int): String? =
        DateUtils2.formatDate(context.getString(resId), timestamp)

    /** The month and day of a timestamp. */
    @JvmStatic
    fun getDate(timestamp: Long): String = formatDateWithPattern(timestamp, R.string.date_format_m_d).orEmpty()

    /** The default name of a new recording project: its date and time. */
    @JvmStatic
    fun formatProjectTitle(timestamp: Long): String =
        SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(Date(timestamp))

    /** Megabytes with one decimal: 1_572_864 bytes gives "1.5MB". */
    @JvmStatic
    fun formatFileSize(bytes: Long): String =
        String.format(Locale.US, "%.1fMB", max(0L, bytes) / (1024.0 * 1024.0))

    /** "Subscribers 1.2만", and the channel's notice text after it when there is one. */
    @JvmStatic
    fun formatChannelEndMetadata(noticeText: String?, subscribedCount: Int, context: Context): String {
        val subscribers = context.getString(R.string.subscriber) + " " + subscribedCount.toLong().toSummarizedString()
        return if (noticeText.isNullOrBlank()) subscribers else "$subscribers · $noticeText"
    }

    @JvmStatic
    fun codePointToString(codePoint: Int): String = String(Character.toChars(codePoint))
}
