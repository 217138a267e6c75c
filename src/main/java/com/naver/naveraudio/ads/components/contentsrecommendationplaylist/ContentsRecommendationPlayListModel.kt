/*
 * Holds the playlist component's data, with each property read from the JSON key named in its
 * annotation. Every property except paging has a default value, so only paging has to be supplied.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Button
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsRecommendationPlayListModel(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("titleButton") val titleButton: Button = Button(),
    @JsonProperty("tooltip") val tooltip: String = "",
    @JsonProperty("contentText1") val contentText1: String? = "",
    @JsonProperty("contentText2") val contentText2: String? = "",
    @JsonProperty("button") val button: Button = Button(),
    @JsonProperty("paging") val paging: ContentRecommendationPaging
) : ViewHolderModel() {
    /**
     * The view type is fixed, so every instance of this model selects the
     * ContentsRecommendationPlayList holder type.
     */
    override val viewType: HolderType = HolderType.ContentsRecommendationPlayList
}
