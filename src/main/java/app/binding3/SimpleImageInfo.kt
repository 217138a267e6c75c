package app.binding3

import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.image.QualityInfo

/**
 * equals and hashCode compare width, height and quality only; extras take no part.
 */
@Suppress("EqualsOrHashCode")
private class SimpleImageInfo(override val width: Int, override val height: Int, override val qualityInfo: QualityInfo): ImageInfo {
    /**
     * Each read returns a new empty map.
     */
    override val extras: MutableMap<String, Any?>
        get() = mutableMapOf()

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SimpleImageInfo) return false
        return width == other.width
                && height == other.height
                && qualityInfo == other.qualityInfo
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, so equal instances hash alike.
        return (width.hashCode() * 31 + height.hashCode()) * 31 + qualityInfo.hashCode()
    }

    override fun toString(): String {
        return "SimpleImageInfo(width=$width, height=$height, qualityInfo=$qualityInfo)"
    }
}
