/*
 * One category mapped from JSON by Jackson; isPrefer is the only var and defaults to false, while
 * childCategories nests the same type and may be null.
 */
package app.onboarding.category

import com.fasterxml.jackson.annotation.JsonProperty

data class PreferCategory(
    @JsonProperty("categoryNo")
    val categoryNo: Int,
    @JsonProperty("categoryName")
    val categoryName: String,
    @JsonProperty("imageUrl")
    val imageUrl: String?,
    @JsonProperty("isPrefer")
    var isPrefer: Boolean = false,
    @JsonProperty("childCategories")
    val childCategories: List<PreferCategory>?,
)
