/*
 * Maps effect names to effector classes and builds instances of them: a volume effector and
 * fade-in and fade-out effectors. Callers resolve a name with getEffectorClass, which returns null
 * for unknown names. They then pass the class to createEffector with the range, extras, PCM info
 * and position.
 */
package app.effect

import app.effector.EffectorVertex
import com.naver.sorieditor.filter.FFmpegVolumeEffector
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import util.RangeMath

class EffectFactory : EffectorVertex.EffectorFactory {

    companion object {
        @JvmStatic
        fun create(): EffectFactory {
            return EffectFactory()
        }
    }

    override fun getEffectorClass(name: String): Class<out EffectorVertex>? {
        return when (name) {
            FFmpegVolumeEffector.volumeName -> FFmpegVolumeEffector::class.java
            FadeInEffector.getFadeInName() -> FadeInEffector::class.java
            FadeOutEffector.getFadeOutName() -> FadeOutEffector::class.java
            else -> null
        }
    }

    override fun <T : EffectorVertex> createEffector(
        vertexClass: Class<T>,
        offsetRange: SoriOffsetRange,
        extras: Map<String, String>,
        pcmInfo: SoriPcmInfo,
        position: Long
    ): T {
        // Each branch tests whether that effector class can be assigned to vertexClass, so the
        // order matters. A shared supertype such as EffectorVertex matches the volume branch
        // first, and any class matching no branch throws.
        return when {
            vertexClass.isAssignableFrom(FFmpegVolumeEffector::class.java) -> {
                // A missing volume extra means 1.0f, while a non-numeric value makes toFloat throw
                // NumberFormatException.
                val volume = extras["volume"]?.toFloat() ?: 1.0f
                FFmpegVolumeEffector(pcmInfo, offsetRange, volume) as T
            }
            vertexClass.isAssignableFrom(FadeInEffector::class.java) -> {
                val offset = RangeMath.clamp(position, offsetRange.start, offsetRange.end)
                // The fade runs from the bounded position to the range end, e.g. end 5000 and
                // offset 3000 give length 2000.
                val length = offsetRange.end - offset
                FadeInEffector(pcmInfo, offsetRange, offset, length) as T
            }
            vertexClass.isAssignableFrom(FadeOutEffector::class.java) -> {
                val offset = RangeMath.clamp(position, offsetRange.start, offsetRange.end)
                val length = offsetRange.end - offset
                FadeOutEffector(pcmInfo, offsetRange, offset, length) as T
            }
            else -> throw IllegalArgumentException("Unknown class: ${vertexClass.name}")
        }
    }
}
