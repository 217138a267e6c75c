/*
 * Holds one episode's display and playback fields plus two mutable download fields, and exposes
 * the episode for sharing. The companion factories build it from a LocalEpisodeVO, by way of the
 * episodeItem extension, or field by field from a play-history model. They set the download fields
 * after construction, because the constructor has no parameters for them. File size and local file
 * path are worked out again on every read.
 */
package app.episode3

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import app.content.type.ContentType
import app.download3.DownloadState
import app.download7.DownloadFileManager
import app.encoding.EncodingOptionSelector
import app.playhistory.MyPlayHistoryClipModel
import app.share2.ClipShareData
import app.share2.Shareable
import com.naver.naveraudio.legacy.vo.AudioInfo
import content2.EpisodeContentType

class EpisodeItem(
    val channelNo: Int,
    val episodeNo: Int,
    val title: String,
    val channelName: String,
    val thumbnailUrl: String,
    val playTimeMillisec: Long,
    val isFromLive: Boolean,
    val approvalTimestamp: Long,
    val audioFiles: List<AudioInfo>,
    val liveLikeCount: Long,
    val description: String,
    playPosition: Long,
    val audioId: String,
    val isAudioDownload: Boolean,
    val nickname: String? = null,
    val isRegistUserId: Boolean = false
) : Shareable {

    /**
     * Seeded from the constructor argument of the same name; the private setter lets outside code
     * read it but not assign it.
     */
    var playPosition: Long = playPosition
        private set

    /**
     * These two are not constructor parameters, so they start as NONE and 0 until a factory or
     * mapper sets them.
     */
    var downloadState: DownloadState = DownloadState.NONE
    var downloadTimestamp: Long = 0

    companion object {
        fun from(episode: LocalEpisodeVO): EpisodeItem = episode.episodeItem

        fun from(clipPlayHistory: MyPlayHistoryClipModel): EpisodeItem {
            // Missing audio files become an empty list and a missing description an empty string,
            // and the audioSource count, or 0 when it is absent, fills the liveLikeCount slot.
            return EpisodeItem(
                clipPlayHistory.channelNo,
                clipPlayHistory.episodeNo,
                clipPlayHistory.episodeTitle,
                clipPlayHistory.channelName,
                clipPlayHistory.imageUrl,
                clipPlayHistory.durationMs,
                clipPlayHistory.isFromLive,
                clipPlayHistory.approvalTimestamp,
                clipPlayHistory.audioFiles ?: listOf(),
                clipPlayHistory.audioSource?.count?.toLong() ?: 0,
                clipPlayHistory.description ?: "",
                clipPlayHistory.playedPositionMs,
                clipPlayHistory.audioId,
                clipPlayHistory.isAudioDownload,
                clipPlayHistory.nickname,
                clipPlayHistory.isRegistUserId,
            ).also {
                it.downloadState = clipPlayHistory.downloadState
                it.downloadTimestamp = clipPlayHistory.downloadTimestamp
            }
        }
    }

    /**
     * Built once at construction from the episode's immutable ids and names.
     */
    override val shareContentType: EpisodeContentType = EpisodeContentType(channelNo, episodeNo)

    override val shareType: ContentType
        get() = ContentType.EPISODE

    override val shareData: ClipShareData = ClipShareData(channelNo, episodeNo, channelName, title, thumbnailUrl)

    // File size of the encoding option selected from the audio files, 0 when there are none
    val fileSize: Long
        get() = if (audioFiles.isNotEmpty()) {
            EncodingOptionSelector.selectEncodingOption(audioFiles).fileSize
        } else {
            0L
        }

    /**
     * orEmpty turns a null file path into an empty string.
     */
    val episodeUrl: String get() = DownloadFileManager.getChannelEpisodeFile(channelNo, episodeNo).orEmpty()
}
