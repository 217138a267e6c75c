package app.service

import io.reactivex.Completable
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 오디오클립 정보 API, on the AUDIO_CLIP server beside AudioClipApi: the live listening logs.
 */
interface AudioClipInfoApi {

    /** Logs that the listener started playing the live broadcast. */
    @POST("lives/{liveNo}/playlog")
    fun sendPlayLog(@Path("liveNo") liveNo: Int, @Query("userKey") userKey: String): Completable

    /** Tells the server the listener is still on the live broadcast. */
    @POST("lives/{liveNo}/keepalive")
    fun sendKeepAlive(@Path("liveNo") liveNo: Int, @Query("userKey") userKey: String): Completable
}
