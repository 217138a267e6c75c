package clips

import app.audio.model.PagingCursor
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 클립 회차 리스트 조회 응답 데이터 클래스
 */
data class ClipsResponse(
    @JsonProperty("categoryNo") val categoryNo: String? = null,
    @JsonProperty("categoryName") val categoryName: String? = null,
    @JsonProperty("channelNo") val channelNo: Int,
    @JsonProperty("channelName") val channelName: String? = null,
    @JsonProperty("channelTypeCode") val channelTypeCode: String? = null,
    @JsonProperty("cursors") var cursors: PagingCursor? = null,
    @JsonProperty("totalCount") val totalCount: Int,
    @JsonProperty("offset") val offset: Int,
    @JsonProperty("limit") val limit: Int,
    @JsonProperty("episodes") val episodes: List<SingleEpisodeModel>? = listOf(),
)
