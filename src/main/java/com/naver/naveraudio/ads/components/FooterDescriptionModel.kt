/*
 * Carries a footer description block read from JSON, with a background color that defaults to
 * white and an optional link and text, and marks it as a FooterDescription row.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class FooterDescriptionModel(
    @JsonProperty("bgColor")
    var bgColor: String = "#ffffff",
    @JsonProperty("link")
    var link: String? = null,
    @JsonProperty("description")
    var description: String? = null
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.FooterDescription
}
