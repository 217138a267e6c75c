package welvera

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import browser.NidLoginDataSource
import nidloginapi.LoginApi
import nidrepository.LoginDelegator
import nidservice.NidAuthService
import to.z
import java.util.concurrent.TimeUnit

object WelveRaProvider {

    fun createApi(): LoginApi {
        val nidRetrofit = NidRetrofit

        val baseUrl = "https://nid.naver.com/"
        // The literal is never blank, so this check only matters if baseUrl stops being a
        // constant.
        require(!baseUrl.isBlank()) { "baseUrl is must be not null." }

        // Both durations are 10000 ms, that is 10 seconds.
        val okHttpClient = z().y()
            .K(10000, TimeUnit.MILLISECONDS)
            .d(10000, TimeUnit.MILLISECONDS)
            .b(UserAgentInterceptor())
            .a(LoggingInterceptor())
            .c()

        val apiClient = NidLoginDataSource(nidRetrofit.create(NidAuthService::class.java, okHttpClient, baseUrl))

        return LoginDelegator(apiClient)
    }
}
