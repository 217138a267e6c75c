/*
 * Converts a SoriEffect into a graph vertex through the first factory that recognises its type
 * name.
 */
package app.effector

import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.toOffsetRange

fun SoriEffect.toEffector(
    positionInFrame: Long,
    pcmInfo: SoriPcmInfo,
    effectorFactories: List<EffectorVertex.EffectorFactory>
): EffectorVertex? {
    for (factory in effectorFactories) {
        val clazz = factory.getEffectorClass(type.name) ?: continue
        val effectRange = targetTimeRange.toOffsetRange(pcmInfo.frameRate)
        // Example: an effect over frames [100,500) becomes [300,500) at position 300, stays
        // [100,500) at position 50, and yields null at position 500.
        if (effectRange.end <= positionInFrame) {
            return null
        }

        return factory.createEffector(
            clazz,
            effectRange.copy(start = positionInFrame.coerceIn(effectRange.start, effectRange.end)),
            extras,
            pcmInfo,
            positionInFrame
        )
    }
    throw IllegalArgumentException("Failed to find effector. name: '${type.name}'")
}
