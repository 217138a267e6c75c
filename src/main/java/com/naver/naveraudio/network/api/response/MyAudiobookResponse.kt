/*
 * Same paging shape as the liked response, but the list holds MyAudiobookVO entries; every field
 * has a default, and userId and audiobooks are nullable.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.MyAudiobookVO

data class MyAudiobookResponse(
    @JsonProperty("userId")
    val userId: String? = null,
    @JsonProperty("offset")
    val offset: Int = 0,
    @JsonProperty("limit")
    val limit: Int = 0,
    @JsonProperty("totalCount")
    val totalCount: Int = 0,
    @JsonProperty("audiobooks")
    val audiobooks:List<MyAudiobookVO>? = null
)
