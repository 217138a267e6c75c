/*
 * JSON-mapped model for a live carousel item. Only the first badge string decides which badge and
 * ring drawables are shown.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

/**
 * As a data class, its generated equals, hashCode and toString use these five properties, so
 * template id and slot position don't take part.
 */
data class ContentCarouselLiveChildModel(
        @JsonProperty("title") val title: String,
        @JsonProperty("link") val link: String? = "",
        @JsonProperty("image") val image: Image,
        @JsonProperty("badge") val badges: List<String>? = emptyList(),
        @JsonProperty("subTitle1") val subTitle1: String? = ""
) : ViewHolderModel() {

    override val viewType: HolderType = HolderType.ContentsCarouselLiveChild

    val badgeRes: Int
        get() {
            // For example, ["LIVE_INIT", "LIVE_STARTED"] gives the waiting badge. A null list, an
            // empty list or an unknown string all fall back to the ended badge.
            return when (badges?.firstOrNull()) {
                "LIVE_STARTED" -> R.drawable.ic_live_ing_36_x_18
                "LIVE_INIT" -> R.drawable.ic_live_wait_36_x_18
                "LIVE_ENDED" -> R.drawable.ic_live_ended_badge
                else -> R.drawable.ic_live_ended_badge
            }
        }

    val ringRes: Int
        get() {
            // Only "LIVE_STARTED" gets the active ring, so "LIVE_INIT" shares the ended ring.
            return if (badges?.firstOrNull() == "LIVE_STARTED") {
                R.drawable.ic_live_oval
            } else {
                R.drawable.ic_live_oval_end
            }
        }
}
