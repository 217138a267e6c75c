package app.tortalia

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Also the element type of TortaLiaCategoriesResponse.childCategories.
 */
data class SoundCategory(
    @JsonProperty("categoryNo") val categoryNo: Int,
    @JsonProperty("parentCategoryNo") val parentCategoryNo: Int,
    @JsonProperty("categoryName") val categoryName: String,
    @JsonProperty("displayOrder") val displayOrder: Int,
    @JsonProperty("description") val description: String? = ""
)
