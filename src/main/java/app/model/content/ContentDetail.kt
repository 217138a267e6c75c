/*
 * Copies an Episode's values into fields once at construction, replacing most missing strings with
 * empty ones, and exposes position, durationMillis and a DownloadState derived from the stored
 * code.
 */
package app.model.content

import app.download3.DownloadState
import channel.ChannelType
import data.model.Episode

/**
 * 에피소드 객체의 값을 미리 읽어 보관하고, null 값은 기본값으로 바꾸어 둠.
 */
class ContentDetail(episode: Episode) {
    private val episodeNo: Int
    private val seq: Int
    private val title: String
    private val subtitle: String
    private val progress: Float
    private val imageUrl: String
    private val thumbnailUrl: String
    private val publishedTimestamp: Long
    var position: Long
        private set
    private val fileSize: Long
    private val typeIndex: Int
    private val filePath: String
    private val playable: Boolean
    private val selected: Boolean
    private val watched: Boolean
    val durationMillis: Long
    private val streamUrl: String
    private val shareUrl: String
    private val favorite: Boolean

    init {
        episodeNo = episode.getEpisodeNo()
        seq = episode.getSeq()
        title = episode.getTitle() ?: ""
        subtitle = episode.getSubtitle() ?: ""
        progress = episode.getProgress()
        imageUrl = episode.getImageUrl() ?: ""
        thumbnailUrl = episode.getThumbnailUrl() ?: ""
        publishedTimestamp = episode.getPublishedTimestamp()
        // position takes the episode's updated timestamp and can only be changed inside this
        // class.
        position = episode.getUpdatedTimestamp()
        fileSize = episode.getFileSize()
        typeIndex = episode.getDownloadStateCode()
        filePath = episode.getFilePath() ?: ""
        playable = episode.isPlayable()
        selected = episode.isSelected()
        watched = episode.isWatched()
        // durationMillis takes the episode's play position value.
        durationMillis = episode.getPlayPosition()
        // A missing stream URL falls back to the podcast channel type code, not to an empty
        // string.
        streamUrl = episode.getStreamUrl() ?: ChannelType.TYPE_PODCAST.code
        shareUrl = episode.getShareUrl() ?: ""
        favorite = episode.isFavorite()
    }

    /**
     * Recomputed on each read: a code that is a valid ordinal picks that DownloadState, so 0 gives
     * the first constant, while a code such as -1 or one past the last constant gives NONE.
     */
    val type: DownloadState
        get() {
            val values = DownloadState.values()
            return if (typeIndex in values.indices) {
                values[typeIndex]
            } else {
                DownloadState.NONE
            }
        }
}
