/*
 * Describes one item of the big carousel as deserialized from JSON and turns its badge codes into
 * display text and colour. ContentsBigCarouselHolder fills in the inherited screen, delegator,
 * slot and template fields on each item before ContentsBigCarouselChildHolder binds it and builds
 * click events.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel
import app.util2.ResourceUtils

data class ContentsBigCarouselChild(
    @JsonProperty("title")
    var title: String = "",
    @JsonProperty("subTitle1")
    var subTitle1: String? = null,
    @JsonProperty("image")
    var image: Image? = null,
    @JsonProperty("imageShapeType")
    var imageShapeType: String? = "SQUARE",
    @JsonProperty("badge")
    var badges: List<String>? = null,
    @JsonProperty("playLink")
    var playLink: String? = null
) : ViewHolderModel() {

    override val viewType = HolderType.ContetnsBigCarouselChlid

    /**
     * SCHEDULE_COMPLETE is checked first, so a list holding both codes shows the complete text;
     * `!!` throws if the string lookup yields null, and no matching code gives an empty label.
     */
    val badgeText
        get() = when {
            badges?.contains("SCHEDULE_COMPLETE") == true -> ResourceUtils.getString(R.string.schedule_complete)!!
            badges?.contains("SCHEDULE_PROGRESS") == true -> ResourceUtils.getString(R.string.schedule_progress)!!
            else -> ""
        }

    /**
     * Uses the same precedence as badgeText, so text and colour always come from the same badge;
     * with no known badge the colour falls back to white, the same as the complete case.
     */
    val badgeTextColor
        get() = when {
            badges?.contains("SCHEDULE_COMPLETE") == true -> ResourceUtils.getColorValue(R.color.aWhite)
            badges?.contains("SCHEDULE_PROGRESS") == true -> ResourceUtils.getColorValue(R.color.aLive2)
            else -> ResourceUtils.getColorValue(R.color.aWhite)
        }
}
