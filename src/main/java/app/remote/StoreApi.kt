/*
 * Retrofit API posting a raw request body to _store, returning no value.
 */
package app.remote

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface StoreApi {
    @POST("_store")
    suspend fun postStore(@Body body: RequestBody)
}
