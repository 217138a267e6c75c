/*
 * Declares Retrofit endpoints for publishing, editing and deleting episodes of a channel, each
 * addressed by the channel number in the path. Publishing sends a multipart body with one file
 * part plus form fields, while edits send only the form fields. The audioCreator variants use the
 * same paths with a fixed type query added.
 */
package com.naver.naveraudio.network.api.services

import com.naver.naveraudio.network.api.params.RequestBodyParams
import com.naver.naveraudio.network.api.response.PublishEpisodeResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface AudioClipStudioApi {

    /**
     * Returns an RxJava Single, so the request starts only when subscribed and then yields one
     * response or one error.
     */
    @Multipart
    @POST("api/channels/{channelNo}/episodes")
    fun publishEpisode(
        @Path("channelNo") channelNo: Int,
        @Part file: MultipartBody.Part,
        @PartMap params: RequestBodyParams
    ): Single<PublishEpisodeResponse>

    @Multipart
    @POST("api/channels/{channelNo}/episodes?type=audioCreator")
    fun publishAudioCreatorEpisode(
        @Path("channelNo") channelNo: Int,
        @Part file: MultipartBody.Part,
        @PartMap params: RequestBodyParams
    ): Single<PublishEpisodeResponse>

    @Multipart
    @POST("api/channels/{channelNo}/episodes/{episodeNo}?type=audioCreator")
    fun editAudioCreatorEpisode(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int,
        @PartMap params: RequestBodyParams
    ): Single<PublishEpisodeResponse>

    @Multipart
    @POST("api/channels/{channelNo}/episodes/{episodeNo}")
    fun editEpisode(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int,
        @PartMap params: RequestBodyParams
    ): Single<PublishEpisodeResponse>

    /**
     * A Completable carries no body and reports only success or failure.
     */
    @DELETE("api/channels/{channelNo}/episodes/{episodeNo}?type=audioCreator")
    fun deleteAudioCreatorEpisode(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Completable
}
