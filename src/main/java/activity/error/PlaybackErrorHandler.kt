/*
 * Turns a failed Completable into a PendingError posted on a SingleLiveEvent, together with the
 * callback to run once that error is handled; completion is ignored.
 */
package activity.error

import app.playback3.PendingError
import io.reactivex.observers.DisposableCompletableObserver
import livedata.SingleLiveEvent

class PlaybackErrorHandler(
        private val playbackErrorEvent: SingleLiveEvent<PendingError>,
        private val onErrorHandled: () -> Unit
) : DisposableCompletableObserver() {

    override fun onComplete() = Unit

    override fun onError(e: Throwable) {
        playbackErrorEvent.postValue(PendingError(e, onErrorHandled))
    }
}
