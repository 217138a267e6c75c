/*
 * Turns epoch millis into day counts and display text with Joda-Time and SimpleDateFormat, taking
 * the text from string resources. Day counts compare local calendar dates in the default time
 * zone. Time-of-day helpers treat a value as millis after midnight and format it with an AM/PM
 * marker in the default locale.
 */
package app.util2;

import android.util.Log;

import com.naver.naveraudio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import playback.log.Logger2;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class DateUtils2 {
    public static long MILLIS_PER_HOUR = 60 * 60 * 1000;
    public static long MILLIS_PER_MINUTE = 60 * 1000;

    /**
     * Counts calendar days and rounds a partial end day up. From 10:00 on day 1 to 15:00 on day 3,
     * the end moves to day 4 and the result is 3. An end between 00:00 and 00:59 does not move and
     * gives 2.
     */
    public static int daysBetween(long from, long to) {
        LocalDateTime fromDt = new LocalDateTime(from);
        LocalDateTime toDt = new LocalDateTime(to);
        if (toDt.getHourOfDay() != 0) {
            toDt = toDt.plusDays(1);
        }

        DateTime fromDateTime = fromDt.toLocalDate().toDateTimeAtStartOfDay();
        DateTime toDateTime = toDt.toLocalDate().toDateTimeAtStartOfDay();
        int days = Days.daysBetween(fromDateTime, toDateTime).getDays();
        return days;
    }

    public static String expireDayText(long expireDay) {
        return formatDate(ResourceUtils.getString5(R.string.audiobook_rental_event_expire_day), expireDay);
    }

    public static String freeDaysText(long expireDay, long currentDay){
        // The count runs from expireDay to currentDay, so its sign follows their order.
        int days = DateUtils2.daysBetween(expireDay, currentDay);

        return ResourceUtils.getFormattedString(R.string.audiobook_rental_event_free_days, days);
    }

    public static String relativeDateText(long time) {
        // Reading the clock through Joda's DateTimeUtils lets a fixed Joda clock apply here.
        long currentTime = DateTimeUtils.currentTimeMillis();
        return formatRelativeDate(time, currentTime);
    }

    /** The relative date text ("today", "3 days ago", or the date), as relativeDateText. */
    public static String getDateString(long time) {
        return relativeDateText(time);
    }

    public static String getRelativeDateText(long time) {
        return relativeDateText(time);
    }

    public static String relativeDate(long time) {
        return relativeDateText(time);
    }

    static String formatRelativeDate(long time, long currentTime) {
        LocalDate date = new LocalDate(time);
        LocalDate currentDate = new LocalDate(currentTime);
        // Positive when time falls on an earlier date than currentTime.
        int daysBetween = Days.daysBetween(date, currentDate).getDays();

        String dateText;
        // Zero days shows the today text. One to six days back shows the number followed by the
        // days_ago text, so 3 days back is "3" plus that text. An earlier year uses the last-year
        // pattern, and everything else, including future dates, uses the this-year pattern.
        if (daysBetween == 0) {
            dateText = ResourceUtils.getString5(R.string.today);
        } else if (daysBetween > 0 && daysBetween < 7) {
            dateText = daysBetween + ResourceUtils.getString5(R.string.days_ago);
        } else if (date.getYear() < currentDate.getYear()) {
            dateText = formatDate(ResourceUtils.getString5(R.string.last_year_date_format), time);
        } else {
            dateText = formatDate(ResourceUtils.getString5(R.string.this_year_date_format), time);
        }
        return dateText;
    }

    /**
     * 인자로 받은 시각을 기준으로 오늘과 몇일 차이 나는 지 계산한다.
     * 만약 오늘이라면 0을 반환한다.
     * 정확한 계산을 위해 시, 분, 초 값이 제거된다.
     *
     * @param time
     * @return 오늘과의 날짜 차
     */
    public static int daysSince(long time) {
        LocalDate date = new LocalDate(time);
        LocalDate currentDate = new LocalDate(DateTimeUtils.currentTimeMillis());
        // The absolute value makes a date three days ahead count the same as one three days back.
        return Math.abs(Days.daysBetween(date, currentDate).getDays());
    }

    public static int daysSinceInt(long time) {
        return daysSince(time);
    }

    public static int previousYear() {
        // Uses the device clock through Calendar, not the Joda clock the other methods read.
        return Calendar.getInstance().get(Calendar.YEAR) - 1;
    }

    public static boolean isOnOrBeforeYear(long time, int year) {
        return isOnOrBeforeYear(new LocalDate(time), year);
    }

    static boolean isOnOrBeforeYear(LocalDate date, int year) {
        // Counts days from the date to the last day of the given year; zero or more means the date
        // falls in that year or earlier.
        return Days.daysBetween(date, new LocalDate(year, 12, 31)).getDays() >= 0;
    }

    public static String formatDate(String format, long time) {
        Date date = new Date(time);

        // Stays null when the pattern is rejected, so callers can get null back.
        String strDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            strDate = simpleDateFormat.format(date);
        } catch (IllegalArgumentException ie) {
            Logger2.d(Log.getStackTraceString(ie));
        }

        return strDate;
    }

    public static String formatTimeOfDay(long time) {
        // 48,600,000 ms gives hour 13 and minute 30. That becomes "13:30", parsed back and printed
        // as the AM/PM marker followed by "1:30".
        long hour = time / MILLIS_PER_HOUR;
        long min = (time % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;

        // An empty string is returned if the round trip fails to parse.
        String strTime = "";
        String strHourMin = String.format("%02d:%02d", hour, min);
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date = format.parse(strHourMin);
            SimpleDateFormat dateFormat = new SimpleDateFormat("a h:mm");
            strTime = dateFormat.format(date);
        } catch (ParseException e) {
            Logger2.d(e.getMessage());
        }

        return strTime;
    }

    public static Long parseTimeOfDay(String strTime) {
        long timeMillis = 0;
        DateFormat format = new SimpleDateFormat("a h:mm");
        try {
            Date date = format.parse(strTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The inverse of formatTimeOfDay: an afternoon "1:30" gives 13 × 3,600,000 + 30 ×
            // 60,000 = 48,600,000 ms, and unparseable text gives 0.
            timeMillis = calendar.get(Calendar.HOUR_OF_DAY) * MILLIS_PER_HOUR + calendar.get(Calendar.MINUTE) * MILLIS_PER_MINUTE;
        } catch (ParseException e) {
            Logger2.d(e.getMessage());
        }

        return timeMillis;
    }
}
