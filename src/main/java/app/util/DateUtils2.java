/*
 * Formats a Date as an ISO-8601-style string in the default time zone, then rewrites the zone
 * offset into colon form.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    public static String formatDateTime(Date date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return fixIsoTimestamp(format.format(date));
    }


    public static String fixIsoTimestamp(String isoTimestamp) {
        // Null passes through. The first rewrite turns a trailing four-digit offset such as +0900
        // into +09:00 and leaves an offset that already has a colon untouched. For formatDateTime
        // output the seconds already end in ".SSS", so the second rewrite finds no match.
        if (isoTimestamp == null) return null;
        return isoTimestamp
                .replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2")
                .replaceAll("(\\d\\d):(\\d\\d):(\\d\\d\\d)", "$1:$2.$3");
    }


}
