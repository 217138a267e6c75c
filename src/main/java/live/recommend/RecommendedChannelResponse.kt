/*
 * Jackson-mapped page of recommended channels: offset, limit and total count are read from the
 * JSON body, but only the channel list is exposed to callers, through getChannels.
 */
package live.recommend

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.ChannelVO

data class RecommendedChannelResponse(
    @JsonProperty("offset")
    private val offset: Int,
    @JsonProperty("limit")
    private val limit: Int,
    @JsonProperty("totalCount")
    private val totalCount: Int,
    @JsonProperty("channels")
    private val channels: List<ChannelVO>,
) {
    fun getChannels(): List<ChannelVO> {
        return channels
    }

    override fun toString(): String {
        return "RecommendedChannelByAiTemsResponse(offset=$offset, limit=$limit, totalCount=$totalCount, channels=$channels)"
    }
}
