/*
 * Starts the picker in 24-hour mode on the hour after currentDate, at minute 0. It then snaps
 * every minute change to a multiple of intervalMinutes; for example, hour 23 opens at 0.
 */
package app.publish

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import java.util.Calendar

/**
 * 분을 intervalMinutes 단위로만 선택하도록 조정하는 TimePickerDialog
 */
class IntervalTimePickerDialog(
    context: Context,
    themeResId: Int,
    currentDate: Calendar,
    private val intervalMinutes: Int = 10,
    timeSetListener: OnTimeSetListener
) :
    TimePickerDialog(
        context,
        themeResId,
        timeSetListener,
        (currentDate.get(Calendar.HOUR_OF_DAY) + 1) % 24,  // 기본 시간을 현재 시간의 다음 시간으로 설정
        0,  // 기본 분을 0으로 설정
        true
    ) {
    /**
     * This flag is set while view.minute is being written, because that write calls onTimeChanged
     * again. The early return stops that nested call from snapping a second time.
     */
    private var updating = false

    override fun onTimeChanged(view: TimePicker?, hourOfDay: Int, minute: Int) {
        super.onTimeChanged(view, hourOfDay, minute)

        if (updating) return

        // 분을 intervalMinutes 단위로 조정
        if(minute%intervalMinutes!=0) {
            // A minute one past a multiple counts as a step up, and any other minute counts as a
            // step down. With an interval of 10, minute 21 gives 30, 19 gives 10 and 51 gives 60.
            var fixMinute = minute - minute % intervalMinutes + if(minute==minute-minute%intervalMinutes+1) intervalMinutes else 0
            // 60 wraps to 0 without changing the hour.
            if(fixMinute==60) fixMinute = 0
            updating = true
            view?.minute = fixMinute
            updating = false
        }
    }
}
