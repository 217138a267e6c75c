/*
 * Holds one clip episode read from JSON with Jackson, where every property has a default, so any
 * field may be missing from the payload. Most counts and timestamps default to zero, and several
 * fields are mutable so callers can change them after parsing.
 */
package clips

import app.analytics.TrackingIds
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.AudioInfo
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO

data class SingleEpisodeModel(
    @JsonProperty("cpName") var cpName: String? = null,
    @JsonProperty("channelNo") val channelNo: Int = 0,
    @JsonProperty("episodeNo") val episodeNo: Int = 0,
    @JsonProperty("channelName") var channelName: String? = null,
    @JsonProperty("isNew") val isNew: Boolean = false,
    @JsonProperty("imageUrl") val imageUrl: String? = null,
    @JsonProperty("episodeTitle") val episodeTitle: String = "",
    @JsonProperty("playTime") var playTime: Float = 0f,
    @JsonProperty("isFromLive") var isFromLive: Boolean = false,
    @JsonProperty("cast") var cast: String? = null,
    @JsonProperty("registTimestamp") var registTimeStamp: Long = 0L,
    @JsonProperty("approvalTimestamp") val approvalTimestamp: Long = 0L,
    @JsonProperty("productionTimestamp") var productionTimestamp: Long? = null,
    @JsonProperty("recentlyPlayedTimestamp") var recentlyPlayedTimestamp: Long = 0L,
    /**
     * 오디오 id
     */
    @JsonProperty("audioId") var audioId: String = "",

    /**
     * 오디오 파일 정보
     */
    @JsonProperty("audioFiles") var audioFiles: List<AudioInfo>? = null,

    /**
     * 오디오 다운로드가 가능하면 true, 가능하지 않으면 false.
     */
    @JsonProperty("isAudioDownload") val isAudioDownload: Boolean = false,
    @JsonProperty("description") val description: String? = "",

    /**
     * 좋아요 수.
     */
    @JsonProperty("likeCount") var likeCount: Int = 0,
    @JsonProperty("liveLikeCount") val liveLikeCount: Long? = null,
    @JsonProperty("nickname") val nickName: String? = null,

    @JsonProperty("channelTypeCode") var channelTypeCode: String? = null,
    @JsonProperty("profileType") var profileType: RecordProfileTypeVO? = null,

    @JsonProperty("isRegistUserId") val isRegistUserId: Boolean = false
) {
    // Computed on every read instead of being stored, from channelNo and episodeNo; when both keep
    // their defaults, TrackingIds.buildEpisodeId receives 0 and 0.
    val episodeKey: String
        get() = TrackingIds.buildEpisodeId(channelNo, episodeNo)
}
