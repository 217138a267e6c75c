/*
 * Describes a header row with a title from headLine1, an optional link and a button that defaults
 * to an empty Button. isFirstSlot has no default, so the JSON or the caller must always supply it.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Button
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class HeaderButtonModel(
    @JsonProperty("headLine1")
    var title: String? = null,
    @JsonProperty("link")
    var link: String? = null,
    @JsonProperty("button")
    var button: Button? = Button(),
    @JsonProperty("isFirstSlot")
    var isFirstSlot: Boolean
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.HeaderButton
}
