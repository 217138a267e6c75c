/*
 * Builds a NeloRepository by hand. init stores a LoginInfoService, and provideNeloRepository wraps
 * it in an adapter. It then builds an OkHttp client, creates a StoreApi service through
 * NidRetrofit and hands the remote source and the adapter to NeloRepositoryImpl. Each call builds
 * a fresh client and a fresh repository, and if init was never called the adapter receives null.
 */
package com.navercorp.nid

import androidx.annotation.Keep
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.nelo.base.LoginInfoService
import neloadapter.NeloLoginInfoAdapter
import app.remote.StoreApi
import neloimpl.NeloRepositoryImpl
import repository.NeloRepository
import nelosource.NeloRemoteSource
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

@Keep
object NidCoreFeatureModule {
    private var loginInfoService: LoginInfoService? = null

    fun init(loginInfoService: LoginInfoService) {
        this.loginInfoService = loginInfoService
    }

    fun provideNeloRepository(): NeloRepository {
        val loginInfoAdapter = NeloLoginInfoAdapter(loginInfoService)
        val baseUrl = "https://logs.example/"
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }

        // Connect and read each time out after 10000 ms, which is 10 seconds. UserAgentInterceptor
        // is an application interceptor, while LoggingInterceptor is a network interceptor and so
        // sees each request as actually sent, redirects included.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor())
            .addNetworkInterceptor(LoggingInterceptor())
            .build()

        val service = NidRetrofit.create(StoreApi::class.java, client, baseUrl)

        val neloRemoteSource = NeloRemoteSource(service)

        return NeloRepositoryImpl(
            loginInfoAdapter = loginInfoAdapter,
            neloRemoteSource = neloRemoteSource,
        )
    }
}
