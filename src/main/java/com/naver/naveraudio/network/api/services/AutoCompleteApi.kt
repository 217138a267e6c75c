/*
 * Suspend Retrofit lookups of autocomplete suggestions for a keyword on one ac path. searchKeyword
 * adds fixed query parameters, including JSON format and UTF-8 encoding.
 */
package com.naver.naveraudio.network.api.services

import com.naver.naveraudio.network.api.response.AutoCompleteResponse
import com.naver.naveraudio.network.api.response.AutoCompleteV2Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AutoCompleteApi {

    @GET("ac")
    suspend fun searchKeywordV2(@Query("q") keyword: String): AutoCompleteV2Response

    @GET("ac?st=11&r_lt=11&r_format=json&r_enc=UTF-8")
    suspend fun searchKeyword(@Query("q") keyword: String): AutoCompleteResponse

}
