/*
 * Uploads an image in two steps: first it fetches a session key for a user, then it posts the file
 * as multipart to a path built from that key. The key request must succeed first, because its
 * value forms the upload URL.
 */
package com.naver.naveraudio.network.api.services

import com.naver.naveraudio.network.api.params.RequestBodyParams
import com.naver.naveraudio.network.api.response.ImageUploadResponse
import com.naver.naveraudio.network.api.response.PhotoInfraSessionResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface NaverPhotoInfraApi {
    /**
     * Service name and API key have defaults, so callers usually pass only userId.
     */
    @GET("key")
    fun getSessionKey(
        @Query("userId") userId: String,
        @Query("serviceName") serviceName: String = "audio",
        @Query("apiKey") apiKey: String = "YOUR_PHOTO_INFRA_API_KEY"
    ): Single<PhotoInfraSessionResponse>

    @Multipart
    @POST("{sessionKey}/simpleUpload/0")
    fun uploadImage(
        @Path("sessionKey") sessionKey: String,
        @Part file: MultipartBody.Part,
        @PartMap params: RequestBodyParams
    ): Observable<ImageUploadResponse>
}
