/*
 * Channel analytics event that stores the channel number as a decimal string and the event type's
 * name in params, which are posted through nilsChannel.
 */
package app.analytics.event

import app.event4.EventType
import app.network.getAudioClipApi
import io.reactivex.Completable

class ChannelEvent(
    channelNo: Int,
    eventType: EventType
) : AnalyticsEvent() {

    init {
        params["channelNo"] = channelNo.toString()
        params["eventType"] = eventType.eventName
    }

    override fun createCompletable(): Completable =
        getAudioClipApi().nilsChannel(params)
}
