/*
 * Suspends on the Rx events request keyed by the audiobook ID, not the product ID, and returns its
 * response.
 */
package app.audiobook.end

import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.ui.dialog.coupon.EndEventsResponse
import kotlinx.coroutines.rx2.await

suspend fun fetchEvents(audiobook: AudiobookVO): EndEventsResponse =
    getAudioClipApi().getAudiobookEvents(audiobook.audiobookId).await()
