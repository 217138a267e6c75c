/*
 * Models one category entry read by Jackson: the number and name go through CategoryBase, plus
 * optional display data such as order, background colour, counts and a representative channel and
 * audiobook. The hand-written equals, hashCode and toString cover all twelve constructor
 * properties, so two entries are equal only when every field matches.
 */
package app.category2

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default, so an instance can be built from any subset of arguments. no and
 * name are passed up, so CategoryBase's categoryNo and categoryName return these same values.
 */
data class CategoryInfo(
    @JsonProperty("categoryNo")
    override val no: Int = 0,

    @JsonProperty("categoryName")
    override val name: String = "",

    @JsonProperty("displayOrder")
    val displayOrder: Int = 0,

    @JsonProperty("description")
    val description: String? = null,

    @JsonProperty("thumbnailUrl")
    val thumbnailUrl: String? = null,

    @JsonProperty("hasChildCategory")
    val hasChildCategory: Boolean = false,

    @JsonProperty("categoryTopBannerId")
    val categoryTopBannerId: String? = null,

    @JsonProperty("bgColor")
    val bgColor: String? = null,

    @JsonProperty("channelCount")
    val channelCount: Int? = null,

    @JsonProperty("audiobookCount")
    val audiobookCount: Int? = null,

    @JsonProperty("representChannel")
    val representChannel: RepresentChannel? = null,

    @JsonProperty("representAudiobook")
    val representAudiobook: RepresentAudiobook? = null
) : CategoryBase(no = no, name = name) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another CategoryInfo can match; a different CategoryBase subclass with the same no
        // and name is never equal to this one.
        if (other !is CategoryInfo) return false

        if (no != other.no) return false
        if (name != other.name) return false
        if (displayOrder != other.displayOrder) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (hasChildCategory != other.hasChildCategory) return false
        if (categoryTopBannerId != other.categoryTopBannerId) return false
        if (bgColor != other.bgColor) return false
        if (channelCount != other.channelCount) return false
        if (audiobookCount != other.audiobookCount) return false
        if (representChannel != other.representChannel) return false
        if (representAudiobook != other.representAudiobook) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields equals compares, so equal entries hash alike. It starts from no,
        // then multiplies by 31 and adds each field's hash, with null counting as 0. For no = 5
        // the second step gives 155 plus the name's hash. Int overflow wraps silently.
        var result = no
        result = 31 * result + name.hashCode()
        result = 31 * result + displayOrder
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + hasChildCategory.hashCode()
        result = 31 * result + (categoryTopBannerId?.hashCode() ?: 0)
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + (channelCount?.hashCode() ?: 0)
        result = 31 * result + (audiobookCount?.hashCode() ?: 0)
        result = 31 * result + (representChannel?.hashCode() ?: 0)
        result = 31 * result + (representAudiobook?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels the number and name as no and name, not by their JSON keys.
     */
    override fun toString(): String =
        "CategoryInfo(no=$no, name=$name, displayOrder=$displayOrder, " +
                "description=$description, thumbnailUrl=$thumbnailUrl, " +
                "hasChildCategory=$hasChildCategory, categoryTopBannerId=$categoryTopBannerId, " +
                "bgColor=$bgColor, channelCount=$channelCount, audiobookCount=$audiobookCount, " +
                "representChannel=$representChannel, " +
                "representAudiobook=$representAudiobook)"
}
