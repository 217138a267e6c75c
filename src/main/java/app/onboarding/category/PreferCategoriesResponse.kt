/*
 * Holds a JSON body mapped by Jackson: a user id, a preferCount and a list of categories.
 */
package app.onboarding.category

import com.fasterxml.jackson.annotation.JsonProperty

data class PreferCategoriesResponse(
    @JsonProperty("userId")
    val userId: String,
    @JsonProperty("preferCount")
    val preferCount: Int,
    @JsonProperty("categories")
    val categories: List<PreferCategory>,
)
