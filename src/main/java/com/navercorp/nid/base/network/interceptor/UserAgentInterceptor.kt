/*
 * Keeps a User-Agent on every request through the OkHttp chain. A header the caller already set is
 * kept; otherwise the SDK's own is added.
 */
package com.navercorp.nid.base.network.interceptor

import com.navercorp.nid.utils.NidUserAgent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives requests that carry no User-Agent the SDK's.
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Such a request goes on unchanged, without a rebuilt copy.
        if (request.header("User-Agent") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", NidUserAgent.create()).build())
    }
}
