/*
 * Describes a header row with a title from headLine1, a subtitle from headLine2, an optional link
 * and a button defaulting to an empty Button.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Button
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class HeaderButtonWithSecondLineModel(
    @JsonProperty("headLine1")
    var title: String? = null,
    @JsonProperty("headLine2")
    var subtitle: String? = null,
    @JsonProperty("link")
    var link: String? = null,
    @JsonProperty("button")
    var button: Button? = Button()
) : ViewHolderModel() {

    override val viewType: HolderType = HolderType.HeaderButtonWithSecondLine
}
