package com.navercorp.nid.base.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the SDK's Retrofit services. Bodies are read as text or raw ResponseBody; typed answers
 * are parsed by the callers.
 */
object NidRetrofit {
    fun <T> create(service: Class<T>, client: OkHttpClient, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(service)
}
