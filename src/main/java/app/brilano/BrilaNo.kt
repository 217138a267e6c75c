/*
 * Declares two Retrofit suspend calls: one fetches a sound-library category by number, the other
 * pages that category's sound-library entries through offset and limit query parameters.
 */
package app.brilano

import app.tortalia.TortaLiaCategoriesResponse
import app.tortalia.TortaLiaResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BrilaNo {
    @GET("v1/sound-library-categories/{categoryNo}")
    suspend fun getTortaLiaCategory(
        @Path("categoryNo") categoryNo: Int,
    ): TortaLiaCategoriesResponse

    @GET("v1/sound-library-categories/{categoryNo}/sound-library")
    suspend fun getTortaLia(
        @Path("categoryNo") categoryNo: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): TortaLiaResponse
}
