/*
 * Holds one episode search result: fixed fields from the constructor, plus LiveData for playback,
 * expansion, download and like state that the list row reads. from() copies a LocalEpisodeVO into
 * the constructor fields and then posts its download state.
 */
package app.search.episode

import androidx.lifecycle.MutableLiveData
import app.download3.DownloadState
import com.naver.naveraudio.legacy.vo.AudioInfo
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

data class SearchEpisodeModel(
    val channelNo: Int = 0,
    val episodeNo: Int = 0,
    val channelName: String = "",
    val episodeTitle: String = "",
    val imageUrl: String = "",
    val description: String? = "",
    val playTime: Float = 0f,
    val approvalTimestamp: Long = 0L,
    val audioId: String = "",
    val audioFiles: List<AudioInfo>? = null,
    val isFromLive: Boolean = false,
    val liveLikeCount: Int? = null,
    val isAudioDownload: Boolean = false,
    val nickname: String? = "",
    val isRegistUserId: Boolean = false
) {
    /**
     * playTime is multiplied by 1000 and truncated toward zero, so 12.3456 gives 12345.
     */
    val playTimeMillis: Long
        get() = (playTime * 1000).toLong()

    /** The clip's length as the result row shows it. */
    val displayPlayTime: String
        get() = app.util2.TimeFormatter.formatDuration(playTimeMillis)

    var lastPosition: Long = 0
    /**
     * Only the reference has a private setter; the held value can still be changed through the
     * LiveData.
     */
    var position = MutableLiveData(0L)
        private set
    /** The position of the user's play record; null when there is none. */
    val recordedPosition = MutableLiveData<Long?>()
    val durationLiveData = MutableLiveData(-1L)
    val playing = MutableLiveData(false)
    val paused = MutableLiveData(false)
    val expandedLiveData = MutableLiveData(false)

    /**
     * Properties declared in the body are outside equals, hashCode and copy, so a copy starts with
     * fresh defaults for them.
     */
    val downloadState = MutableLiveData(DownloadState.NONE)
    var playCount: Long = 0
    val likeCount = MutableLiveData(0)
    val liked = MutableLiveData(false)

    companion object {
        fun from(episode: LocalEpisodeVO): SearchEpisodeModel {
            val searchEpisodeModel = SearchEpisodeModel(
                channelNo = episode.channelNo,
                episodeNo = episode.episodeNo,
                channelName = episode.channelName,
                episodeTitle = episode.episodeTitle,
                imageUrl = episode.imageUrl,
                description = episode.description,
                playTime = episode.playTime,
                approvalTimestamp = episode.approvalTimestamp,
                audioId = episode.audioId,
                audioFiles = episode.audioFiles,
                isFromLive = episode.isFromLive,
                liveLikeCount = episode.liveLikeCount,
                isAudioDownload = episode.isAudioDownload,
                nickname = episode.nickname,
                isRegistUserId = episode.isRegistUserId
            )
            // postValue applies the value later on the main thread, so until then downloadState
            // still reads NONE, and a bind right after from() sees NONE.
            searchEpisodeModel.downloadState.postValue(episode.downloadState)
            return searchEpisodeModel
        }
    }
}
