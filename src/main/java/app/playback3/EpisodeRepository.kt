/*
 * Fetches a channel's episodes from audioClipApi and converts each raw episode into an EpisodeVO.
 * Both public methods build paging parameters (50 items, newest approval time first) and then map
 * the response through getChannelInfoEpisodes. That method copies channel-level fields from the
 * response onto each episode before converting it.
 */
package app.playback3

import app.network.audioClipApi
import clips.ClipsResponse
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.CurationContentsResponse
import io.reactivex.Single

class EpisodeRepository {

    private fun getChannelInfoCurationContents(response: CurationContentsResponse): List<EpisodeVO> {
        return response.episodes?.map { episode -> EpisodeVO.newInstance(episode) } ?: emptyList()
    }

    internal fun getChannelInfoEpisodes(response: ClipsResponse): List<EpisodeVO> {
        // A response without an episode list gives an empty list instead of an error.
        val episodes = response.episodes ?: return emptyList()

        // This mutates the response's own episode objects, writing the channel type and name onto
        // each one so the values are present when newInstance converts it.
        for (episode in episodes) {
            episode.channelTypeCode = response.channelTypeCode
            episode.channelName = response.channelName
        }
        return episodes.map { episode -> EpisodeVO.newInstance(episode) }
    }

    fun getLatestEpisodes(channelNo: Int): Single<List<EpisodeVO>> {
        val params = BaseApiParams.create()
        // Always the first page: offset 0 with a limit of 50, sorted by approvalYmdt descending.
        params.put("offset", 0)
        params.put("limit", 50)
        params.put("sortType", "DESC")
        params.put("sortKey", "approvalYmdt")

        return audioClipApi.getEpisodes(channelNo, params)
            .map(::getChannelInfoEpisodes)
    }

    fun getEpisodesAfter(channelNo: Int, episodeNo: Int): Single<List<EpisodeVO>> {
        val params = BaseApiParams.create()
        // Pages relative to episodeNo with inclusive set, using the same 50-item newest-first
        // ordering as getLatestEpisodes.
        params.put("after", episodeNo)
        params.put("limit", 50)
        params.put("inclusive", true)
        params.put("sortType", "DESC")
        params.put("sortKey", "approvalYmdt")

        // As in getLatestEpisodes, request errors reach the subscriber here.
        return audioClipApi.getEpisodes(channelNo, params)
            .map { getChannelInfoEpisodes(it) }
    }

    companion object
}
