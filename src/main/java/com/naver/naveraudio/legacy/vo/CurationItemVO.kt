/*
 * Holds one curation block read from JSON by Jackson: title texts, a description, a content type
 * and an optional list of episodes.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.network.api.response.CurationType

/**
 * contentsType is non-null and is decoded through CurationType.Deserializer, while the other four
 * properties accept null.
 */
data class CurationItemVO(
    @JsonProperty("title")
    var title: String?,

    @JsonProperty("subtitle")
    var subtitle: String?,

    @JsonProperty("description")
    var description: String?,

    @JsonProperty("contentsType")
    @JsonDeserialize(using = CurationType.Deserializer::class)
    var contentsType: CurationType,

    @JsonProperty("episodes")
    var episodes: List<ObmeVoEpisodeVO>?,
)
