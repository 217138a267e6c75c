package api

import com.navercorp.nid.login.network.model.GetTokenLoginDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The login server's OAuth endpoint, asked with a signed parameter set; the JSON answer is read
 * into the login result model.
 */
interface NidAuthService {
    @GET("naver.oauth")
    suspend fun fetchLoginResult(@QueryMap parameters: Map<String, String>): Response<GetTokenLoginDto>
}
