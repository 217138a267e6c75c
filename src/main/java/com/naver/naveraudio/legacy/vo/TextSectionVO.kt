package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A text section of a script: its text is the description.
 */
class TextSectionVO : SectionVO() {
    @JsonProperty("description")
    var description: String? = null

    override fun toString(): String = "TextSectionVO{description='$description'}"
}
