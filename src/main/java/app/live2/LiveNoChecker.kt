/*
 * Looks up a live by number on the API and returns its status, mapping a missing body, a different
 * liveNo or any exception to NOT_FOUND.
 */
package app.live2

import app.network.audioClipApi
import com.naver.naveraudio.data.model.live.LiveStatus
import kotlinx.coroutines.rx2.await
import playback.log.Logger2

object LiveNoChecker {

    suspend fun check(liveNo: Int): LiveStatus = try {
        audioClipApi.getLiveContent(liveNo).subscribeOn(io.reactivex.schedulers.Schedulers.io()).await().run {
            val body = body() ?: return@run LiveStatus.NOT_FOUND
            // The status is trusted only if the response describes the same live that was
            // requested.
            if (body.liveNo == liveNo) {
                body.status
            } else {
                LiveStatus.NOT_FOUND
            }
        }
    } catch (e: Exception) {
        Logger2.error(e)
        LiveStatus.NOT_FOUND
    }
}
