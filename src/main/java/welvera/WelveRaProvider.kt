/*
 * Builds a LoginApi. An OkHttp client with 10 s timeouts and three interceptors goes to
 * NidRetrofit for a NidAuthService. NidLoginDataSource wraps that service and is passed to
 * XauthJoinRequester.
 */
package welvera

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import browser.NidLoginDataSource
import api.LoginApi
import api.NidAuthService
import app.login.join.XauthJoinRequester
import okhttp3.OkHttpClient
import network.NidLoginServerStandIn
import java.util.concurrent.TimeUnit

object WelveRaProvider {

    fun createApi(): LoginApi {
        val nidRetrofit = NidRetrofit

        val baseUrl = "https://nid.naver.com/"
        require(!baseUrl.isBlank()) { "baseUrl is must be not null." }

        // Unlike NidLoginApiProvider, there are no session or header interceptors and build() runs
        // at once. NidLoginServerStandIn is the last interceptor in the chain.
        val okHttpClient = OkHttpClient().newBuilder()
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(LoggingInterceptor())
            .addInterceptor(NidLoginServerStandIn())
            .build()

        val apiClient = NidLoginDataSource(nidRetrofit.create(NidAuthService::class.java, okHttpClient, baseUrl))

        // Each call returns a new XauthJoinRequester over a new client, typed as LoginApi.
        return XauthJoinRequester(apiClient)
    }
}
