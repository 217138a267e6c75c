/*
 * Chapter analytics event that records the audiobook id, the chapter number, the purchase flag as
 * strings and the event name in params, which send passes to nilsChapter when it is called.
 */
package app.analytics.event

import app.event4.EventType
import app.network.getAudioClipApi
import io.reactivex.Completable

class ChapterEvent(
    audiobookId: String,
    audiobookChapterNo: Int,
    isPurchased: Boolean,
    eventType: EventType
) : AnalyticsEvent() {

    init {
        params["audiobookId"] = audiobookId
        params["audiobookChapterNo"] = audiobookChapterNo.toString()
        params["isPurchased"] = isPurchased.toString()
        params["eventType"] = eventType.eventName
    }

    override fun createCompletable(): Completable =
        getAudioClipApi().nilsChapter(params)
}
