/*
 * Jackson-mapped top-level category with its children. Unlike SoundCategory, its categoryName and
 * childCategories may be null.
 */
package app.tortalia

import com.fasterxml.jackson.annotation.JsonProperty

data class TortaLiaCategoriesResponse(
    @JsonProperty("categoryNo") val categoryNo: Int,
    @JsonProperty("parentCategoryNo") val parentCategoryNo: Int,
    @JsonProperty("categoryName") val categoryName: String?,
    @JsonProperty("displayOrder") val displayOrder: Int,
    @JsonProperty("description") val description: String? = "",
    @JsonProperty("childCategories") val childCategories: List<SoundCategory>?
)
