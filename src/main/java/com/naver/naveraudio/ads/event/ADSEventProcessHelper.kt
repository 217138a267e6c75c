/*
 * Turns an ADSClickEvent into a deep link and tracking calls on the fragment's activity.
 * handleADSClickEvent returns quietly for a null event, a missing activity, a
 * non-EdgeToEdgeActivity, or an unusable url. Otherwise it calls handleDeepLink first and then
 * sendEvent. A tracking failure is logged and does not undo the deep link.
 */
package com.naver.naveraudio.ads.event

import android.net.Uri
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.monitor.NeloLogger
import app.util2.EventTracker
import playback.log.Logger2

fun handleADSClickEvent(fragment: AudioClipFragment, event: ADSClickEvent?) {
    event ?: return

    with(fragment.activity ?: return) {
        if (this is EdgeToEdgeActivity) {
            val url = event.url?.run {
                try {
                    Uri.parse(this)
                } catch (t: Throwable) {
                    NeloLogger.logException(t, "ads_event_error", event.toString())
                    null
                }
            }

            if (url != null && url.toString().isNotEmpty()) {
                handleDeepLink(url)
                try {
                    sendEvent(url, event)
                } catch (t: Throwable) {
                    NeloLogger.logException(t, "ads_log_error", event.toString())
                    Logger2.e(t)
                }
            }
        }
    }
}

private fun sendEvent(url: Uri, event: ADSClickEvent) {
    url.scheme?.run {
        val eventUrl = url.toString().removePrefix(this).removePrefix("://")
        EventTracker.trackEvent(
            event.screenName,
            event.templateId,
            eventUrl
        )
    }

    // For templateId T, pageIndex 2, componentName more and itemIndex 3, the label is
    // T_pageNo=2_more_displayOrder=3. A zero page or item index is left out of the label.
    event.componentName?.takeIf { it.isNotEmpty() }?.run {
        var componentName: String = event.templateId
        if (event.pageIndex > 0) componentName += ("_pageNo=${event.pageIndex}")
        componentName += "_${event.componentName}"
        if (event.itemIndex > 0) componentName += ("_displayOrder=${event.itemIndex}")
        EventTracker.trackEvent(event.screenName, "index", componentName)
    }
}
