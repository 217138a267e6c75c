/*
 * Wraps a click listener in a ThrottleUtil, so clicks within the interval after a click are
 * dropped.
 */
package com.navercorp.nid.utils

import android.view.View
import androidx.annotation.Keep

@Keep
internal fun View.setOnThrottleClickListener(interval: Long, listener: View.OnClickListener) {
    val throttle = ThrottleUtil(
        interval = interval,
        listener = object : EventListener {
            override fun invoke() {
                listener.onClick(this@setOnThrottleClickListener)
            }
        }
    )
    // Each call creates a new throttle with its own flag.
    setOnClickListener { throttle.invoke() }
}
