/*
 * Fetches play counts by audio id and like info by channel and episode number for a batch of local
 * records, in parallel through Single.zip. It stores both responses in their caches as a side
 * effect. The records come back unchanged in every case: if either request fails or building the
 * parameters throws, the same list is emitted, so a stats failure never fails the history load.
 */
package app.playhistory

import app.ext.cacheLikeInfo
import app.ext.cachePlaybackCounts
import app.network.getAudioClipApi
import app.network.naverLikeApi
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.params.LikeEpisodeParam
import com.naver.naveraudio.network.api.params.PlayCountParams
import io.reactivex.Single
import io.reactivex.SingleSource
import data.model.EpisodeKey

internal object PlaybackStatsCombiner : (List<LocalEpisodeVO>) -> SingleSource<out List<LocalEpisodeVO>> {

    override fun invoke(vos: List<LocalEpisodeVO>): SingleSource<out List<LocalEpisodeVO>> {
        return try {
            // 재생수 조회 쿼리 파라미터 추가
            val playCountParams = BaseApiParams.create().apply {
                put("audioIds", PlayCountParams.buildParams(EpisodeVO.Utils.parseAudioIds(vos)))
            }

            // 좋아요수 조회 쿼리 파라미터 추가
            val likeEpisodeParam = LikeEpisodeParam().apply {
                put("q", LikeEpisodeParam.buildParams(vos.map { EpisodeKey(it.channelNo, it.episodeNo) }))
            }

            val playCountSingle = getAudioClipApi().getPlaybackCount(playCountParams)

            val likeEpisodeInfoSingle = naverLikeApi.getLikeEpisodeInfoCollection(likeEpisodeParam)

            return Single.zip(
                playCountSingle,
                likeEpisodeInfoSingle,
                { playbackCountResponse, likeCountResponse ->
                    playbackCountResponse.cachePlaybackCounts()
                    likeCountResponse.cacheLikeInfo()
                    vos
                }
            ).onErrorReturnItem(vos)
        } catch (e: Throwable) {
            Single.just(vos)
        }
    }

}
