/*
 * Wraps the JSON "contents" array as a list of recommendation playlists.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentsRecommendationPlayLists(
    @JsonProperty("contents") val contents: List<ContentsRecommendationPlayList>
)
