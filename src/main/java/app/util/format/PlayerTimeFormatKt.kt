/*
 * Formats a millisecond duration through a string resource pattern, passing whole minutes and the
 * leftover seconds; for 125000 ms the pattern gets 2 and 5.
 */
package app.util.format

import android.content.Context
import androidx.annotation.StringRes
import com.naver.naveraudio.MainApplication
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Long.getPlayerTimeFormat(@StringRes resId: Int, context: Context = MainApplication.getInstance()): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this))
    return String.format(Locale.getDefault(), context.getString(resId), minutes, seconds)
}
