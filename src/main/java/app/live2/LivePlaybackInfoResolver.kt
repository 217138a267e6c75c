/*
 * Builds playback details for one live number by fetching its status and content at the same time,
 * then fetching play info only while the live is publishing. The coroutine runs inside rxSingle,
 * so callers get a Single that emits the combined result or an error.
 */
package app.live2

import app.network.getAudioClipApi
import io.reactivex.Single
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

internal object LivePlaybackInfoResolver {
    fun requestInfo(liveNo: Int): Single<LivePlaybackInfo> {
        return rxSingle {
            val liveStatDeferred = async {
                getAudioClipApi().getLiveStat(liveNo).await()
            }
            val liveContentDeferred = async {
                getAudioClipApi().getLiveContent(liveNo).await()
            }
            // A failed request and an empty body both become IllegalArgumentException, which fails
            // the Single.
            val liveStat = runCatching { liveStatDeferred.await() }.getOrNull()?.body()
                ?: throw IllegalArgumentException("LiveStat must not be null.")
            val liveContent = runCatching { liveContentDeferred.await() }.getOrNull()?.body()
                ?: throw IllegalArgumentException("LiveContent must not be null.")

            // Play info waits for the status because it is requested only when the publishing flag
            // is set.
            val livePlayInfo = if (liveStat.publishing) {
                getAudioClipApi().getLivePlayInfo(liveNo).body()
            } else {
                null
            }
            val streamUrl = livePlayInfo?.url
            // Broadcasting requires publishing and a non-blank URL, and a missing channel name
            // becomes an empty string.
            LivePlaybackInfo(
                liveNo = liveContent.liveNo,
                liveTitle = liveContent.title,
                liveStat = liveContent.status,
                isBroadcasting = !streamUrl.isNullOrBlank() && liveStat.publishing,
                streamUrl = streamUrl,
                thumbnailUrl = liveContent.thumbnailUrl,
                channelNo = liveContent.channelNo,
                channelTitle = liveContent.channelName ?: "",
            )
        }
    }
}
