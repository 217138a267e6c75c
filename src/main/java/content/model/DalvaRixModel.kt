/*
 * Assembles the full episode model from a local episode record and an optional series detail
 * response. fromEpisode copies the episode's scalar fields, with empty-string defaults for
 * nullable text, and builds the series model only when a response is given. It converts each
 * chapter and material through their own fromServer and fromMaterial factories, leaving empty
 * lists when the record has none. Equality and hashing ignore everything except the channel and
 * episode numbers.
 */
package content.model

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.SeriesDetailResponse

data class DalvaRixModel(
    val channelNo: Int = 0,
    val channelId: String = "",
    val channelName: String = "",
    val description: String = "",
    val episodeNo: Int = 0,
    val episodeTitle: String = "",
    val imageUrl: String = "",
    val series: ContentsSeriesModel? = null,
    val chapters: List<ContentsChapterModel> = emptyList(),
    val materials: List<ContentsMaterialModel> = emptyList(),
) : ContentItem {
    // Identity is the channel and episode number pair.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DalvaRixModel) return false

        return channelNo == other.channelNo &&
                episodeNo == other.episodeNo
    }

    /**
     * Combines both identity fields consistently with equals; channel 2, episode 5 hashes to 31 *
     * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
        return 31 * channelNo + episodeNo
    }

    companion object {
        fun fromEpisode(episodeVO: LocalEpisodeVO, srcSeries: SeriesDetailResponse?): DalvaRixModel {
            return DalvaRixModel(
                channelNo = episodeVO.channelNo,
                channelId = episodeVO.channelId ?: "",
                channelName = episodeVO.channelName ?: "",
                description = episodeVO.description ?: "",
                episodeNo = episodeVO.episodeNo,
                episodeTitle = episodeVO.episodeTitle,
                imageUrl = episodeVO.imageUrl,
                series = srcSeries?.let { ContentsSeriesModel.fromSeries(it) },
                chapters = episodeVO.chapters?.map { ContentsChapterModel.fromServer(it) }.orEmpty(),
                materials = episodeVO.materials?.map { ContentsMaterialModel.fromMaterial(it) }.orEmpty(),
            )
        }
    }
}
