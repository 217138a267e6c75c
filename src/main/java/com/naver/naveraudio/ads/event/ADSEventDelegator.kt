/*
 * A single callback that hands any ADSEvent to its receiver.
 */
package com.naver.naveraudio.ads.event

interface ADSEventDelegator {

    fun onEvent(event: ADSEvent)
}
