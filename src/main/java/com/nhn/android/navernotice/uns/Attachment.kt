/*
 * Jackson builds this attachment record through its annotated constructor, matching JSON keys by
 * name; any absent key leaves that field null.
 */
package com.nhn.android.navernotice.uns

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("unused")
data class Attachment @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("id")
    val id: String? = null,

    @JsonProperty("attachmentName")
    val attachmentName: String? = null,

    @JsonProperty("attachmentPath")
    val attachmentPath: String? = null)
