package com.naver.naveraudio.network.api.services

import com.naver.naveraudio.network.api.body.LikeReaction
import com.naver.naveraudio.network.api.body.UnlimitedLikeReaction
import com.naver.naveraudio.network.api.response.LikeInfoCollectionResponse
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import com.naver.naveraudio.network.api.response.LikeTokenResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 좋아요 API. An episode's contents id is "CH_{channelNo}_EP_{episodeNo}"; other contents (an
 * audiobook) go by their own id.
 */
interface NaverLikeApi {

    @GET("contents/{contentsId}")
    fun getLikeInfo(@Path("contentsId") contentsId: String): Single<LikeInfoResponse>

    @POST("contents/{contentsId}")
    fun postLike(@Path("contentsId") contentsId: String, @Body reaction: LikeReaction): Single<LikeInfoResponse>

    @HTTP(method = "DELETE", path = "contents/{contentsId}", hasBody = true)
    fun deleteLike(@Path("contentsId") contentsId: String, @Body reaction: LikeReaction): Single<LikeInfoResponse>

    @GET("contents/CH_{channelNo}_EP_{episodeNo}")
    fun getLikeEpisodeInfo(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Single<LikeInfoResponse>

    @POST("contents/CH_{channelNo}_EP_{episodeNo}")
    fun postLikeEpisode(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int,
        @Body reaction: LikeReaction
    ): Single<LikeInfoResponse>

    @HTTP(method = "DELETE", path = "contents/CH_{channelNo}_EP_{episodeNo}", hasBody = true)
    fun deleteLikeEpisode(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int,
        @Body reaction: LikeReaction
    ): Single<LikeInfoResponse>

    /**
     * The "q" parameter names the contents, e.g. "audioclip[CH_1_EP_2,CH_1_EP_3]".
     */
    @GET("contents")
    fun getLikeEpisodeInfoCollection(@QueryMap params: Map<String, String>): Single<LikeInfoCollectionResponse>

    /**
     * A token for liking without limit (live likes); guest asks for one that needs no login. The
     * caller reads the whole response (code, message, body).
     */
    @GET("token")
    fun getToken(@Query("guest") guest: Boolean): Single<Response<LikeTokenResponse>>

    /** Sends a batch of live likes (taps counted since the last batch) made with a token. */
    @POST("contents/{contentsId}/unlimited")
    fun postUnlimitedLike(
        @Path("contentsId") contentsId: String,
        @Body reaction: UnlimitedLikeReaction
    ): Single<Response<LikeInfoResponse>>
}
