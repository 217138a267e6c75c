package com.navercorp.nid.base.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the SDK's Retrofit services. Bodies are read as text or raw ResponseBody, and as a JSON
 * model where a service asks for one.
 */
object NidRetrofit {
    fun <T> create(service: Class<T>, client: OkHttpClient, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
}
