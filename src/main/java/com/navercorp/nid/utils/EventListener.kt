package com.navercorp.nid.utils

/**
 * An action the SDK runs later, such as a click that passed the throttle.
 */
interface EventListener {
    fun invoke()
}
