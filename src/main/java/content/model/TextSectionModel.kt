/*
 * Text section that Jackson fills through the annotated constructor parameters. Equality and
 * hashing use only description, so sections with the same text but another type are equal, and two
 * null descriptions match.
 */
package content.model

import com.fasterxml.jackson.annotation.JsonProperty

data class TextSectionModel(
    @param:JsonProperty("type")
    var type: String? = null,

    @param:JsonProperty("description")
    var description: String? = null
): ContentItem {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TextSectionModel) return false
        val that = other as? TextSectionModel
        return this.description == that?.description
    }

    override fun hashCode(): Int {
        return description?.hashCode() ?: 0
    }
}
