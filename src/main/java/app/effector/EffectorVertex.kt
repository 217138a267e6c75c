/*
 * Contract for one node of EffectorGraph: it accepts and emits frames, covers targetRange and must
 * be opened before use.
 */
package app.effector

import app.audiobuffer.AudioSink
import app.audiobuffer.AudioSource
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult

interface EffectorVertex : AudioSource, AudioSink {
    val targetRange: SoriOffsetRange
    val name: String

    fun open(): SoriResult<Unit>

    interface EffectorFactory {
        // Returns null when this factory does not handle name, so toEffector tries the next
        // factory.
        fun getEffectorClass(name: String): Class<out EffectorVertex>?

        fun <T : EffectorVertex> createEffector(
            clazz: Class<T>,
            offsetRange: SoriOffsetRange,
            extras: Map<String, String>,
            pcmInfo: SoriPcmInfo,
            positionInFrame: Long
        ): T
    }
}
