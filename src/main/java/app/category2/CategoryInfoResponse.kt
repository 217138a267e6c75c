/*
 * Holds a category page response: the category's number, name and counts, the sort orders it
 * supports, the categories listed above it, and its child categories. Each supportedSortKeys
 * element is decoded by SortOrder.SortOrderDeserializer, and every list defaults to empty.
 */
package app.category2

import app.home.sort.SortOrder
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

data class CategoryInfoResponse(
    @JsonProperty("categoryNo")
    val categoryNo: Int = 0,

    @JsonProperty("categoryName")
    val categoryName: String = "",

    @JsonProperty("channelCount")
    val channelCount: Int? = null,

    @JsonProperty("audiobookCount")
    val audiobookCount: Int? = null,

    @JsonProperty("supportedSortKeys")
    @JsonDeserialize(contentUsing = SortOrder.SortOrderDeserializer::class)
    val sortTypes: List<SortOrder> = listOf(),

    @JsonProperty("aboveCategories")
    val aboveCategories: List<SimpleCategoryInfo> = listOf(),

    @JsonProperty("childCategories")
    val childCategories: List<CategoryInfo> = listOf()
)
