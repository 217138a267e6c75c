/*
 * Turns a live stream's start time into LiveData text that shows elapsed time. With no start time,
 * the ticker stops and the waiting string is posted. A new start time restarts a ticker on
 * Dispatchers.Default that formats the time from start to now as hours:minutes:seconds.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import app.util2.text
import com.naver.naveraudio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import live.LiveStat
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder

class LiveElapsedTimer(private val scope: CoroutineScope) {
    private var job: Job? = null
    val elapsedText = MutableLiveData<CharSequence>()

    fun onLiveStatChanged(oldStat: LiveStat, newStat: LiveStat) {
        if (newStat.startTime == null) {
            job?.cancel()
            val waitingText = R.string.live_waiting.text()
            // The waiting text is posted only when it differs from the current value, which avoids
            // repeated updates for each stat without a start time.
            if (waitingText != elapsedText.value) elapsedText.postValue(waitingText)
        } else if (oldStat.startTime != newStat.startTime) {
            job?.cancel()
            job = scope.liveTicker(1000, 0, Dispatchers.Default) {
                val period = Period(newStat.startTime, DateTime.now())
                // Minutes and seconds always print with two digits: 1 h 5 min 9 s gives "1:05:09".
                val formatter = PeriodFormatterBuilder()
                    .appendHours()
                    .appendSeparator(":")
                    .printZeroAlways()
                    .minimumPrintedDigits(2)
                    .appendMinutes()
                    .appendSeparator(":")
                    .appendSeconds()
                    .toFormatter()
                // postValue is used because this runs on a background dispatcher.
                elapsedText.postValue(period.toString(formatter))
            }
        }
    }
}
