/*
 * Turns a clip Media into one the player can start. It loads the episode synchronously, makes it
 * the playlist's current item and builds the notification metadata. It takes the start position
 * from the caller or from the newest of the local and server records. A completed download with a
 * file path plays from that file, and anything else streams by audio id. The repository and API
 * calls block the calling thread.
 */
package app.playback.behavior

import android.net.Uri
import app.audiobook.repository.EpisodeRepository
import app.download7.DownloadFileManager
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.getAudioClipApi
import app.playback.media.PlaybackTarget.ClipTarget
import app.playback.media.isClip
import app.playback.media.toId
import app.playback.media.toKey
import app.playback3.PlaybackEndChecks
import app.playback3.SleepTimerIcons
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.UserEpisodeInfo
import com.naver.naveraudio.playback.NotificationMetadata
import com.naver.naveraudio.player.model.DownloadInfo
import com.naver.naveraudio.player.model.Media
import playback.log.Logger2
import playlist.PlayList
import java.io.File

class ClipBehavior : PlaybackBehavior() {

    override fun resolve(media: Media): Media {
        if (!media.isClip()) {
            throw IllegalArgumentException("ClipPlayerBehavior : $media isn't mine.")
        }

        val channelId = media.parentId.toInt()
        val clipId = media.itemId.toInt()

        val target: LocalEpisodeVO = EpisodeRepository.getEpisode(ClipTarget(channelId, clipId)).blockingGet()!!

        PlayList.setCurrentItem(target)

        var duration = -1L

        val metadata = NotificationMetadata(target.channelName,
                target.episodeTitle,
                target.imageUrl,
                SleepTimerIcons.getSleepTimerIcon(),
                SleepTimerIcons.getSleepTimerAfterIcon())

        if (media.initialPosition == -1L) {
            // playPosition request
            duration = resolvePlayPosition(media.toId(), target)
        } else {
            duration = media.initialPosition
        }

        // If the download is complete but getEpisodeFile returns null, info stays null and the
        // clip streams.
        val downloadState = target.downloadState.isCompletedState()
        val info = if (downloadState) {
            DownloadFileManager.getEpisodeFile(target)?.let { path ->
                DownloadInfo.Clip(Uri.fromFile(File(path)).toString())
            }
        } else {
            null
        }

        // A local file sends an empty audio id. Streaming sends the episode's audio id.
        val audioId = if (info == null) target.audioId else ""

        // A play log is attached only while a curation is active. For example, with curationNo 3
        // it reads "CURATION|CURATION_3|CURATION_3_" followed by the media key.
        return media.copy(initialPosition = duration, audioId = audioId, metadata = metadata, downloadInfo = info, playLog = if (PlayList.isCurationActive)
            "CURATION|CURATION_${PlayList.curationNo}|CURATION_${PlayList.curationNo}_${media.toKey()}" else null
        )
    }

    private fun resolvePlayPosition(contentId: String, target: LocalEpisodeVO): Long {
        if (LoginManager2.isLoggedIn &&
                NetworkStatusManager.isNetworkAvailable()) {
            try {
                val info = getAudioClipApi()
                        .getUserEpisodeInfo(contentId)
                        .blockingGet() as UserEpisodeInfo
                val records = info.episodes
                // An empty episode list throws here. The catch logs it and keeps the local record.
                val first = records.get(0)
                // Only a strictly newer server timestamp replaces the local position and
                // completion flag, which are then saved.
                if (first.timestamp > target.playRecordTimestamp) {
                    target.playPosition = first.playPositionMillisec
                    target.playRecordTimestamp = first.timestamp
                    target.isComplete = first.isComplete
                    EpisodeRepository.saveEpisode(target)
                }
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }

        // A finished episode returns -1 instead of its stored position.
        return if (PlaybackEndChecks.isEpisodeFinished(target)) {
            -1L
        } else target.playPosition
    }
}
