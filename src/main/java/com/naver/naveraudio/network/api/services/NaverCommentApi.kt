/*
 * Suspend Retrofit calls to comment endpoints for listing, creating, deleting, reporting and
 * counting. Each call takes all of its query parameters from a map built by the caller and decodes
 * into ChatResponse, with a result type that depends on the call.
 */
package com.naver.naveraudio.network.api.services

import app.chat.ChatCountResult
import app.chat.ChatCreateResult
import app.chat.ChatResponse
import app.chat.ChatResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface NaverCommentApi {

    /**
     * Wrapped in Response so callers can read the HTTP status and headers; the unwrapped calls
     * throw on a non-2xx status instead.
     */
    @GET("cbox/v2_naver_list_advanced_json.json")
    suspend fun getChatList(@QueryMap params: Map<String, String>): Response<ChatResponse<ChatResult>>

    @GET("cbox/v2_naver_create_json.json")
    suspend fun getChatCreate(@QueryMap params: Map<String, String>): Response<ChatResponse<ChatCreateResult>>

    @GET("cbox/v2_naver_delete_json.json")
    suspend fun getChatDelete(@QueryMap params: Map<String, String>): ChatResponse<Any>

    @GET("cbox/v2_naver_report_json.json")
    suspend fun getChatReport(@QueryMap params: Map<String, String>): ChatResponse<Any>

    @GET("cbox/v2_naver_count_json.json")
    suspend fun getCommentCount(@QueryMap params: Map<String, String>): ChatResponse<ChatCountResult>
}
