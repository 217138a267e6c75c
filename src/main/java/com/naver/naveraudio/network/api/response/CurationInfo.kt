/*
 * Holds one curation as Jackson reads it from JSON: header texts, counts, link and image URLs, the
 * kind of content it groups, and up to three nullable content lists. It also implements Shareable,
 * building its share identity from curationNo and passing the whole object into the share payload.
 */
package com.naver.naveraudio.network.api.response

import app.content.type.ContentType
import app.share2.CurationShareData
import app.share2.ShareData
import app.share2.Shareable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import content2.CurationContentType
import content2.ShareContentType

/**
 * title and contentsType are the only parameters without a default; every other field falls back
 * to 0 or null when it is not passed.
 */
data class CurationInfo(
    @JsonProperty("curationNo") val curationNo: Int = 0,
    @JsonProperty("title") val headerTitle: String,
    @JsonProperty("subtitle") val headerSubtitle: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("totalCount") val totalCount: Int = 0,
    @JsonProperty("formattedContentsTitle") val formattedContentsTitle: String? = null,
    @JsonProperty("linkUrl") val linkUrl: String? = null,
    @JsonProperty("imageUrl") val bgImageUrl: String? = null,
    @JsonProperty("contentsType") @JsonDeserialize(using = CurationType.Deserializer::class) val contentsType: CurationType,
    @JsonProperty("audiobooks") val audiobooks: List<ObmeVoAudioBookVO>? = null,
    @JsonProperty("channels") val channels: List<ObmeVoChannelVO>? = null,
    @JsonProperty("episodes") val episodes: List<ObmeVoEpisodeVO>? = null
) : Shareable {
    /**
     * A new value is built from curationNo on each read, so a curation without curationNo is
     * shared under 0.
     */
    override val shareContentType: ShareContentType
        get() = CurationContentType(curationNo)

    override val shareData: ShareData
        get() = CurationShareData(this)

    override val shareType: ContentType
        get() = ContentType.CURATION
}
