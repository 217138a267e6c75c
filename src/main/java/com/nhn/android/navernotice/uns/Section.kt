/*
 * Jackson builds this section record by JSON key name through its annotated constructor; each
 * absent key, notice count included, stays null.
 */
package com.nhn.android.navernotice.uns

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("unused")
data class Section @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("id")
    val id: String? = null,

    @JsonProperty("sectionName")
    val sectionName: String? = null,

    @JsonProperty("noticeSize")
    val noticeSize: Int? = null
)
