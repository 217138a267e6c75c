/*
 * Fetches the latest app notice as a one-shot RxJava Single, with all query parameters supplied by
 * a LatestNoticeParams map.
 */
package com.naver.naveraudio.network.api.services

import com.naver.naveraudio.network.api.params.LatestNoticeParams
import com.nhn.android.navernotice.uns.UNSNoticeResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UNSNoticeApi {

    @GET("app-notices/latest")
    fun getLatestNotice(@QueryMap params: LatestNoticeParams): Single<UNSNoticeResponse>
}
