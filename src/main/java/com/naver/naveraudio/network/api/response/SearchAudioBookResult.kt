package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.AudiobookVO

/**
 * 검색결과를 위한 DTO
 */
data class SearchAudioBookResult @JvmOverloads constructor(
    var offset: Int = 0,
    var limit: Int = 0,
    var totalCount: Int = 0,
    @get:JsonProperty("audiobooks") var audioBooks: List<AudiobookVO>? = null
)
