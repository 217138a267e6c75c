/*
 * Holds one page of a curation's contents as read by Jackson: paging numbers, an optional cursor,
 * the content type and three nullable lists of audiobooks, channels and episodes.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import app.audio.model.PagingCursor

data class CurationContentsResponse (
    @JsonProperty("curationNo") val curationNo : Int = 0,
    @JsonProperty("offset") val offset : Int = 0,
    @JsonProperty("limit") val limit : Int = 0,
    @JsonProperty("totalCount") val totalCount : Int = 0,
    @JsonProperty("cursors") val cursor : PagingCursor? = null,
    @JsonProperty("contentsType")
    @JsonDeserialize(using = CurationType.Deserializer::class)
    val contentsType : CurationType = CurationType.UNKNOWN,

    @JsonProperty("audiobooks") val audiobooks : List<ObmeVoAudioBookVO>? = null,
    @JsonProperty("channels") val channels : List<ObmeVoChannelVO>? = null,
    @JsonProperty("episodes") val episodes :  List<ObmeVoEpisodeVO>? = null
)
