/*
 * Image section that Jackson fills through the annotated constructor parameters. Equality and
 * hashing use only imageUrl, so sections with the same URL but a different type or size are equal,
 * and two null URLs match.
 */
package content.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ImageSectionModel(
    @param:JsonProperty("type")
    var type: String? = null,

    @param:JsonProperty("imageUrl")
    var imageUrl: String? = null,

    @param:JsonProperty("imageWidth")
    var imageWidth: Int = 0,

    @param:JsonProperty("imageHeight")
    var imageHeight: Int = 0
): ContentItem {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ImageSectionModel) return false
        val that = other as? ImageSectionModel
        return this.imageUrl == that?.imageUrl
    }

    override fun hashCode(): Int {
        return imageUrl?.hashCode() ?: 0
    }
}
