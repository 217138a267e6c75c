/*
 * Turns a live Media into a playable stream. It requires a network connection and fetches the live
 * info synchronously. Each unplayable state becomes its own exception, which
 * PlaybackBehavior.onError maps to a message. A null stream URL returns null instead of throwing.
 * On success it updates LivePlaybackManager and returns the media with the stream URL as its audio
 * id. getLiveLogSpec separately builds the keep-alive reporting spec.
 */
package app.playback.behavior

import app.live2.LiveConfigProvider
import app.live2.LivePlaybackInfo
import app.live2.LivePlaybackInfoResolver
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback.media.isLive
import app.playback3.LivePlaybackManager
import app.playback3.SleepTimerIcons
import app.prefs2.PushInfoPrefs
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.playback.NotificationMetadata
import com.naver.naveraudio.player.live.LiveLogReportSpec
import com.naver.naveraudio.player.model.Media
import playback.log.Logger2
import error.AuthException
import error.ConfigException
import error.StateException
import app.exception.AudioException
import app.exception.StorageException
import kotlinx.coroutines.runBlocking

class LiveBehavior : PlaybackBehavior() {

    override fun resolve(media: Media): Media? {
        if (!media.isLive()) {
            throw IllegalArgumentException("LiveBehavior : $media isn't mine.")
        }

        // StorageException maps to the network error toast in onError.
        if (!NetworkStatusManager.isNetworkAvailable()) {
            throw StorageException("network disconnected on play")
        }

        val liveIdStr = media.itemId.toInt()
        // runCatching turns any failure in the request or the cast into null, which is then
        // reported as StorageException.
        val info = runCatching { LivePlaybackInfoResolver.requestInfo(liveIdStr).blockingGet() as LivePlaybackInfo }.getOrNull()
        if (info == null) {
            throw StorageException("requestInfo() failed")
        }

        if (info.liveStat == LiveStatus.INIT) {
            // AudioException has no case in onError, so it reaches the generic playback-failed
            // branch.
            throw AudioException(info.liveKey)
        }

        // Started but not broadcasting maps to the suspended message.
        if (info.liveStat == LiveStatus.STARTED && !info.isBroadcasting) {
            throw AuthException("info : $info")
        }

        if (info.liveStat == LiveStatus.ENDED) {
            throw StateException("info : $info")
        }

        if (info.liveStat == LiveStatus.NOT_FOUND) {
            throw ConfigException("info : $info")
        }

        // A null stream URL is the one failure that returns null instead of throwing.
        if (info.streamUrl == null) {
            Logger2.d("return null : invalid streamUrl")
            return null
        }

        LivePlaybackManager.updateLiveInfo(info)

        val metadata = NotificationMetadata(
                info.liveTitle,
                info.channelTitle,
                info.thumbnailUrl,
                SleepTimerIcons.getSleepTimerIcon(),
                SleepTimerIcons.getSleepTimerAfterIcon()
        )

        // For live media, audioId carries the stream URL itself.
        return media.copy(audioId = info.streamUrl, metadata = metadata)
    }

    override fun getLiveLogSpec(media: Media): LiveLogReportSpec? {
        val liveIdStr = media.itemId.toInt()
        val pushInfoPrefs = PushInfoPrefs.instance
        // Falls back to the registration id when there is no app key. If both are null, no spec is
        // built.
        val appKey = if (pushInfoPrefs.hasAppKey) pushInfoPrefs.appKey else pushInfoPrefs.registrationId
        if (appKey == null) {
            return null
        }
        // runBlocking holds the calling thread until the config is loaded.
        val config = runBlocking { LiveConfigProvider.getConfig() }
        return LiveLogReportSpec(
                liveIdStr,
                appKey,
                config.keepAliveCheckInterval
        )
    }
}
