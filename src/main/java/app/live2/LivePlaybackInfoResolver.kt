package app.live2

import app.network.getAudioClipApi
import io.reactivex.Single
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

internal object LivePlaybackInfoResolver {
    fun requestInfo(liveNo: Int): Single<LivePlaybackInfo> {
        return rxSingle {
            // Both requests start before either is awaited, so they run concurrently.
            val liveStatDeferred = async {
                getAudioClipApi().getLiveStat(liveNo).await()
            }
            val liveContentDeferred = async {
                getAudioClipApi().getLiveContent(liveNo).await()
            }
            // A failed request and an empty body both end in the same IllegalArgumentException,
            // which fails the Single.
            val liveStat = runCatching { liveStatDeferred.await() }.getOrNull()?.body()
                ?: throw IllegalArgumentException("LiveStat must not be null.")
            val liveContent = runCatching { liveContentDeferred.await() }.getOrNull()?.body()
                ?: throw IllegalArgumentException("LiveContent must not be null.")

            // Play info is requested only while publishing; otherwise the stream URL stays null.
            val livePlayInfo = if (liveStat.isPublishing) {
                getAudioClipApi().getLivePlayInfo(liveNo).body()
            } else {
                null
            }
            val streamUrl = livePlayInfo?.getUrl()
            // Broadcasting needs both publishing and a non-blank stream URL.
            LivePlaybackInfo(
                liveNo = liveContent.getLiveNo(),
                liveTitle = liveContent.getTitle(),
                liveStat = liveContent.getStatus(),
                isBroadcasting = !streamUrl.isNullOrBlank() && liveStat.isPublishing,
                streamUrl = streamUrl,
                thumbnailUrl = liveContent.getThumbnailUrl(),
                channelNo = liveContent.getChannelNo(),
                channelTitle = liveContent.getChannelName() ?: "",
            )
        }
    }
}
