/*
 * Episode analytics event that stores the channel and episode numbers as decimal strings and the
 * event type's name in params, which are posted through nilsEpisode.
 */
package app.analytics.event

import app.event4.EventType
import app.network.getAudioClipApi
import io.reactivex.Completable

class EpisodeEvent(
    channelNo: Int,
    episodeNo: Int,
    eventType: EventType
) : AnalyticsEvent() {

    init {
        params["channelNo"] = channelNo.toString()
        params["episodeNo"] = episodeNo.toString()
        params["eventType"] = eventType.eventName
    }

    override fun createCompletable(): Completable =
        getAudioClipApi().nilsEpisode(params)
}
