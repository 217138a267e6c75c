package login

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import loginclient.LoginApiClient
import loginhandle.LoginHandle
import logininterceptor.LoggingHeaderInterceptor
import logininterceptor.SessionHeaderInterceptor
import loginrepository.LoginRepository
import loginservice.NidLoginService
import loginsession.LoginSession
import to.w
import to.z
import java.util.concurrent.TimeUnit

object NidLoginApiProvider {

    fun createApi(): LoginHandle {
        // A fresh LoginSession is made per call and handed only to the returned LoginRepository.
        val params = LoginSession()
        val nidRetrofit = NidRetrofit

        val interceptors: List<w> = listOf(
            LoggingHeaderInterceptor(),
            SessionHeaderInterceptor(),
        )

        val baseUrl = "https://nid.naver.com/"
        require(!baseUrl.isBlank()) { "baseUrl is must be not null." }

        // c() is held back until the create call, so every entry of interceptors reaches a() on
        // this same value first. Both durations are 10000 ms (10 s).
        val okHttpClient = z().y()
            .K(10000, TimeUnit.MILLISECONDS)
            .d(10000, TimeUnit.MILLISECONDS)
            .b(UserAgentInterceptor())
            .a(LoggingInterceptor())

        interceptors.forEach { okHttpClient.a(it) }

        val apiClient = LoginApiClient(nidRetrofit.create(NidLoginService::class.java, okHttpClient.c(), baseUrl))

        return LoginRepository(
            loginSession = params,
            loginApiClient = apiClient,
        )
    }
}
