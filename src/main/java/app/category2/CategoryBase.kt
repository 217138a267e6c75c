package app.category2

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds the categoryNo and categoryName JSON keys; subclasses override no and name, which are
 * also read as categoryNo and categoryName.
 */
abstract class CategoryBase(
    @JsonProperty("categoryNo")
    open val no: Int,
    @JsonProperty("categoryName")
    open val name: String
) {
    val categoryNo: Int get() = no
    val categoryName: String get() = name

    /**
     * An empty companion allows extension members to be declared on CategoryBase.
     */
    companion object
}
