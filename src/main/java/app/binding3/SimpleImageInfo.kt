/*
 * Fixed-value ImageInfo for the image pipeline that reports a stored width, height and quality.
 * Instances compare equal by those three fields.
 */
package app.binding3

import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.image.QualityInfo

@Suppress("EqualsOrHashCode")
internal class SimpleImageInfo(private val width: Int, private val height: Int, private val qualityInfo: QualityInfo): ImageInfo {
    override fun getWidth(): Int = width
    override fun getHeight(): Int = height
    override fun getQualityInfo(): QualityInfo = qualityInfo

    /**
     * Returns a new empty map on each call, so anything put into it is not kept.
     */
    override fun getExtras(): MutableMap<String, Any?> = mutableMapOf()

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SimpleImageInfo) return false
        return width == other.width
                && height == other.height
                && qualityInfo == other.qualityInfo
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, so equal instances hash alike; for
        // example, width 2, height 3 and a quality hash q give (2*31+3)*31+q = 2015+q.
        return (width.hashCode() * 31 + height.hashCode()) * 31 + qualityInfo.hashCode()
    }

    override fun toString(): String {
        return "SimpleImageInfo(width=$width, height=$height, qualityInfo=$qualityInfo)"
    }
}
