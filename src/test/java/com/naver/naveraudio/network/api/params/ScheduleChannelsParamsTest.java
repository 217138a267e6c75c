/*
 * Checks the request parameters ScheduleChannelsParams.create builds for the schedule panel. TODAY
 * must give type progress with the current weekday code, offset echoed and limit 50. COMPLETE must
 * give type complete and no day key.
 */
package com.naver.naveraudio.network.api.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import schedule.WeekDay;

/**
 * The weekly schedule panel asks for the series of a day, or for the finished ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleChannelsParamsTest {

    @Test
    public void todayAsksForTheSeriesInProgressOnTheCurrentDay() {
        ScheduleChannelsParams params = ScheduleChannelsParams.create(WeekDay.TODAY, 20, "recent");

        String[] codes = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives an array
        // index: a Tuesday gives 3 - 1 = 2, "TUE".
        String today = codes[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
        assertEquals("progress", params.get("type"));
        assertEquals(today, params.get("day"));
        assertEquals("20", params.get("offset"));
        // The limit stays at 50 whatever offset is passed; here the offset is 20.
        assertEquals("50", params.get("limit"));
    }

    @Test
    public void completeAsksForTheFinishedSeriesWithoutADay() {
        ScheduleChannelsParams params = ScheduleChannelsParams.create(WeekDay.COMPLETE, 0, "recent");

        assertEquals("complete", params.get("type"));
        assertFalse(params.containsKey("day"));
        assertEquals("WED", WeekDay.WEDNESDAY.getDay());
    }
}
