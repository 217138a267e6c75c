/*
 * Base for analytics events: subclasses fill params while they are constructed and supply the
 * request Completable, and send subscribes to it on the io scheduler.
 */
package app.analytics.event

import playback.log.Logger2 as Logger
import app.network.ApiDisposableCompletableObserver
import io.reactivex.Completable
import java.util.HashMap

abstract class AnalyticsEvent {

    protected val params: HashMap<String, String> = HashMap()

    abstract fun createCompletable(): Completable

    fun send() {
        try {
            createCompletable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ApiDisposableCompletableObserver())
        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing land here; errors emitted by
            // the Completable go to the observer.
            Logger.e(e)
        }
    }

    fun withShareType(shareType: String)
            = apply { params["shareType"] = shareType }
}
