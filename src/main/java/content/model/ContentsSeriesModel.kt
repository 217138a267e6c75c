/*
 * Maps a series detail response into a model with defaults for every field, turning a null name,
 * description or image URL into an empty string.
 */
package content.model

import com.naver.naveraudio.network.api.response.SeriesDetailResponse

data class ContentsSeriesModel(
    val channelNo: Int = 0,
    val seriesNo: Int = 0,
    val seriesName: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val episodeCount: Int = 0,
    val episodeUpdatedTimestamp: Long = 0L,
) {
    companion object {
        fun fromSeries(src: SeriesDetailResponse): ContentsSeriesModel {
            // episodeUpdatedTimestamp is filled from the response's episodeApprovalTimestamp, not
            // from a field of the same name.
            return ContentsSeriesModel(
                channelNo = src.channelNo,
                seriesNo = src.seriesNo,
                seriesName = src.seriesName ?: "",
                description = src.description ?: "",
                imageUrl = src.imageUrl ?: "",
                episodeCount = src.episodeCount,
                episodeUpdatedTimestamp = src.episodeApprovalTimestamp,
            )
        }
    }
}
