/*
 * Holds one non-null headline from the JSON key headLine1, defaulting to empty, and marks it as a
 * Header row.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class HeaderBasicModel(
    @JsonProperty("headLine1")
    var headLine1: String = ""
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.Header
}
