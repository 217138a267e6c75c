package app.category2

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds the categoryNo and categoryName JSON keys. The fields are private, so subclasses keep
 * their own copies.
 */
abstract class CategoryBase(
    @JsonProperty("categoryNo")
    private val no: Int,
    @JsonProperty("categoryName")
    private val name: String
) {
    /**
     * An empty companion allows extension members to be declared on CategoryBase.
     */
    companion object
}
