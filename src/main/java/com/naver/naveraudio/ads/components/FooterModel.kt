/*
 * Holds one footer line from the JSON key footerLine1 and marks it as a Footer row; the line
 * defaults to empty but may be null.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class FooterModel(
    @JsonProperty("footerLine1")
    var footerLine1: String? = ""
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.Footer
}
