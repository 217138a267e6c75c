/*
 * Holds one episode row of a channel list. The factory copies fixed fields from an episode model,
 * and MutableLiveData fields for selection, progress, download state and bookmarking are observed
 * and updated by other code. Size, label and millisecond play time are derived on request.
 */
package clips

import androidx.lifecycle.MutableLiveData
import app.download3.DownloadState
import app.download7.DownloadFileManager
import app.encoding.EncodingOptionSelector.selectEncodingOption
import clips.SingleEpisodeModel as Episode
import com.naver.naveraudio.legacy.vo.AudioInfo

/**
 * The constructor is private, so instances come from factory.create. equals and hashCode use only
 * constructor fields, never the body's LiveData, played or position.
 */
data class ChannelEndEpisode private constructor( // TODO: Value Object 로 바꾸자..!
    val channelNo: Int,
    val episodeNo: Int,
    val isNew: Boolean,
    val imageUrl: String,
    val episodeTitle: String,
    val playTime: Float,
    val isFromLive: Boolean,
    val approvalTimestamp: Long,
    val audioId: String,
    val description: String,
    val liveLikeCount: Long?,
    val audioFiles: List<AudioInfo>?,
    val isAudioDownload: Boolean,
    var channelName: String,
    val nickname: String?,
    val isRegistUserId: Boolean,
) {
    var played = false

    var position = 0L

    val selected = MutableLiveData(false)
    val lastPosition = MutableLiveData(-1L)
    var progress = MutableLiveData(0f)
    var downloadState = MutableLiveData(DownloadState.NONE)
    val downloaded = MutableLiveData(false)
    val downloadedBytes = MutableLiveData(0L)
    var duration =
        MutableLiveData(0L)
    val bookmarked = MutableLiveData(false)

    var selectedIndexes = MutableLiveData<List<Int>>()

    /**
     * Returns the size of the file selectEncodingOption picks, and 0 for a null or empty list.
     */
    fun getFileSize(): Long = if (!audioFiles.isNullOrEmpty()) {
        selectEncodingOption(audioFiles).fileSize
    } else 0L

    fun getEpisodeLabel(): String = DownloadFileManager.getChannelEpisodeFile(channelNo, episodeNo).orEmpty()

    /**
     * Treats playTime as seconds: 12.5f gives 12500, and toLong drops any fraction.
     */
    fun getPlayTimeMillis(): Long = (playTime * 1000).toLong()

    companion object factory {
        // A null imageUrl or description becomes an empty string.
        fun create(episode: Episode, channelName: String): ChannelEndEpisode = episode.run {
            ChannelEndEpisode(
                channelNo,
                episodeNo,
                isNew,
                imageUrl ?: "",
                episodeTitle,
                playTime,
                isFromLive,
                approvalTimestamp,
                audioId,
                description ?: "",
                liveLikeCount,
                audioFiles,
                isAudioDownload,
                channelName,
                nickName,
                isRegistUserId
            )
        }
    }
}
