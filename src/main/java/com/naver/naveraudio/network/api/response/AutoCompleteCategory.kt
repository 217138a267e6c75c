/*
 * Holds one category autocomplete entry bound from JSON by Jackson, and maps its type string to a
 * localized label.
 */
package com.naver.naveraudio.network.api.response

import app.util2.ResourceUtils
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R

data class AutoCompleteCategory(
    @JsonProperty("categoryNo") val categoryNo: Int,
    @JsonProperty("categoryName") val categoryName: String,
    @JsonProperty("categoryPath") val categoryPath: String,
    @JsonProperty("thumbnailUrl") val thumbnailUrl: String,
    @JsonProperty("type") val type: String
) {

    /**
     * Only the two companion constants get a label; any other type, including an empty one, yields
     * an empty string.
     */
    val typeText: String
        get() = when (type) {
            AUDIOBOOK_CATEGORY -> ResourceUtils.getString(R.string.category_audiobook)
            CHANNEL_CATEGORY -> ResourceUtils.getString(R.string.category_channel)
            else -> ""
        }

    companion object {
        const val AUDIOBOOK_CATEGORY = "AUDIOBOOK_CATEGORY"
        const val CHANNEL_CATEGORY = "CHANNEL_CATEGORY"
    }
}
