/*
 * Carries an autocomplete response made of the query and its category, channel and audiobook
 * lists, each of which is empty when its JSON field is missing.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import app.session.SessionIdManager

/**
 * 자동완성/추천검색어 v2 응답
 */
data class AutoCompleteV2Response(
    @JsonProperty("query")
    val query: String = "",
    @JsonProperty("categories")
    val categories: List<AutoCompleteCategory> = emptyList(),
    @JsonProperty("channels")
    val channels: List<AutoCompleteChannel> = emptyList(),
    @JsonProperty("audiobooks")
    val audiobooks: List<AutoCompleteAudiobook> = emptyList()
) {
    /**
     * Because sid is declared in the class body, equals, hashCode, copy and toString ignore it,
     * and copy reads the session id again.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    /**
     * 생성 시점에 SessionIdManager에서 받아 둔 값
     */
    var sid: Long = SessionIdManager.getSid()
}
