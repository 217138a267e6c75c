/*
 * Jackson builds this category record through its annotated constructor, matching JSON keys by
 * name; absent keys, the order and notice count included, stay null.
 */
package com.nhn.android.navernotice.uns

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("unused")
data class Category @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("id")
    val id: String? = null,

    @JsonProperty("categoryName")
    val categoryName: String? = null,

    @JsonProperty("categoryOrder")
    val categoryOrder: Int? = null,

    @JsonProperty("noticeSize")
    val noticeSize: Int? = null
)
