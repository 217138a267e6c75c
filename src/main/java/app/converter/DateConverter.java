package app.converter;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room converter between Date and the epoch milliseconds stored in INTEGER columns such as
 * created_date; null stays null both ways.
 */
public class DateConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
