/*
 * Builds a LoginHandle in the form of a LoginRepository. An OkHttp client with fixed timeouts and
 * a chain of interceptors goes to NidRetrofit, which creates a NidLoginService. LoginApiClient
 * wraps that service, and the repository pairs it with a new LoginSession. Each call builds a new
 * session, client and repository, and nothing is cached.
 */
package login

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import loginclient.LoginApiClient
import repository.LoginHandle
import logininterceptor.LoggingHeaderInterceptor
import logininterceptor.SessionHeaderInterceptor
import loginrepository.LoginRepository
import loginservice.NidLoginService
import loginsession.LoginSession
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import network.NidLoginServerStandIn
import java.util.concurrent.TimeUnit

object NidLoginApiProvider {

    fun createApi(): LoginHandle {
        val params = LoginSession()
        val nidRetrofit = NidRetrofit

        // These are added after the user agent and logging interceptors, so OkHttp runs them later
        // in the chain, in list order.
        val interceptors: List<Interceptor> = listOf(
            LoggingHeaderInterceptor(),
            SessionHeaderInterceptor(),
        )

        val baseUrl = "https://nid.naver.com/"
        require(!baseUrl.isBlank()) { "baseUrl is must be not null." }

        // build() is held back until the create call, so every entry of interceptors is added to
        // this same builder first. Both durations are 10000 ms (10 s). The sign-in server is
        // answered by its stand-in.
        val okHttpClient = OkHttpClient().newBuilder()
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(LoggingInterceptor())

        interceptors.forEach { okHttpClient.addInterceptor(it) }

        // NidLoginServerStandIn is added last, so it sees each request only after both header
        // interceptors have run.
        val apiClient = LoginApiClient(nidRetrofit.create(NidLoginService::class.java, okHttpClient.addInterceptor(NidLoginServerStandIn()).build(), baseUrl))

        return LoginRepository(
            loginSession = params,
            loginApiClient = apiClient,
        )
    }
}
