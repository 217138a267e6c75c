/*
 * Audiobook analytics event that puts the audiobook id, the purchase flag as "true" or "false" and
 * the event type's name into params, which are then posted through nilsAudiobook.
 */
package app.analytics.event

import app.event4.EventType
import app.network.getAudioClipApi
import io.reactivex.Completable

class AudiobookEvent(
    audiobookId: String,
    isPurchased: Boolean,
    eventType: EventType
) : AnalyticsEvent() {

    init {
        params["audiobookId"] = audiobookId
        params["isPurchased"] = isPurchased.toString()
        params["eventType"] = eventType.eventName
    }

    override fun createCompletable(): Completable =
        getAudioClipApi().nilsAudiobook(params)
}
