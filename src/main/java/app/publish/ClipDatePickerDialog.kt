/*
 * Opens the picker on the day of currentDate and limits the range of choosable dates by setting
 * the picker's minimum and maximum dates in init.
 */
package app.publish

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * 오늘(23시 이후에는 다음날)부터 한 달 뒤까지 날짜를 선택할 수 있는 DatePickerDialog
 */
class ClipDatePickerDialog(context: Context, themeResid: Int, currentDate: Calendar, listener: OnDateSetListener) :
    DatePickerDialog(context, themeResid, listener, currentDate[Calendar.YEAR], currentDate[Calendar.MONTH], currentDate[Calendar.DAY_OF_MONTH]) {

    init {
        datePicker.minDate =
                if(currentDate.get(Calendar.HOUR_OF_DAY)<23) currentDate.timeInMillis
                else currentDate.apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
        // apply changes currentDate itself, so the month is added after any day shift. For
        // example, 10 May 23:30 gives a minimum of 11 May and a maximum of 11 June.
        datePicker.maxDate = currentDate.apply { add(Calendar.MONTH, 1) }.timeInMillis
    }
}
