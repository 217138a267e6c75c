/*
 * Fetches playback counts and like info for a page of episodes and stores them in caches, passing
 * the episode list through unchanged. The invoke operator builds one request from the episodes'
 * audio IDs and another from channel and episode number pairs, then runs both with Single.zip. The
 * cache extensions are called only when both calls succeed. A failure in either call, or while
 * building them, yields the original list, so a caller chaining this with flatMap does not fail at
 * this step.
 */
package liked.clip.viewmodel

import app.ext.cacheLikeInfo
import app.ext.cachePlaybackCounts
import app.network.getAudioClipApi
import app.network.naverLikeApi
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.params.LikeEpisodeParam
import com.naver.naveraudio.network.api.params.PlayCountParams
import com.naver.naveraudio.network.api.response.LikeInfoCollectionResponse
import com.naver.naveraudio.network.api.response.PlaybackCountResponse
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import data.model.EpisodeKey

internal object EpisodeEnricher {

    operator fun invoke(list: List<LocalEpisodeVO>): Single<List<LocalEpisodeVO>> {
        return try {
            val playCountParams = BaseApiParams.create().apply {
                put(
                    "audioIds",
                    PlayCountParams.buildParams(EpisodeVO.Utils.parseAudioIds(list))
                )
            }
            val likeParams = LikeEpisodeParam().apply {
                put("q", LikeEpisodeParam.buildParams(list.map { EpisodeKey(it.channelNo, it.episodeNo) }))
            }
            Single.zip(
                getAudioClipApi().getPlaybackCount(playCountParams),
                naverLikeApi.getLikeEpisodeInfoCollection(likeParams),
                BiFunction { playbackCountResponse: PlaybackCountResponse, likeCountResponse: LikeInfoCollectionResponse ->
                    list.apply {
                        // The zip result is the input list itself; caching the two responses is
                        // the only effect of this step.
                        playbackCountResponse.cachePlaybackCounts()
                        likeCountResponse.cacheLikeInfo()
                    }
                }
            ).onErrorReturnItem(list)
        } catch (t: Throwable) {
            // Catches errors thrown synchronously while building the params or obtaining the API
            // calls, before any Single exists.
            Single.just(list)
        }
    }
}
