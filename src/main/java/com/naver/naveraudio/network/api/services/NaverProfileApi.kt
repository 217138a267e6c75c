/*
 * Declares for Retrofit a GET of "profile", relative to the base URL, delivered as an Observable.
 */
package com.naver.naveraudio.network.api.services

import com.naver.naveraudio.network.api.response.NaverProfileResponse
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * 사용자 프로필 API
 */
interface NaverProfileApi {

    @GET("profile")
    fun getProfile(): Observable<NaverProfileResponse>
}
