/*
 * Throttles events with a single flag. The first invoke forwards to the listener and closes the
 * flag, and a coroutine on the main dispatcher reopens it after the interval. Calls made while the
 * flag is closed are only logged. lock() closes the flag the same way but without forwarding.
 */
package com.navercorp.nid.utils

import androidx.annotation.Keep
import com.navercorp.nid.log.NidLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
internal class ThrottleUtil(
    private val interval: Long = DEFAULT_INTERVAL,
    private var listener: EventListener?,
) : EventListener {
    private var throttleFlag = true

    override fun invoke() {
        when (throttleFlag) {
            true -> {
                // The flag is cleared before the listener runs, so a call made from inside the
                // listener is dropped.
                throttleFlag = false
                listener?.invoke()
                CoroutineScope(Dispatchers.Main).launch {
                    delay(interval)
                    throttleFlag = true
                }
            }

            false -> NidLog.d(TAG, "invoke() | flag is true (Lock)")
        }
    }

    /**
     * 외부에서 lock을 걸어주고 싶을 떄 사용
     * ex) Dialog show/dismiss
     * */
    fun lock() {
        // A call while the flag is already closed starts another timer, and the earliest timer to
        // finish reopens the flag.
        throttleFlag = false
        CoroutineScope(Dispatchers.Main).launch {
            delay(interval)
            throttleFlag = true
        }
    }

    fun setListener(eventListener: EventListener) {
        listener = eventListener
    }

    companion object {
        const val DEFAULT_INTERVAL = 300L
        const val TAG = "ThrottleUtil"
    }
}
